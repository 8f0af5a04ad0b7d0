/*
 * Lists every question in one time category chosen on the summary screen. onCreate takes the
 * color, the list and the title from the intent, builds the toolbar and then the RecyclerView. The
 * inner adapter binds each TestTimeReportData to one card. 10-inch tablets get a two-column grid;
 * other devices get a single column.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.olympiad.model.TestTimeReportData;

import java.util.ArrayList;

public class TimeTakenReportDetailsActivity extends BaseActivity {
    private RecyclerView rv_questionDetails;
    private int subjectColorId;
    /**
     * The questions to show, as received from the launching screen. The adapter reads from this
     * same list.
     */
    private ArrayList<TestTimeReportData> slowandFast;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before setupToolbar, which passes it to getColor; -1 is used when the extra
        // is absent.
        subjectColorId = getIntent().getIntExtra("subjectColorId", -1);
        // getExtras() must be non-null, and the list must have been put under "slowandfast". The
        // summary screen only launches this screen with a non-empty list. The cast is unchecked.
        slowandFast = (ArrayList<TestTimeReportData>) getIntent().getExtras().getSerializable("slowandfast");
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.test_activity_time_taken_report_details);
        setupToolbar();
        initlizeUi();
    }

    private void initlizeUi() {
        rv_questionDetails = findViewById(R.id.rv_questionDetails);
        // A tablet gets two columns with a spacing decoration of 10 between items; every other
        // device gets a vertical list.
        if (checkIsTablet10Inch()) {
            GridLayoutManager oGridlayoutmanager = new GridLayoutManager(this, 2);
            rv_questionDetails.setLayoutManager(oGridlayoutmanager);
            rv_questionDetails.addItemDecoration(new GridSpaceItemDecoration(10));

        } else {
            LinearLayoutManager oLinearLayoutManager = new LinearLayoutManager(this);
            rv_questionDetails.setLayoutManager(oLinearLayoutManager);
        }
        QuestionDetailsAdapter oQuestionDetailsAdapter = new QuestionDetailsAdapter(this, slowandFast);
        rv_questionDetails.setAdapter(oQuestionDetailsAdapter);
    }

    @Override
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title comes from the "title" extra, for example "Correct and Fast", and is set
        // before the toolbar becomes the action bar.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(getResources().getColor(subjectColorId));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Creates one card per list entry. getItemCount returns the list size, so onBindViewHolder
     * positions run from 0 to size minus 1.
     */
    class QuestionDetailsAdapter extends RecyclerView.Adapter<QuestionDetailsAdapter.RVViewHolder> {
        private String TAG = "QuestionDetailsAdapter";
        private Context context;
        private ArrayList<TestTimeReportData> slowandfastList;

        public QuestionDetailsAdapter(Context context, ArrayList<TestTimeReportData> slowandfastList) {
            this.context = context;
            this.slowandfastList = slowandfastList;
        }

        class RVViewHolder extends RecyclerView.ViewHolder {

            TextView tv_question_number;
            TextView tv_questionhtml;
            TextView tv_topic_name;
            TextView tv_time_taken;
            TextView tv_time_avg_taken;

            public RVViewHolder(View view) {
                super(view);
                tv_question_number = view.findViewById(R.id.tv_question_number);
                tv_questionhtml = view.findViewById(R.id.tv_questionhtml);
                tv_topic_name = view.findViewById(R.id.tv_topic_name);
                tv_time_taken = view.findViewById(R.id.tv_time_taken);
                tv_time_avg_taken = view.findViewById(R.id.tv_time_avg_taken);
            }
        }

        @Override
        public RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The card is inflated against the parent for its layout params, but with attach set
            // to false, because RecyclerView adds the view itself.
            View adapterview = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.test_adapter_time_report_details, parent,
                            false);
            RVViewHolder oRVViewHolder = new RVViewHolder(adapterview);
            return oRVViewHolder;
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(RVViewHolder holder, final int position) {
            TestTimeReportData oTestTimeReportData = slowandfastList.get(position);
            MLog.e(TAG," actuall time details"+holder.tv_question_number);


                // The value of getFlow is shown as the question number.
                holder.tv_question_number.setText("Question No. "+oTestTimeReportData.getFlow());
                // The question and the chapter name go through Html.fromHtml, so their markup
                // shows as formatted text instead of raw tags.
                holder.tv_questionhtml.setText(Html.fromHtml(oTestTimeReportData.getQueHtml()));
                holder.tv_topic_name.setText(Html.fromHtml(oTestTimeReportData.getChapterName()));
                // "Sec" is appended with no space, so a time of 12 shows as "12Sec".
                holder.tv_time_taken.setText(oTestTimeReportData.getTimeTaken() + "Sec");
                holder.tv_time_avg_taken.setText(oTestTimeReportData.getAvgTimeTaken() + "Sec");


        }

        @Override
        public int getItemCount() {
            return slowandfastList.size();
        }
    }
}
