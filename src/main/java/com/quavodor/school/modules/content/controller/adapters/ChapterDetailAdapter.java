/*
 * Lists a chapter's test and study entries as rows, each decoded from one string that carries a
 * title, one or two action labels and an unlock flag. onBindViewHolder fills a recycled row
 * through setDataToViews and then wires its clicks through setListener. Action-button clicks go to
 * handleTestClicks with the row title, the button label and the row position. A tap on the row
 * itself is dispatched by its exact title to one of four other callbacks on the listener.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.content.model.listener.ItemClickListener;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;

public class ChapterDetailAdapter extends RecyclerView.Adapter<ChapterDetailAdapter.ViewHolder> {

    private Context mContext;
    private int lastPosition = -1;
    private OnChapterDetailAdapterRowClick onChapterDetailAdapterRowClick;
    /**
     * Encoded row strings; null or empty means no rows.
     */
    private ArrayList<String> tesTypes;
    public ChapterDetailAdapter(Context context, ArrayList<String> testTypes, OnChapterDetailAdapterRowClick listener) {
        mContext = context;
        tesTypes = testTypes;
        // Stable ids are simply the row positions returned by getItemId.
        setHasStableIds(true);
        onChapterDetailAdapterRowClick = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_textbook_list_item, parent,
                        false);

        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Guards against a null or empty list; getItemCount already reports 0 rows for a null
        // list.
        if (tesTypes == null || tesTypes.size() == 0) {
            return;
        }

        setDataToViews(viewHolder, position);

        // Listeners are attached again on every bind because the holder may be recycled from
        // another row.
        setListener(viewHolder);

    }

    private void setListener(final ViewHolder viewHolder) {
        viewHolder.btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChapterDetailAdapterRowClick != null) {
                    // The button's tag holds the row position set in setDataToViews;
                    // handleTestClicks receives the row title as testType and the button's label
                    // as the action.
                    onChapterDetailAdapterRowClick.handleTestClicks(viewHolder.tvTextbookName.getText().toString(), viewHolder.btnFirst.getText().toString(), (Integer) viewHolder.btnFirst.getTag());
                }
            }
        });
        viewHolder.btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChapterDetailAdapterRowClick != null) {
                    onChapterDetailAdapterRowClick.handleTestClicks(viewHolder.tvTextbookName.getText().toString(), viewHolder.btnSecond.getText().toString(), (Integer) viewHolder.btnSecond.getTag());
                }
            }
        });
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                // Row taps are matched on the displayed title; any title other than these four
                // does nothing.
                switch(viewHolder.tvTextbookName.getText().toString()) {
                    case "Revision Notes":
                        if (onChapterDetailAdapterRowClick != null) {

                            onChapterDetailAdapterRowClick.onRevisionNotesClick();
                        }
                        break;
                    case "Solutions":
                        if (onChapterDetailAdapterRowClick != null) {

                            onChapterDetailAdapterRowClick.onTextbookSolutionsClick();
                        }
                        break;
                    case "Study Material":
                        if (onChapterDetailAdapterRowClick != null) {
                            onChapterDetailAdapterRowClick.onStudyMaterialClick();
                        }
                        break;
                    case "Popular Questions":
                        if (onChapterDetailAdapterRowClick != null) {
                            onChapterDetailAdapterRowClick.onPopularQuestionsClick();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLongClick(int position, View view) {

            }
        });
    }

    private void setDataToViews(ViewHolder viewHolder, int position) {

        setLayoutParams (viewHolder, position);
        // Buttons and lock views are hidden first, so a recycled holder shows none of its previous
        // row's state.
        viewHolder.btnFirst.setVisibility(View.GONE);
        viewHolder.btnSecond.setVisibility(View.GONE);
        viewHolder.rl_lock_test.setVisibility(View.GONE);
        viewHolder.rl_lock_test_Second.setVisibility(View.GONE);
        String testType = tesTypes.get(position);
        String title = "";
        // Format: "title:action1[:action2]_unlockedFlag"
        String[] typeParts = testType.split("_");
        // For 'Chapter Test:START:REPORT_0', typeParts[0] splits into the title 'Chapter Test' and
        // two labels, and the flag is 0; only the first piece after an underscore is read.
        String[] actionArr = typeParts[0].split(":");
        int i = 0;
        if (typeParts.length > 1) {
            // The flag must be an integer or parseInt throws NumberFormatException; with no
            // underscore it stays 0.
            i = Integer.parseInt(typeParts[1]);
        }
        // A valid offline user in switch mode counts as unlocked whatever the string's flag says.
        if ((OfflineUtils.isValidOfflineUser) && (SharedPrefUtils.getSwitchMode())) {
            i = 1;
        }
        // One label gives one button, whose lock shows unless the flag is 1 or the label is
        // REPORT, so 'Mock:START_0' shows START with its lock.
        if (actionArr.length == 2) {
            viewHolder.btnFirst.setText(actionArr[1]);
            viewHolder.btnFirst.setVisibility(View.VISIBLE);
            viewHolder.btnSecond.setVisibility(View.GONE);
            viewHolder.btnFirst.setTag(position);
            if (i != 1 && !actionArr[1].equals("REPORT")) {
                viewHolder.rl_lock_test.setVisibility(View.VISIBLE);
            }
        }
        else if (actionArr.length == 3){
            // With two labels both buttons show; the second lock depends only on the flag, while
            // the first also skips REPORT. A title with no colon gets no buttons at all.
            viewHolder.btnFirst.setVisibility(View.VISIBLE);
            viewHolder.btnSecond.setVisibility(View.VISIBLE);
            viewHolder.btnFirst.setText(actionArr[1]);
            viewHolder.btnSecond.setText(actionArr[2]);
            viewHolder.btnFirst.setTag(position);
            viewHolder.btnSecond.setTag(position);
            if (i != 1 && !actionArr[1].equals("REPORT")) {
                viewHolder.rl_lock_test.setVisibility(View.VISIBLE);
            }
            if (i != 1) {
                viewHolder.rl_lock_test_Second.setVisibility(View.VISIBLE);
            }
        }
        title = actionArr[0];
        viewHolder.tvTextbookName.setText(title);
    }

    private void setLayoutParams(ViewHolder viewHolder, int position) {

        // The cast requires the row's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)viewHolder.rl_parent_layout.getLayoutParams();
        // Only the first row gets the top margin; the others are reset to zero because holders are
        // reused.
        if(position == 0){
            params.setMargins(0,(int) mContext.getResources().getDimension(R.dimen.margin_30dp),0,0);
        } else {
            params.setMargins(0,0,0,0);
        }
        viewHolder.rl_parent_layout.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        if (tesTypes == null) {
            return 0;
        }
        return tesTypes.size();
    }

    /**
     * Only replaces the list; the caller must notify the adapter for the rows to redraw.
     */
    public void setTestType(ArrayList<String> testType) {
        this.tesTypes = testType;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one row's views; a tap anywhere on the row goes to the ItemClickListener that
     * setListener installs, which must be set before the first tap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ItemClickListener clickListener;

        private RelativeLayout rl_lock_test, rl_lock_test_Second;
        public final TextView btnFirst;
        public final TextView btnSecond;
        public final View parentView;
        public final TextView tvTextbookName;
        private final RelativeLayout rl_parent_layout;

        public ViewHolder(View v) {
            super(v);
            parentView = v;
            tvTextbookName = (TextView) v.findViewById(R.id.tv_test_title);

            btnFirst = (TextView) v.findViewById(R.id.tvFirst);
            btnSecond = (TextView) v.findViewById(R.id.tvSecond);
            rl_lock_test =  (RelativeLayout) v.findViewById(R.id.rl_lock_test);
            rl_lock_test_Second = (RelativeLayout) v.findViewById(R.id.rl_lock_test_Second);
            rl_parent_layout = (RelativeLayout) v.findViewById(R.id.rl_parent_layout);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            clickListener.onClick(getPosition(), view);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;

        }
    }

    /**
     * Implemented by the hosting screen: handleTestClicks gets the title, label and position, and
     * the others fire on taps of rows with the matching title.
     */
    public interface  OnChapterDetailAdapterRowClick{
        void handleTestClicks(String testType, String actionPerformed, int position);
        void onRevisionNotesClick();
        void onTextbookSolutionsClick();
        void onStudyMaterialClick();
        void onPopularQuestionsClick();
    }
}
