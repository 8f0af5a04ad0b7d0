/*
 * Shows a mixed list of textbook headings and selectable chapters, and records which chapters the
 * user has ticked. Textbook rows show plain text, and chapter rows show a checkbox. A click on a
 * checkbox flips the pressed flag in the shared ChapterData and then updates two selections:
 * chapter ids grouped by textbook id, and chapter names keyed by adapter position. On every bind,
 * the pressed flag sets each row's checked state and background. getTbChapterIdMap returns the
 * grouped ids and also stores the name selection in the application's test planner config.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.data.ChapterData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

public class PlannerChapterListAdapter extends RecyclerView.Adapter<PlannerChapterListAdapter.ViewHolder> implements OnAPIResponseListener {
    private List<ChapterData> chapterDataList;
    private Context context;

    /**
     * Maps a textbook id to the ids of its checked chapters; a textbook key exists only while at
     * least one of its chapters is checked.
     */
    private HashMap<Integer,ArrayList<Integer>> tbChapterIdMap = new HashMap<>();
    /**
     * Maps adapter position to chapter name for checked chapters, in the order they were checked;
     * a chapter that is unchecked and then checked again moves to the end.
     */
    private LinkedHashMap<Integer,String> selectedChapterNameList = new LinkedHashMap<>();

    public PlannerChapterListAdapter(List<ChapterData> chapterDataList, Context context) {
        this.context = context;
        this.chapterDataList = chapterDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_planner_chapterlist, parent, false);
        return new PlannerChapterListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list binds nothing, and getItemCount reports zero rows in that case.
        if (chapterDataList == null) {
            return;
        }
        setData(holder, position);
    }

    private void setData(ViewHolder holder, final int position) {
        ChapterData chapterData = getItem(position);
        if (chapterData != null) {
            // Textbook rows hide the checkbox and clear the text view's listeners, so a recycled
            // row used as a heading does not respond to clicks or long presses.
            if(chapterData.getIsTextBook()){
                holder.tvTextbook.setVisibility(View.VISIBLE);
                holder.chxbChapter.setVisibility(View.GONE);
                holder.tvTextbook.setText(chapterData.getChapterName());
                holder.tvTextbook.setOnClickListener(null);
                holder.tvTextbook.setOnLongClickListener(null);
                holder.tvTextbook.setLongClickable(false);
            }else{
                holder.tvTextbook.setVisibility(View.GONE);
                holder.chxbChapter.setVisibility(View.VISIBLE);
                holder.chxbChapter.setText(chapterData.getChapterName());
            }
        }

        // Checked state and grey background are restored from the pressed flag on every bind; this
        // is needed because a holder is reused for other positions.
        if (chapterData.getPressed()){
            holder.llCbChapter.setBackgroundColor(Color.parseColor("#EAEAEA"));
            holder.chxbChapter.setChecked(true);
        }else{
            holder.llCbChapter.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            holder.chxbChapter.setChecked(false);
        }

        // The listener flips the model flag first, so onCheckboxChanged receives the new state,
        // and the checkbox's own toggle is then set to match the model.
        holder.chxbChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chapterDataList.get(position).setPressed(!chapterDataList.get(position).getPressed());
                onCheckboxChanged(position, holder,chapterDataList.get(position).getPressed());
            }
        });
    }

    private void onCheckboxChanged(int position, ViewHolder holder,boolean isChecked) {
        ChapterData chapterData = getItem(position);

        int textBookId = chapterData.getChapterTextbookId();

        // Checking creates the textbook's list on first use, then appends the chapter id. For
        // example, ticking chapters 11 and 12 of textbook 5 gives {5: [11, 12]}.
        if (isChecked) {
            if (tbChapterIdMap.get(textBookId) == null){
                tbChapterIdMap.put(textBookId, new ArrayList<Integer>());
            }

            tbChapterIdMap.get(textBookId).add(chapterData.getChapterId());
            selectedChapterNameList.put(position,chapterData.getChapterName());

        } else {
            List<Integer> list = tbChapterIdMap.get(textBookId);
            // The id is boxed so that List.remove(Object) removes that value; remove(int) would
            // treat it as an index.
            list.remove(new Integer(chapterData.getChapterId()));

            // When the last checked chapter of a textbook is unticked, the textbook key is
            // dropped, so {5: [11]} becomes {} after unticking 11.
            if(list.isEmpty()){
                tbChapterIdMap.put(new Integer(textBookId), null);
                tbChapterIdMap.remove(new Integer(textBookId));
            }

            // Boxed so that the LinkedHashMap removes the entry keyed by this position.
            selectedChapterNameList.remove(new Integer(position));
        }

        if (chapterData.getPressed()){
            holder.llCbChapter.setBackgroundColor(Color.parseColor("#EAEAEA"));
            holder.chxbChapter.setChecked(true);
        }else{
            holder.llCbChapter.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            holder.chxbChapter.setChecked(false);
        }
    }

    public ChapterData getItem(int position) {
        if (chapterDataList != null && chapterDataList.size() > 0) {
            return chapterDataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return chapterDataList == null ? 0 : chapterDataList.size();
    }

    @Override
    public void onInternalServerError(String appData, String from) {

    }

    @Override
    public void onAPIResponse(AppData appData, String from) {

    }

    @Override
    public void onAPIParsingException(JSONException jsonException, String from) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View mView;
        private final AppCompatCheckBox chxbChapter;
        private final TextView tvTextbook;
        private final LinearLayout llCbChapter;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            chxbChapter = (AppCompatCheckBox) mView.findViewById(R.id.cbChapter);
            tvTextbook = (TextView) mView.findViewById(R.id.tvTextbook);
            llCbChapter = (LinearLayout) mView.findViewById(R.id.llCbChapter);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Returns the adapter's own map rather than a copy. It also pushes the current name selection
     * into the test planner config, so code that reads the names from there needs this call first.
     */
    public HashMap<Integer, ArrayList<Integer>> getTbChapterIdMap() {
        QuavodorApplication.getInstance().getTestPlannerConfig().setSelectedChapterNameList(selectedChapterNameList);
        return tbChapterIdMap;
    }
}
