/*
 * Shows the dashboard's test-pack cards and opens the exam preparation screen when one is tapped.
 * Each item's numeric type chooses the card's icon, label and a feature code string, and every
 * card uses the same layout. A tap puts the test category, that feature code, the course name and
 * a tab flag into a Bundle. It then opens ExamPrepActivity through the context, so the context
 * must be a BaseActivity.
 */
package com.quavodor.school.modules.dashboard.controller;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.dashboard.model.data.TestPackItemData;
import com.quavodor.school.modules.olympiad.Controller.ExamPrepActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;

import java.util.ArrayList;

public class TestPacksDashboardItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TestPacksDashboardItemAdapter";
    
    private Context mContext;
    private ArrayList<TestPackItemData> testPackItemsList;
    private CourseData selectedCourseData;
    private String courseName;
    

    /**
     * The course name is read once here; a null course gives an empty string, so listeners never
     * pass a null name. The list is kept by reference, and getItemCount reads its size, so it must
     * not be null.
     */
    public TestPacksDashboardItemAdapter(Context context , ArrayList<TestPackItemData> testPackItemsList , CourseData selectedCourseData){
        mContext = context;
        if(selectedCourseData != null)
        {
            courseName = selectedCourseData.getCourseName();
        }
        else
        {
            courseName = "";
        }
        this.testPackItemsList = testPackItemsList;
        this.selectedCourseData = selectedCourseData;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own getItem() value, which onBindViewHolder compares against
        // the TestPackItem constants; other values fall through the switch unbound.
        return testPackItemsList.get(position).getItem();
    }
    public TestPackItemData getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be within the list's
        // bounds.
        if(testPackItemsList != null && testPackItemsList.size() > 0){
            return testPackItemsList.get(position);
        }else{
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return testPackItemsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is not used here because every card type shares this layout and differs
        // only in what onBindViewHolder sets.
        final View strategyView = LayoutInflater.from(mContext).inflate(R.layout.m_dashboard_entrance_exams_layout, parent, false);
        return new TestPacksViewHolder(strategyView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        TestPacksViewHolder viewHolder = (TestPacksViewHolder) holder;
        switch (viewType) {
            case TestPackItem.SAMPLE_PAPERS:
                viewHolder.imgv.setImageResource(R.drawable.ic_sample_paper);
                viewHolder.labelTv.setText("SAMPLE PAPERS");
                // Each case attaches a new listener carrying its own feature code along with the
                // course name cached in the constructor.
                viewHolder.cardView.setOnClickListener(handleCardClick("5" , courseName));
                break;

            case TestPackItem.SOLVED_PAPERS:
                viewHolder.imgv.setImageResource(R.drawable.ic_solved_paper);
                viewHolder.labelTv.setText("SOLVED PAPERS");
                viewHolder.cardView.setOnClickListener(handleCardClick("3", courseName));
                break;

            case TestPackItem.AITS:
                viewHolder.imgv.setImageResource(R.drawable.ic_aits);
                viewHolder.labelTv.setText("ALL INDIA\n" +"TEST SERIES");
                viewHolder.cardView.setOnClickListener(handleCardClick("17", courseName));
                break;
        }
    }

    /**
     * The code and name are captured when the card is bound, but selectedCourseData is read from
     * the field only when the card is clicked.
     */
    private View.OnClickListener handleCardClick(final String testFeature, final String courseName) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("test_category", TEST_CATEGORY.TEST_PREP_TESTS);
                mBundle.putString("testFeature",testFeature);
                mBundle.putString("courseName",courseName);
                // True only for a non-null course whose tags contain "#29#"; for example, tags
                // "#12#29#" give true and "#12#" give false.
                mBundle.putBoolean("passed_is_aits_tab",(selectedCourseData != null && selectedCourseData.getCourseTags().contains("#29#")));
                ((BaseActivity)mContext).openActivity(ExamPrepActivity.class, mBundle);
            }
        };
    }

    public class TestPacksViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelTv;
        private View cardView;
        private ImageView imgv;
       
        public TestPacksViewHolder(View itemView) {
            super(itemView);
            // The whole item view serves as the clickable card.
            cardView = itemView;
            labelTv = (TextView) itemView.findViewById(R.id.labelTv);
            imgv = (ImageView) itemView.findViewById(R.id.imgv);
        }
    }
    
    /**
     * These values must match the numbers returned by TestPackItemData.getItem() for the cards to
     * bind.
     */
    public interface TestPackItem {
        int SAMPLE_PAPERS = 0;
        int SOLVED_PAPERS = 1;
        int AITS = 2;
    }
}
