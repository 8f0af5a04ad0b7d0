/*
 * Shows one page of a topic-wise report as a vertical list of per-chapter cards. The fragment is
 * built through create, which stores the page number in its arguments; onCreate reads it back, and
 * onCreateView uses it to pick that page's list from the hosting TopicWiseReportActivity. The
 * inner adapter turns each TopicWiseReportData into a row with question counts, a percentage ring
 * and the host's subject colour.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.widgets.CircleProgressBar;
import com.quavodor.school.modules.olympiad.model.TestResponseSummariesData;
import com.quavodor.school.modules.olympiad.model.TopicWiseReportData;

import java.util.ArrayList;

public class TopicWisereportFragment extends Fragment {

    /**
     * Page number copied from the arguments in onCreate and used in onCreateView to choose which
     * entry of the host's topic list this page shows.
     */
    int page1;

    /**
     * Factory that puts the page number under the "PageNumber" key, the same key onCreate reads,
     * so the value is kept in the fragment's arguments rather than a constructor parameter.
     */
    public static TopicWisereportFragment create(int pageNumber) {
        TopicWisereportFragment fragment = new TopicWisereportFragment();
        Bundle args = new Bundle();
        args.putInt("PageNumber", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only non-null here if the fragment was built through create, so creating
        // it any other way fails on the next line.
        Bundle arguments=getArguments();
        page1=arguments.getInt("PageNumber");
    }

    private ArrayList<TestResponseSummariesData> testResponseSummariesDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.test_topicwise_report_fragment, container, false);
        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // The cast requires the host to be TopicWiseReportActivity; any other host throws
        // ClassCastException here.
        TopicWiseReportActivity hostActivity = (TopicWiseReportActivity)getActivity();
        // A null topic list from the host gives an empty adapter and so an empty page; otherwise
        // the entry for page1 is passed through as is.
        TopicwiseRVAdapter topicwiseRVAdapter = new TopicwiseRVAdapter(getActivity(),
                hostActivity.getTopicList() == null ? new ArrayList<TopicWiseReportData>() : hostActivity.getTopicList().get(new Integer(page1)));
        recyclerView.setAdapter(topicwiseRVAdapter);
        return rootView;
    }

    /**
     * Non-static inner class so onBindViewHolder can reach the fragment's getResources and
     * getActivity for the subject colour.
     */
    public class TopicwiseRVAdapter extends RecyclerView.Adapter<TopicwiseRVAdapter.RVViewHolder>{

        Context context;
        ArrayList<TopicWiseReportData> reportList;

        TopicwiseRVAdapter(Context context,ArrayList<TopicWiseReportData> reportList){
            this.context=context;
            this.reportList=reportList;
        }
        @Override
        public RVViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.topicwise_report_row, viewGroup, false);
            RVViewHolder rvViewHolder = new RVViewHolder(view);
            return rvViewHolder;
        }


        @Override
        public void onBindViewHolder(final RVViewHolder rvViewHolder, int pos) {

            final TopicWiseReportData reportData =reportList.get(pos);

            rvViewHolder.tv_no_of_question.setText("No. of Questions:"+reportData.getNoOfQuestion());
            rvViewHolder.tv_attempted_ques.setText("Attempted:"+reportData.getAttempted());
            rvViewHolder.tv_correct_ques.setText("Correct:"+reportData.getCorrect());
            // The same percentage feeds the label and the ring, so a value of 75 shows as "75%"
            // with the ring set to 75.
            rvViewHolder.tv_text_view_progress.setText(reportData.getPercentage()+"%");
            rvViewHolder.custom_progressBar.setC_progress(reportData.getPercentage());
            // The host supplies a colour resource id that is resolved to a colour on each bind;
            // the ring and the side bar get the same colour.
            rvViewHolder.custom_progressBar.setColor(getResources().getColor(((TopicWiseReportActivity)getActivity()).getSubjectColorId()));
            rvViewHolder.viewSubjectColorBar.setBackgroundColor(getResources().getColor(((TopicWiseReportActivity)getActivity()).getSubjectColorId()));
            rvViewHolder.heading.setText(reportData.getChapterName());

        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            return reportList.size();
        }

        /**
         * Looks up each row view once when the holder is created so binding only sets values.
         */
        class RVViewHolder extends RecyclerView.ViewHolder{
            TextView heading,tv_no_of_question,tv_attempted_ques,tv_correct_ques,tv_text_view_progress;
            CircleProgressBar custom_progressBar;
            View viewSubjectColorBar;

            RVViewHolder(View itemView) {
                super(itemView);
                heading=(TextView)itemView.findViewById(R.id.heading);
                tv_no_of_question=(TextView)itemView.findViewById(R.id.tv_no_of_question);
                tv_attempted_ques=(TextView)itemView.findViewById(R.id.tv_attempted_ques);
                tv_correct_ques=(TextView)itemView.findViewById(R.id.tv_correct_ques);
                tv_text_view_progress=(TextView)itemView.findViewById(R.id.tv_text_view_progress);
                custom_progressBar=(CircleProgressBar)itemView.findViewById(R.id.custom_progressBar);
               viewSubjectColorBar=itemView.findViewById(R.id.viewSubjectColorBar);
            }
        }
    }
}
