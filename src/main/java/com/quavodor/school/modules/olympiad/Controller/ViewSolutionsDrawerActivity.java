/*
 * Reads the question list, a ResultReceiver and a part id from the Intent and shows the questions
 * in a five-column grid, scrolled to the first question of that part. Tapping a cell calls
 * onQuestionSelect, which sends the chosen TestQuestionId to the receiver with RESULT_OK and
 * closes the screen. The caller therefore learns the choice through the receiver callback, not
 * onActivityResult. The adapter reads the activity's list field directly, so onCreate must set
 * that field before setAdapter runs.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.olympiad.model.TestDrawerData;

import java.util.ArrayList;

/**
 * The question list of a solved test. Attempted questions are filled, wrong answers flagged red;
 * picking one sends its "TestQuestionId" back through the "receiver" and closes the list.
 */
public class ViewSolutionsDrawerActivity extends BaseActivity {

    /**
     * Never null once onCreate has run, because a missing extra is replaced with an empty list.
     * That lets the adapter call size() and get() without null checks.
     */
    private ArrayList<TestDrawerData> testQuestionDataList;
    /**
     * Stays null when the caller passes no receiver. In that case onQuestionSelect only closes the
     * screen.
     */
    private ResultReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_solutions_drawer);
        testQuestionDataList = (ArrayList<TestDrawerData>) getIntent().getSerializableExtra("testQuestionDataList");
        receiver = getIntent().getParcelableExtra("receiver");
        // With an empty list the grid is empty and the scroll loop below runs zero times.
        if (testQuestionDataList == null) {
            testQuestionDataList = new ArrayList<>();
        }
        RecyclerView rvQuestions = (RecyclerView) findViewById(R.id.rvQuestions);
        // Five cells per row: 23 questions fill four rows and put three on a fifth.
        rvQuestions.setLayoutManager(new GridLayoutManager(this, 5));
        rvQuestions.setAdapter(new QuestionAdapter());
        // Opens at the first question of the part being viewed.
        int testPart = getIntent().getIntExtra("testPart", -1);
        // Only the first match scrolls. With part ids [1, 1, 2, 2] and testPart 2 the grid scrolls
        // to index 2. The default of -1 scrolls only if some question has part id -1; otherwise
        // the grid stays at the top.
        for (int i = 0; i < testQuestionDataList.size(); i++) {
            if (testQuestionDataList.get(i).getTestPartId() == testPart) {
                rvQuestions.scrollToPosition(i);
                break;
            }
        }
    }

    private void onQuestionSelect(int testQuestionId) {
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("TestQuestionId", testQuestionId);
            // The caller reads the id from the Bundle under the key "TestQuestionId".
            receiver.send(RESULT_OK, bundle);
        }
        // Runs with or without a receiver, so a tap always closes the list.
        finish();
    }

    private class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.RVViewHolder> {

        @Override
        public RVViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new RVViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.test_questionlistdrawer_listviewrow, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RVViewHolder holder, int pos) {
            final TestDrawerData drawerData = testQuestionDataList.get(pos);
            // Concatenating with an empty string turns the int into text. Passing the int directly
            // to setText would be treated as a string resource id.
            holder.tvQuesNo.setText("" + drawerData.getTestQuestionFlow());
            // The section label is hidden on every row of this list.
            holder.tvSection.setVisibility(View.GONE);
            // A filled circle marks an attempted question and an outlined circle an unattempted
            // one.
            holder.viewOption.setBackgroundResource(drawerData.isAttempted()
                    ? R.drawable.circle_with_black_filled : R.drawable.circle_with_black_border);
            // The red flag shows only when a question was attempted and answered wrongly. An
            // unattempted question gets the plain flag even though isCorrect is false for it.
            holder.ivFlag.setImageResource(drawerData.isAttempted() && !drawerData.isCorrect()
                    ? R.drawable.red_flag : R.drawable.flag);
            // drawerData is final, so the listener captures this row's data. When a holder is
            // reused, binding sets a new listener that replaces the old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onQuestionSelect(drawerData.getTestQuestionId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return testQuestionDataList.size();
        }

        class RVViewHolder extends RecyclerView.ViewHolder {
            View viewOption;
            TextView tvQuesNo;
            ImageView ivFlag;
            TextView tvSection;

            RVViewHolder(View view) {
                super(view);
                viewOption = view.findViewById(R.id.viewOption);
                tvQuesNo = (TextView) view.findViewById(R.id.tvQuesNo);
                ivFlag = (ImageView) view.findViewById(R.id.ivFlag);
                tvSection = (TextView) view.findViewById(R.id.tvSection);
            }
        }
    }
}
