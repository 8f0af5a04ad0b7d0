/*
 * Lists the sub-categories of one notice board category, each row holding a title and a horizontal
 * nested list of its notices. setData builds the title from the category number, the row position
 * and the category and sub-category names. It marks every notice as a NOTICE_BOARD card and hands
 * the notices to a new NoticeBoardItemAdapter along with batchIds. For pagination,
 * addLoadingFooter appends an empty placeholder and sets isLoadingAdded so the last row uses the
 * progress layout, and removeLoadingFooter clears the flag and takes the placeholder off again.
 */
package com.quavodor.school.modules.noticeboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.doubts.controller.OnLoadMoreListener;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardCard;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;

import java.util.ArrayList;

public class NoticeBoardBottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NoticeBoardData> noticeBoardDataList;
    private Context context;
    private String categoryName;
    private String categoryNo;
    private String batchIds;
    /**
     * Category number used as the leading part of every row title.
     */
    private int position;
    //pagination
    private OnLoadMoreListener onLoadMoreListener;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True while the placeholder from addLoadingFooter is the last element of the list.
     */
    private boolean isLoadingAdded = false;
    private OnCallBackListener onCallBackListener;

    public NoticeBoardBottomSheetAdapter(Context context, String batchIds, String categoryName, String categoryNo,int position, ArrayList<NoticeBoardData> list, OnCallBackListener onCallBackListener) {
        this.noticeBoardDataList = list;
        this.context = context;
        this.categoryName = categoryName;
        this.categoryNo = categoryNo;
        this.batchIds = batchIds;
        this.position = position;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than ITEM or LOADING leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View view_playlist = inflater.inflate(R.layout.notice_board_bs_adapter_layout, parent, false);
                viewHolder = new MyViewHolder(view_playlist);
                break;
            case LOADING:
                View view_progress = inflater.inflate(R.layout.progress_item, parent, false);
                viewHolder = new LoadingVH(view_progress);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                myViewHolder.setData(this.noticeBoardDataList.get(position));
                break;
            case LOADING:
                break;
        }
    }

    public ArrayList<NoticeBoardData> getNoticeBoardDataList() {
        return noticeBoardDataList;
    }

    public void setNoticeBoardDataList(ArrayList<NoticeBoardData> noticeBoardDataList) {
        this.noticeBoardDataList = noticeBoardDataList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row, and only while the footer flag is set, is LOADING. For example, with
        // 5 entries after the footer was added, position 4 uses the progress layout and positions
        // 0 to 3 are ITEM.
        return (position == noticeBoardDataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }


    // View Holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView rvItemList;
        private NoticeBoardCard noticeBoardData;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            rvItemList = (RecyclerView) itemView.findViewById(R.id.rvItemList);
        }

        public void setData(NoticeBoardData noticeBoardData) {
            // With category number 2, row 0, category "exams" and sub-category "Term 1", the title
            // reads "2.1 EXAMS - Term 1".
            String name = NoticeBoardBottomSheetAdapter.this.position + "."+(getAdapterPosition()+1)+" "+
                    NoticeBoardBottomSheetAdapter.this.categoryName.toUpperCase() + " - " + noticeBoardData.getSubCategoryName();

            tvTitle.setText(name);
            // Sets up the nested list to scroll horizontally, with its own nested scrolling and
            // focus turned off so it does not take scroll or focus from the outer list.
            rvItemList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NoticeBoardBottomSheetAdapter.this.context, LinearLayoutManager.HORIZONTAL, false);
            rvItemList.setLayoutManager(linearLayoutManager);
            rvItemList.setNestedScrollingEnabled(false);
            rvItemList.setFocusable(false);
            rvItemList.setPadding(20, 20, 20, 0);
            ArrayList<NoticeBoardData> list = noticeBoardData.getNoticeList();
            // Setting NOTICE_BOARD on each notice makes NoticeBoardItemAdapter's getItemViewType
            // pick the notice card layout. This changes the notice objects held in the shared
            // data.
            for(int i=0 ; i< list.size();i++){
                // notice board card view type
                list.get(i).setMnCardType(DASHBOARD_ITEM_TYPE.NOTICE_BOARD);
            }
            // A new inner adapter is built on every bind, so the nested list always shows the
            // notices of the item just bound.
            NoticeBoardItemAdapter noticeBoardItemAdapter = new NoticeBoardItemAdapter(NoticeBoardBottomSheetAdapter.this.context, NoticeBoardBottomSheetAdapter.this.batchIds, list);
            rvItemList.setAdapter(noticeBoardItemAdapter);
        }
    }


    //pagination
    public void addLoadingFooter() {
        // The flag is set before the insert notification, so when the new last row binds,
        // getItemViewType already reports LOADING for it.
        isLoadingAdded = true;
        noticeBoardDataList.add(new NoticeBoardData());
        notifyItemInserted(noticeBoardDataList.size() - 1);
    }

    /**
     * Expects a non-empty list whose last element is the placeholder. It clears the flag, then
     * removes and notifies that last row if the element is non-null.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = noticeBoardDataList.size() - 1;
        AppData item = noticeBoardDataList.get(position);
        if (item != null) {
            noticeBoardDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItem(AppData item) {
    }

    public void addItem(NoticeBoardData item) {
        // Inserts at the top, shifting every existing row down by one position.
        noticeBoardDataList.add(0, item);
        notifyItemInserted(0);
    }


    public interface OnCallBackListener {
        public void onListItemClick(NoticeBoardData feedData);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (noticeBoardDataList == null) ? 0 : noticeBoardDataList.size();
    }
}
