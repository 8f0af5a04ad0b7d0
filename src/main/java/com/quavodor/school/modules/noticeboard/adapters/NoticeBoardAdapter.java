/*
 * Shows notice board categories as a numbered list of cards and reports a tapped card to the
 * listener. It keeps the given list reference rather than a copy, so anyone who changes the list
 * must notify the adapter. Each card's click handler looks up the row position at click time and
 * passes it, with that row's item, to onNoticeCategorySelect.
 */
package com.quavodor.school.modules.noticeboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;

import java.util.ArrayList;

public class NoticeBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<NoticeBoardData> noticeBoardCategoryList;
    private NoticeBoardAdapter.OnNoticeCategorySelectedListener listener;

    public NoticeBoardAdapter(Context context, ArrayList<NoticeBoardData> list, NoticeBoardAdapter.OnNoticeCategorySelectedListener listener) {
        mContext = context;
        noticeBoardCategoryList = list;
        this.listener = listener;
    }

    /**
     * Receives the row position and the matching NoticeBoardData of the tapped category card.
     */
    public interface OnNoticeCategorySelectedListener {
        void onNoticeCategorySelect(int position, NoticeBoardData noticeBoardData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.notice_board_category_layout, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new NoticeBoardCategoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeBoardCategoryViewHolder categoryViewHolder = (NoticeBoardCategoryViewHolder) holder;
        // Numbering is 1-based: the item at position 0 with category "Exams" shows "1. Exams".
        categoryViewHolder.tvCategory.setText((position + 1) + ". " + noticeBoardCategoryList.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return noticeBoardCategoryList.size();
    }

    private class NoticeBoardCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCategory;
        private CardView cvMain;
        public NoticeBoardCategoryViewHolder(View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            cvMain = (CardView) itemView.findViewById(R.id.cvMain);

            // The listener is attached once, when the holder is created. getAdapterPosition is
            // read at click time, so a recycled holder reports the row it currently shows.
            cvMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onNoticeCategorySelect(getAdapterPosition(),noticeBoardCategoryList.get(getAdapterPosition()));
                }
            });

        }
    }
}
