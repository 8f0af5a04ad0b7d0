/*
 * Binds each chapter of a PlannerReportData into a planner concept card in a RecyclerView, and
 * opens the chapter's features screen when a card is tapped. The constructor keeps the report and
 * its chapter list. onCreateViewHolder inflates the card, and onBindViewHolder fills it through
 * setData, then attaches a click listener that calls launchChapterFeaturesActivity with the same
 * position. Both paths read the row through getItem. The context must be a BaseActivity for a tap
 * to open anything, since launchChapterFeaturesActivity casts it.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;

import java.util.ArrayList;
import java.util.List;

public class PlanReportConceptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the report once at construction; rows are counted and read from this list, so a
     * list the report swaps in later is not seen here.
     */
    private List<ChapterData> chapterDataList;
    //Store the context
    private Context context;
    /**
     * Kept for the subject id passed on to the features screen.
     */
    private PlannerReportData plannerReportData;

    /**
     * Volley image loader from the application singleton, shared by every NetworkImageView this
     * adapter binds.
     */
    private ImageLoader imageLoader;


    //Constructor of the class
    public PlanReportConceptAdapter(Context context,
                                    PlannerReportData plannerReportData) {
        imageLoader = QuavodorApplication.getInstance().getImageLoader();
        this.context = context;
        this.chapterDataList = plannerReportData.getChapterDataList();
        this.plannerReportData = plannerReportData;
    }

    /**
     * Returns null when the list is null or empty; on a non-empty list an index outside its range
     * throws IndexOutOfBoundsException from List.get.
     */
    public ChapterData getItem(int position) {
        if (chapterDataList != null && chapterDataList.size() > 0) {
            return chapterDataList.get(position);
        } else {
            return null;
        }
    }

    //Inner class to initialize the views of rows
    public class ConceptCardViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private TextView tvConceptName, tvProgressTime, tvTopicCount, tcVideoCount;
        private ProgressBar progressBar;
        private ImageView ivConceptType;
        private TextView tvConceptType;
        private NetworkImageView imgvChapter;

        public ConceptCardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvConceptName = itemView.findViewById(R.id.tvConceptName);
            progressBar = itemView.findViewById(R.id.progress);
            tvProgressTime = itemView.findViewById(R.id.tvProgress);
            tvTopicCount = itemView.findViewById(R.id.tvTopicCount);
            tcVideoCount = itemView.findViewById(R.id.tvVideoCount);

            ivConceptType = itemView.findViewById(R.id.ivConceptType);
            imgvChapter = itemView.findViewById(R.id.imgvChapter);
            tvConceptType = itemView.findViewById(R.id.tvConceptType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the card itself.
        View inflate =
                LayoutInflater.from(context).inflate(R.layout.view_planner_concept_card, parent,
                        false);
        return new ConceptCardViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ConceptCardViewHolder conceptCardViewHolder = (ConceptCardViewHolder) holder;
        setData(position, conceptCardViewHolder);

        // The listener captures the bind-time position, so a tap opens the chapter that was at
        // that index when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchChapterFeaturesActivity(position);
            }
        });
    }

    /**
     * Packs the chapter's name, image URL and ids, the report's subject id and the profile's board
     * and grade ids into a Bundle, then asks the hosting BaseActivity to open
     * ChapterFeaturesActivity. Numeric ids are appended to "" so they travel as strings, while
     * hasAccess, ask_navigation_from and position stay ints. The feature list holds only "Study
     * Material".
     */
    private void launchChapterFeaturesActivity(int position) {
        ChapterData chapterData = getItem(position);
        Bundle bundle = new Bundle();
        ArrayList<String> mChapterFeatures = null;
        mChapterFeatures = new ArrayList<>();
        mChapterFeatures.add("Study Material");
        bundle.putStringArrayList("chapterFeaturekey", mChapterFeatures);
        bundle.putString("chapterNameKey", chapterData.getChapterName());
        bundle.putString("chapterImageUrlKey", chapterData.getImageUrl());
        bundle.putString("subjectId",
                plannerReportData.getPassedSubjectId() +
                        "");
        bundle.putString("chapter1d", chapterData.getChapterId() + "");
        // The profile comes from the application singleton; its board and grade ids are sent
        // alongside the chapter.
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        bundle.putString("boardId", profileData.getBoardId() + "");
        bundle.putString("gradeId", profileData.getGradeId() + "");
        bundle.putInt("hasAccess", chapterData.getHasAccess());

        bundle.putString("textbookID", chapterData.getChapterTextbookId() + "");
        bundle.putInt("ask_navigation_from", 1);
        bundle.putInt("position", 0);
        bundle.putBoolean("passed_from_search", false);

        ((BaseActivity) context).openActivity(ChapterFeaturesActivity.class, bundle);
    }

    /**
     * Fills one card with the name, image, topic and video counts, the optional or mandatory
     * marker, and time progress.
     */
    @SuppressLint("SetTextI18n")
    private void setData(int position, ConceptCardViewHolder holder) {
        ChapterData chapterData = getItem(position);
        // A second chapter record is looked up by id only for its image URL; the name and counts
        // come from the report's own chapter.
        AccountManager accountManager = new AccountManager();
        ChapterData chapterDataById = accountManager.getChapterDataById(chapterData.getChapterId());
        holder.tvConceptName.setText(chapterData.getChapterName());
        if (chapterDataById != null) {
            holder.imgvChapter.setImageUrl(chapterDataById.getImageUrl(), imageLoader);
        } else {
            holder.imgvChapter.setDefaultImageResId(R.drawable.ctp_bg);
            holder.imgvChapter.setImageUrl(null, imageLoader);
        }
        // The plural form is picked by the lesson count, which is also the format argument. Counts
        // of zero or less hide the text with INVISIBLE, so the card layout keeps its space.
        String quantityString = context.getResources().getQuantityString(R.plurals.topics_txt
                , chapterData.getNoOfLessons() , chapterData.getNoOfLessons());
        holder.tvTopicCount.setText(quantityString);
        if (chapterData.getNoOfLessons() <= 0) {
            holder.tvTopicCount.setVisibility(View.INVISIBLE);
        } else {
            holder.tvTopicCount.setVisibility(View.VISIBLE);
        }

        // Diagnostic state 2 marks the chapter optional with a grey triangle and grey text; any
        // other value shows it as mandatory in the primary colour.
        if (chapterData.getDiagState() == 2) {
            holder.ivConceptType.setImageResource(R.drawable.shape_traingle_gray);
            holder.tvConceptType.setText(context.getString(R.string.type_optional));
            holder.tvConceptType.setTextColor(Color.parseColor("#BFBFBF"));
        } else {
            holder.ivConceptType.setImageResource(R.drawable.shape_traingle_green);
            holder.tvConceptType.setText(context.getString(R.string.type_mandatory));
            holder.tvConceptType.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
        }
        String videoCount = context.getResources().getQuantityString(R.plurals.video_txt,
                chapterData.getVideoCount()
                , chapterData.getVideoCount());
        holder.tcVideoCount.setText(videoCount);
        if (chapterData.getVideoCount() <= 0) {
            holder.tcVideoCount.setVisibility(View.INVISIBLE);
        } else {
            holder.tcVideoCount.setVisibility(View.VISIBLE);
        }

        // Spent time is capped at the average time
        long timeSpentLp = chapterData.getTimeSpentLp() > chapterData.getAvgTimeSpentLp() ? chapterData.getAvgTimeSpentLp() : chapterData.getTimeSpentLp();

        // The capped value is written back into the report's ChapterData, so later binds of this
        // row and the progress calculation below read the capped time.
        chapterData.setTimeSpentLp(timeSpentLp);

        holder.tvProgressTime.setText(TimeUtils.convertoMinute(timeSpentLp) + "/" + TimeUtils.convertoMinute(
                chapterData.getAvgTimeSpentLp()) + " mins");

        // Progress is the spent-to-average ratio as a whole percent, after both are passed through
        // TimeUtils.convertoMinute. For example, 15 and 30 give 15 * 100 / 30 = 50, and 45 spent
        // against a 30 average is first capped to 30, giving 100. An average of zero skips the
        // division and leaves the bar at 0.
        int progress = 0;
        if (TimeUtils.convertoMinute(chapterData.getAvgTimeSpentLp()) > 0) {
            progress = TimeUtils.convertoMinute(chapterData.getTimeSpentLp()) * 100 / TimeUtils.convertoMinute(
                    chapterData.getAvgTimeSpentLp());
        }

        holder.progressBar.setProgress(progress);
    }


    @Override
    public int getItemCount() {
        // Zero rows when the report had no chapter list.
        return chapterDataList == null ? 0 : chapterDataList.size();
    }
}
