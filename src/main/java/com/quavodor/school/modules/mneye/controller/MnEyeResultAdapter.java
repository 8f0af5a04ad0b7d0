/*
 * Renders MNEye results as a list whose first row is a horizontal strip of videos and whose later
 * rows are result cards. Row 0 gets a nested RecyclerView backed by MnEyeVideoAdapter. A click on
 * row 1, 2 or 3 opens ChapterFeaturesActivity with a Bundle built for study material, revision
 * notes or popular questions. The element at index 0 is counted by getItemCount but never read,
 * and the context must be a BaseActivity for the click navigation to work.
 */
package com.quavodor.school.modules.mneye.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.mneye.model.data.MnEyeResult;
import com.quavodor.school.modules.mneye.model.data.MnEyeResults;
import com.quavodor.school.modules.mneye.model.data.MnEyeVideo;

import java.util.ArrayList;

public class MnEyeResultAdapter extends RecyclerView.Adapter<MnEyeResultAdapter.MnEyeResultViewHolder> {
    private ArrayList<MnEyeResults> mnEyeResultArrayList = new ArrayList<>();
    private ArrayList<MnEyeVideo> mnEyeVideoArrayList;
    private MnEyeVideoAdapter mnEyeVideoAdapter;
    private Context context;

    /**
     * Type IDs returned by getItemViewType and checked in onCreateViewHolder; any other value
     * would leave the inflated view null.
     */
    private int VIEW_TYPE_VIDEO = 1;
    private int VIEW_TYPE_CONTENT = 2;

