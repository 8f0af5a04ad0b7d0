/*
 * Lists ten numbered answer rows (0 to 9) for a single question, each row being a button, a label
 * and its surrounding layout. In answer mode, a tap toggles a single choice that is stored as a
 * string on the question's last-resumed QuestionHistoryData. selected_view remembers the chosen
 * view so that picking another row first deselects the old one. In solutions mode, rows are only
 * coloured correct or incorrect against the question's answer, and no listeners are attached.
 */
package com.quavodor.school.modules.olympiad.Controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.olympiad.model.QuestionHistoryData;
import com.quavodor.school.modules.olympiad.model.TestQuestionData;

public class TestScreenFragmentRVAdapter extends BaseAdapter {
    final Context context;
    private String[] options_array = new String[4];
    /**
     * The view that currently holds the choice, either a button or a row layout; its tag holds its
     * row position and is compared against new taps.
     */
    private View selected_view;
    TestQuestionData testQuestionData;
    boolean viewSolutions;

    public TestScreenFragmentRVAdapter(TestQuestionData testQuestionData,Context context,boolean viewSolutions){
        this.testQuestionData = testQuestionData;
        this.context = context;
        options_array[0] = testQuestionData.getOption1();
        this.viewSolutions = viewSolutions;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       // A new row is inflated on every call without using convertView, so each call gets its own
       // holder and listeners.
       View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.test_radio_options_decimal_layout, parent, false);
        RVViewHolder holder = new RVViewHolder(view);
        // The label is the position itself, so rows read 0 to 9.
        holder.tvOption.setText(""+position);
        if(!viewSolutions) {
            // Marks the row whose position equals the stored choice; for example, a stored "7"
            // fills row 7. It also tags that button and records it in selected_view so a later tap
            // elsewhere can clear it.
            if(testQuestionData.getLastresumedQuestionHistory() != null && testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("" + position )){
                holder.btnOption.setBackground(context.getResources().getDrawable(R.drawable.circle_with_black_filled));
                holder.rlOption.setBackground(context.getResources().getDrawable(R.drawable.blackborderrectangleshape));
                holder.btnOption.setTag(position);
                selected_view = holder.btnOption;
            }
            else{
                holder.btnOption.setBackground(context.getResources().getDrawable(R.drawable.notattempted_option));
                holder.rlOption.setBackground(context.getResources().getDrawable(R.drawable.rectangleshape));
            }


            holder.btnOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already chosen clears the choice to "" and restores
                    // the unselected drawables.
                    if (testQuestionData.getLastresumedQuestionHistory() != null && testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("" + position)){
                        selected_view = null;
                        testQuestionData.getLastresumedQuestionHistory().setChoosenOption("");

                        holder.btnOption.setBackground(context.getResources().getDrawable(R.drawable.notattempted_option));
                        holder.rlOption.setBackground(context.getResources().getDrawable(R.drawable.rectangleshape));

                    }
                    else{
                        // The tag lets the new view be compared with selected_view. If they
                        // differ, performClick runs the old view's listener while the stored
                        // choice still equals the old position, so that listener takes the
                        // clearing branch. Example: "3" is chosen and row 5 is tapped; the tags 5
                        // and 3 differ, row 3 clears the choice to "", and then "5" is stored.
                        v.setTag(position);
                        if(selected_view!=null && !v.getTag().equals(selected_view.getTag()))
                            selected_view.performClick();

                        selected_view = v;
                        // A history object is created on first choice and set on the question, so
                        // the choice survives on the question data.
                        QuestionHistoryData obj = testQuestionData.getLastresumedQuestionHistory() != null ? testQuestionData.getLastresumedQuestionHistory() : new QuestionHistoryData();
                        obj.setChoosenOption("" + position);
                        testQuestionData.setLastresumedQuestionHistory(obj);

                        holder.btnOption.setBackground(context.getResources().getDrawable(R.drawable.circle_with_black_filled));
                        holder.rlOption.setBackground(context.getResources().getDrawable(R.drawable.blackborderrectangleshape));

                    }
                }
            });

            // Mirrors the button listener so that tapping anywhere in the row toggles the same
            // choice; selected_view may therefore end up being the row layout.
            holder.rlOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (testQuestionData.getLastresumedQuestionHistory() != null && testQuestionData.getLastresumedQuestionHistory().getChoosenOption().equals("" + position)) {
                        selected_view = null;
                        testQuestionData.getLastresumedQuestionHistory().setChoosenOption("");

                        holder.btnOption.setBackground(context.getResources().getDrawable(R.drawable.notattempted_option));
                        holder.rlOption.setBackground(context.getResources().getDrawable(R.drawable.rectangleshape));

                    }
                    else{
                        v.setTag(position);
                        if(selected_view!=null && !v.getTag().equals(selected_view.getTag()))
                            selected_view.performClick();

                        selected_view = v;
                        QuestionHistoryData obj = testQuestionData.getLastresumedQuestionHistory() != null ? testQuestionData.getLastresumedQuestionHistory() : new QuestionHistoryData();
                        obj.setChoosenOption("" + position);
                        testQuestionData.setLastresumedQuestionHistory(obj);

                        holder.btnOption.setBackground(context.getResources().getDrawable(R.drawable.circle_with_black_filled));
                        holder.rlOption.setBackground(context.getResources().getDrawable(R.drawable.blackborderrectangleshape));

                    }
                }
            });

        }
        else{
            // The answer string is compared with the position; for example, answer "4" marks row 4
            // correct and the other nine rows incorrect.
            if(testQuestionData.getAnswer().equals("" + position))
            {
                holder.btnOption.setBackground(context.getResources().getDrawable(R.drawable.correct_option));
            }
            else{
                holder.btnOption.setBackground(context.getResources().getDrawable(R.drawable.incorrect_option));
            }
        }
        return view;
    }

    @Override

    public int getCount() {
        // The count is fixed at ten, one row per digit.
        return 10;
    }

    /**
     * Holds the three lookups for a single row; it is used only as a container here.
     */
    class RVViewHolder extends RecyclerView.ViewHolder {
        Button btnOption;
        TextView tvOption;
        RelativeLayout rlOption;

        RVViewHolder(View itemView) {
            super(itemView);
            btnOption = itemView.findViewById(R.id.btnOption);
            tvOption = itemView.findViewById(R.id.tvOption);
            rlOption = itemView.findViewById(R.id.rlOption);

        }
    }
}
