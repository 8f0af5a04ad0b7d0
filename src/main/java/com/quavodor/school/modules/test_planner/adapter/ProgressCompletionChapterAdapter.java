/*
 * Binds each chapter of a planner report to a completion card. The card shows minutes spent
 * against average minutes, completed topics out of the chapter's lesson count, videos viewed out
 * of total, and a bar with a percentage of spent time over average. The completed-topic count
 * comes from a new LessonProgressDao query on each bind. That query is filtered by the chapter,
 * the report's subject and the chapter's textbook.
 */
package com.quavodor.school.modules.test_planner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.db.LessonProgressDao;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.olympiad.utils.TimeUtils;
import com.quavodor.school.modules.test_planner.model.data.PlannerReportData;

import java.util.List;

public class ProgressCompletionChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChapterData> chapterDataList;
    private Context context;
    private PlannerReportData plannerReportData;

    /**
     * From the report, binding uses the chapter list and the subject id, and the subject id scopes
     * the lesson-progress query.
     */
    public ProgressCompletionChapterAdapter(Context applicationContext, PlannerReportData plannerData) {
        this.context = applicationContext;
        this.chapterDataList = plannerData.getChapterDataList();
        this.plannerReportData = plannerData;
    }

    /**
     * Returns null only for a null or empty list; on a non-empty list, an out-of-range position
     * throws.
     */
    public ChapterData getItem(int position) {
        if (chapterDataList != null && chapterDataList.size() > 0) {
            return chapterDataList.get(position);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_planner_progress_completion_chapter_card, parent, false);
        return new CompletionChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        setData(position, (CompletionChapterViewHolder) holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setData(int position, CompletionChapterViewHolder holder) {
        ChapterData chapterData = getItem(position);
        holder.tvConceptName.setText(chapterData.getChapterName());
        // Minute values are shown with no unit text, for example "12/20".
        holder.tvMinutes.setText(TimeUtils.convertoMinute(chapterData.getTimeSpentLp())+"/"+TimeUtils.convertoMinute(chapterData.getAvgTimeSpentLp()));

        LessonProgressDao lessonProgressDao = new LessonProgressDao();
        // Only the size of the returned list is used, as the completed-topic count; its elements
        // are never read, hence the wildcard type.
        List<?> lessonProgressDataList = lessonProgressDao.getLessonWith1Status(chapterData.getChapterId(), plannerReportData.getPassedSubjectId(), chapterData.getChapterTextbookId(), 1);

        holder.tvTopic.setText(lessonProgressDataList.size()+"/"+chapterData.getNoOfLessons());
        String overall = "Topic Completed";
        // The plural label appears only for counts above one, so both 0 and 1 read "Topic
        // Completed".
        if(lessonProgressDataList.size()>1)
            overall = "Topics Completed";
        holder.tvTopicLabel.setText(overall);
        holder.tvVideos.setText(chapterData.getVideoViewCount()+"/"+chapterData.getVideoCount());

        // no progress can be shown without an average time
        int avgMinutes = TimeUtils.convertoMinute(chapterData.getAvgTimeSpentLp());
        // The product and division use int arithmetic before the result is widened to float, so
        // the fraction is truncated. For example, 5 of 8 minutes gives 500/8 = 62, shown as 62%.
        // Spent time is not capped here, so 12 of 8 minutes shows 150% in the text, while
        // ProgressBar limits the bar to its maximum.
        float percentage = avgMinutes == 0 ? 0 : (TimeUtils.convertoMinute(chapterData.getTimeSpentLp())*100)/avgMinutes;
        holder.progressBar.setProgress(Math.round(percentage));
        holder.tvProgressPercentage.setText(Math.round(percentage)+"%");
    }

    @Override
    public int getItemCount() {
        return chapterDataList == null ? 0 : chapterDataList.size();
    }

    /**
     * Caches the card's views at creation so binding only sets text and progress.
     */
    public class CompletionChapterViewHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        private TextView tvConceptName;
        private TextView tvMinutes;
        private TextView tvTopicLabel;
        private TextView tvTopic;
        private TextView tvVideos;
        private ProgressBar progressBar;
        private TextView tvProgressPercentage;

        public CompletionChapterViewHolder(View view) {
            super(view);
            this.itemView = view;
            tvConceptName = (TextView) itemView.findViewById(R.id.tvConceptName);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            tvProgressPercentage = (TextView) itemView.findViewById(R.id.tvPercentage);
            tvMinutes = (TextView) itemView.findViewById(R.id.tvMinutes);
            tvTopic = (TextView) itemView.findViewById(R.id.tvTopic);
            tvTopicLabel = (TextView) itemView.findViewById(R.id.tvTopicLabel);
            tvVideos = (TextView) itemView.findViewById(R.id.tvVideos);
        }
    }
}