    public MnEyeResultAdapter(ArrayList<MnEyeResults> mnEyeResultArrayList, ArrayList<MnEyeVideo> mnEyeVideoArrayList, Context context){
        this.mnEyeResultArrayList = mnEyeResultArrayList;
        this.mnEyeVideoArrayList = mnEyeVideoArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MnEyeResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == VIEW_TYPE_VIDEO){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mneye_videos, parent, false);
        }else if (viewType == VIEW_TYPE_CONTENT){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mneye_results, parent, false);
        }
        return new MnEyeResultViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone picks the type: 0 is the video strip and every other row is a content
        // card.
        if (position == 0){
            return VIEW_TYPE_VIDEO;
        }
        return VIEW_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(@NonNull final MnEyeResultViewHolder holder, final int position) {

        if (position == 0){
            // A new video adapter and layout manager are created every time row 0 is bound,
            // replacing the ones from the previous bind.
            mnEyeVideoAdapter = new MnEyeVideoAdapter(mnEyeVideoArrayList, context);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            holder.rvVideos.setLayoutManager(linearLayoutManager);
            holder.rvVideos.setAdapter(mnEyeVideoAdapter);
        }else{
            // Elements at positions 1 and up are cast to MnEyeResult, so they must be of that type
            // or the cast throws ClassCastException.
            final MnEyeResult mnEyeResult = (MnEyeResult) mnEyeResultArrayList.get(position);

            holder.tvResultTitle.setText(mnEyeResult.getTitle());
            holder.tvResultDesc.setText(mnEyeResult.getDesc());

            // getSubDesc must not be null. The sub-description is made visible only when it has
            // text; otherwise its visibility is not touched here.
            if (mnEyeResult.getSubDesc().length() > 0) {
                holder.tvResultSubDesc.setText(mnEyeResult.getSubDesc());
                holder.tvResultSubDesc.setVisibility(View.VISIBLE);
            }

            holder.llResultWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time decides the destination. For example, the
                    // card at position 2 opens revision notes, and cards past position 3 do
                    // nothing on click.
                    if (position == 1){
                        goToStudyMaterial(mnEyeResult);
                    }else if (position == 2){
                        goToRevisionNotes(mnEyeResult);
                    }else if (position == 3){
                        goToPopularQuestions(mnEyeResult);
                    }
                }
            });
        }
    }

    /**
     * Builds the revision-notes Bundle: a one-item feature header list, chapter, subject, textbook
     * and SLO ids taken from the result, and board and grade ids taken from the application's
     * profile data.
     */
    private void goToRevisionNotes(MnEyeResult mnEyeResults) {
        Bundle mBundle = new Bundle();
        ArrayList<String> mListDataHeader = new ArrayList<>();
        mListDataHeader.add("Revision Notes");

        mBundle.putStringArrayList("chapterFeaturekey", mListDataHeader);
        mBundle.putString("chapterNameKey", mnEyeResults.getTitle());
        mBundle.putString("chapterImageUrlKey", "");
        // Concatenating with an empty string turns the value into a String, whatever its type.
        mBundle.putString("subjectId", mnEyeResults.getSubjectId() + "");
        mBundle.putString("chapter1d", mnEyeResults.getChapterId());
        // This screen passes the SLO id under "passedSloId", while the other two builders use
        // "passed_slo_ids".
        mBundle.putString("passedSloId", mnEyeResults.getSloId());

        // The profile data must already be loaded, or reading the board and grade ids from it
        // throws.
        NewProfileData mProfileData = QuavodorApplication.getInstance().getNewProfileData();
        mBundle.putString("boardId", mProfileData.getBoardId() + "");
        mBundle.putString("gradeId", mProfileData.getGradeId() + "");
        mBundle.putInt("ask_navigation_from", 1);
        mBundle.putInt("hasAccess", 1);
        mBundle.putString("textbookID", mnEyeResults.getTextbookId() + "");
        mBundle.putInt("position", 0);
        mBundle.putBoolean("passed_from_search", true);

        ((BaseActivity) context).openActivity(ChapterFeaturesActivity.class, mBundle);
    }

    /**
     * Builds the study-material Bundle. It has the same keys as the revision-notes one, apart from
     * its header and the key used for the SLO id.
     */
    private void goToStudyMaterial(MnEyeResult mnEyeResult) {
        Bundle mBundle = new Bundle();
        ArrayList<String> mListDataHeader = new ArrayList<>();
        mListDataHeader.add("Study Material");

        mBundle.putStringArrayList("chapterFeaturekey", mListDataHeader);
        mBundle.putString("chapterNameKey", mnEyeResult.getTitle());
        mBundle.putString("chapterImageUrlKey", "");
        mBundle.putString("subjectId", mnEyeResult.getSubjectId() + "");
        mBundle.putString("chapter1d", mnEyeResult.getChapterId() + "");
        mBundle.putString("passed_slo_ids", mnEyeResult.getSloId());
        NewProfileData mProfileData = QuavodorApplication.getInstance().getNewProfileData();
        mBundle.putString("boardId", mProfileData.getBoardId() + "");
        mBundle.putString("gradeId", mProfileData.getGradeId() + "");
        mBundle.putInt("hasAccess", 1);
        mBundle.putString("textbookID", mnEyeResult.getTextbookId() + "");
        mBundle.putInt("ask_navigation_from", 1);

        mBundle.putInt("position", 0);
        mBundle.putBoolean("passed_from_search", true);

        ((BaseActivity) context).openActivity(ChapterFeaturesActivity.class, mBundle);
    }

    /**
     * Unlike the other two builders, this one takes board and grade from the result itself through
     * getCurrId and getGradeId. It adds content type, practice and worksheet flags and omits
     * position and the search flag.
     */
    private void goToPopularQuestions(MnEyeResult mnEyeResult) {
        Bundle mBundle = new Bundle();
        ArrayList<String> mListDataHeader = new ArrayList<>();
        mListDataHeader.add("Popular Questions");

        mBundle.putStringArrayList("chapterFeaturekey", mListDataHeader);
        mBundle.putString("chapterNameKey", mnEyeResult.getTitle());
        mBundle.putString("chapterImageUrlKey", "");
        mBundle.putString("subjectId", mnEyeResult.getSubjectId() + "");
        mBundle.putString("textbookID", mnEyeResult.getTextbookId() + "");
        mBundle.putString("chapter1d", mnEyeResult.getChapterId() + "");
        mBundle.putString("boardId", mnEyeResult.getCurrId() + "");
        mBundle.putString("gradeId", mnEyeResult.getGradeId() + "");
        mBundle.putInt("openFromQuickLink", 1);
        mBundle.putInt("contentType", 5);
        mBundle.putInt("hasAccess", 1);
        mBundle.putInt("hasPractice", 1);
        mBundle.putInt("hasWorksheet", 0);
        mBundle.putString("passed_slo_ids", mnEyeResult.getSloId());

        ((BaseActivity) context).openActivity(ChapterFeaturesActivity.class, mBundle);
    }

    @Override
    public int getItemCount() {
        // Counts every element, including the index-0 slot shown as the video strip.
        return mnEyeResultArrayList.size();
    }

    /**
     * One holder type serves both layouts. Views that the inflated layout lacks come back null, so
     * only the fields belonging to that layout are used.
     */
    public static class MnEyeResultViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView rvVideos;
        private LinearLayout llResultWrapper;
        private TextView tvResultTitle, tvResultDesc, tvResultSubDesc;

        public MnEyeResultViewHolder(@NonNull View itemView) {
            super(itemView);

            rvVideos = itemView.findViewById(R.id.rvVideos);
            llResultWrapper = itemView.findViewById(R.id.llResultWrapper);
            tvResultTitle = itemView.findViewById(R.id.tvResultTitle);
            tvResultDesc = itemView.findViewById(R.id.tvResultDesc);
            tvResultSubDesc = itemView.findViewById(R.id.tvResultSubDesc);
        }
    }
}
