/*
 * Lists Lesson topics in a bottom sheet. Each row shows a progress bullet colored from saved
 * lesson progress and a title that is bold and larger on the selected row. The constructor reads
 * progress once from LessonProgressDao into a map from lesson id to status, so later progress
 * changes appear only in a new adapter. Row clicks go to the OnRowClick callback with the Lesson
 * and the index read back from the row tag. setSelected and setData(List) only store values, so
 * the caller must refresh the list to see them.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.data.LessonProgressDataNew;
import com.quavodor.school.db.LessonProgressDao;
import com.quavodor.school.modules.challenge.controller.widgets.CustomTextView;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.quavodor.school.widget.LessonListCircleBullets;

import java.util.HashMap;
import java.util.List;

public class TopicListRecycleViewAdapter extends RecyclerView.Adapter<TopicListRecycleViewAdapter.ViewHolder> {

    private Context mContext;
    private List<Lesson> mLessons;
    private OnRowClick onRowClickListener;
    /**
     * Starts at 0, so the first row is highlighted until setSelected is called.
     */
    private int mSelectedItem = 0;
    /**
     * Maps lesson id to status for the chapter, subject and textbook given to the constructor, and
     * sets the bullet color.
     */
    private HashMap<Integer , Integer> lessonIdAndStatusMap;

    public TopicListRecycleViewAdapter(List<Lesson> items, Context context, OnRowClick onRowClick, int subId, int textId, int chpId) {
        mContext = context;
        mLessons = items;
        onRowClickListener = onRowClick;
        setDataMapFromProgressList(subId, textId, chpId);
    }

    private void setDataMapFromProgressList(int subId, int textId, int chpId) {
        // If the list holds several entries for one lesson id, the last one wins, because put
        // replaces the earlier value.
        List<LessonProgressDataNew> list = new LessonProgressDao().getLessonData(chpId,subId,textId, 1);
        lessonIdAndStatusMap = new HashMap<>();

        for(LessonProgressDataNew lpdn : list ){
            lessonIdAndStatusMap.put(lpdn.getLessonId() , lpdn.getStatus());
        }
    }

    public void setSelected(int position){
        this.mSelectedItem = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_topic_bottomsheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Lesson item = getItem(position);

        if ( item == null ) {
            return;
        }

        setData(item, holder, position);
    }

    private void setData(Lesson item, ViewHolder holder, int position) {
        if (item == null) {
            return;
        }
        String title = item.getLessonTitle();

        // Status 1 gives a green bullet, 0 gives orange, and a lesson with no entry gives gray.
        // Any other status value sets no color here.
        if ( lessonIdAndStatusMap.containsKey(item.getLessonId()) ) {

            if (lessonIdAndStatusMap.get(item.getLessonId()) == 1) {
                holder.bullet.setColor(mContext.getResources().getColor(R.color.lessonlist_green));
            } else if (lessonIdAndStatusMap.get(item.getLessonId()) == 0) {
                holder.bullet.setColor(mContext.getResources().getColor(R.color.lessonlist_orange));
            }

        }else{
            holder.bullet.setColor(mContext.getResources().getColor(R.color.lessonlist_gray));
        }

        // For a valid offline user with switch mode on, the bullet is gray whatever the saved
        // progress.
        if(OfflineUtils.validateUser() && SharedPrefUtils.getSwitchMode()){
            holder.bullet.setColor(mContext.getResources().getColor(R.color.lessonlist_gray));
        }

        // Tags are stripped first, then Html.fromHtml decodes entities; for example, "&amp;" shows
        // as "&".
        title = CommonUtils.removeHTMLTags(title);
        holder.tvLessonName.setText(Html.fromHtml(title));
        holder.mView.setTag(position);

        // Styling depends only on mSelectedItem, so changing it needs a rebind of both the old and
        // the new row.
        if (position == mSelectedItem) {

            holder.tvLessonName.setTypeFace(mContext, mContext.getResources().getString(R.string.robot_bold));
            holder.tvLessonName.setTextColor(this.mContext.getResources().getColor(R.color.color_primary));
            holder.tvLessonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimension(R.dimen.text_18sp));
        } else {

            holder.tvLessonName.setTypeFace(mContext, mContext.getResources().getString(R.string.roboto_regular));
            holder.tvLessonName.setTextColor(this.mContext.getResources().getColor(R.color.text_primary_dark));
            holder.tvLessonName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mContext.getResources().getDimension(R.dimen.text_16sp));
        }

        // The index is read from the row tag at click time. That tag was set to this bind's
        // position above, so the callback gets the row's current item.
        if (onRowClickListener != null) {
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRowClickListener != null) {
                        int index = (int) v.getTag();
                        onRowClickListener.onRowItemClick(getItem(index), index);
                    }
                }
            });

        }
    }

    /**
     * Returns null for a null list or an out-of-range position; for example, position 5 of a
     * 5-item list gives null, and onBindViewHolder then skips the row.
     */
    public Lesson getItem(int position) {

        if (mLessons == null) {
            return null;
        }

        if (position < mLessons.size() && position >= 0) {
            return mLessons.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return mLessons == null ? 0 : mLessons.size();
    }

    public void setData(List<Lesson> list) {
        mLessons = list;
    }


    /**
     * Holds the lesson title view and the progress bullet for one row of
     * list_item_topic_bottomsheet.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final CustomTextView tvLessonName;
        public LessonListCircleBullets bullet;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvLessonName = (CustomTextView) view.findViewById(R.id.tv_lesson_name);
            bullet = view.findViewById(R.id.progressBullet);
        }
    }

    /**
     * Receives clicks on topic rows.
     */
    public interface OnRowClick {
        void onRowItemClick(Lesson data, int position);
    }
}
