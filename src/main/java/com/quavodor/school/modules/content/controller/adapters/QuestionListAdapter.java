/*
 * Fills the question list for one tab from a shared map of chapter-detail lists, choosing the list
 * by the second word of the tab title. Each row shows "Q." plus the question number and a video
 * icon when the item has a video. An exercise heading appears only on the first row of each run of
 * questions that share an exercise id. Tapping the question number returns the question's id and
 * page number as the result of the hosting QuestionListActivity and closes it.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.content.controller.activities.QuestionListActivity;
import com.quavodor.school.modules.content.model.data.ChapterDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionListAdapter extends BaseAdapter {
    private String clikedTabTitle;
    private LayoutInflater inflater;
    private Context context;
    private ListView lvInvitation;
    ArrayList<ChapterDetail> chapterDetailFilteredList;
    private HashMap<String, ArrayList<ChapterDetail>> questionListMap;
    private static final String LOG_TAG = QuestionListAdapter.class.getSimpleName();


    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    public QuestionListAdapter(Context context, HashMap<String, ArrayList<ChapterDetail>> questionListMap, String clikedTabTitle) {
        super();
        this.context = context;
        this.clikedTabTitle = clikedTabTitle;
        this.questionListMap = questionListMap;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.lvInvitation = lvInvitation;
        // The key is the second space-separated word of the title, so a title such as "Part 3"
        // selects the list under "3". A title with no space throws ArrayIndexOutOfBoundsException
        // here, and a title whose word is not a map key leaves the list null.
        chapterDetailFilteredList = questionListMap.get(clikedTabTitle.split(" ")[1]);
    }

    static class ViewHolderItem {
        TextView tvQuestionNo;
        TextView tvExcerciseItem;
    }

    @Override
    public int getCount() {
        return chapterDetailFilteredList.size();
    }

    @Override
    public ChapterDetail getItem(int position) {
        return chapterDetailFilteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Whole rows are not selectable, so the only tap handling is the listener that getView sets on
     * the question-number text.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderItem holder;
        final ChapterDetail chapterDetail = chapterDetailFilteredList.get(position);
        ChapterDetail chapterDetailPrevious = null;
        // The previous row's item decides whether this row starts a new exercise group; row 0 has
        // no previous item.
        if (position > 0) {
            chapterDetailPrevious = chapterDetailFilteredList.get(position - 1);
        }

        holder = new ViewHolderItem();
        View vi = convertView;
        // A row view is inflated only when the list has none to recycle, and the holder stored as
        // its tag saves repeated findViewById calls.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.view_textview_item, null, false);
            holder = new ViewHolderItem();
            holder.tvQuestionNo = (TextView) vi.findViewById(R.id.tvItem);
            holder.tvExcerciseItem = (TextView) vi.findViewById(R.id.tvExcerciseItem);
            vi.setTag(holder);
        } else {
            holder = (ViewHolderItem) vi.getTag();
        }

        if (chapterDetail != null) {
            holder.tvQuestionNo.setText("Q." + chapterDetail.getQuestionNo());
            holder.tvExcerciseItem.setText(Html.fromHtml(chapterDetail.getExerciseName()));
            // Visibility and the icon are set on every path because a recycled view keeps whatever
            // the last row left on it.
            if (position == 0) {
                holder.tvExcerciseItem.setVisibility(View.VISIBLE);
            } else {
                holder.tvExcerciseItem.setVisibility(View.GONE);
            }

            if (chapterDetail.getHasVideo() == 1)
                holder.tvQuestionNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_video_cam_24dp, 0);
            else
                holder.tvQuestionNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // A change of exercise id from the previous row starts a new group and shows its
            // heading; for example, ids A, A, B show headings on rows 0 and 2.
            if (chapterDetailPrevious != null && (!chapterDetailPrevious.getExerciseId().equals(chapterDetail.getExerciseId())))
                holder.tvExcerciseItem.setVisibility(View.VISIBLE);
        }
        // The listener is set again on each bind so it captures this row's item. The context must
        // be a QuestionListActivity, or the cast throws ClassCastException.
        holder.tvQuestionNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent output = new Intent();
                output.putExtra("questionId", chapterDetail.getId());
                output.putExtra("questionPageNo", chapterDetail.getPageNo());
                ((QuestionListActivity) context).setResult(Activity.RESULT_OK, output);
                ((QuestionListActivity) context).finish();
            }
        });
        return vi;
    }
}
