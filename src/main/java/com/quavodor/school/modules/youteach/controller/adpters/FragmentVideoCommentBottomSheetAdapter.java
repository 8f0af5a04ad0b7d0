/*
 * Binds a video's comments to a list that can end in a loading row during paging, and reports
 * delete taps to a callback. The loading row is an empty comment object added to the list itself.
 * Its view type is chosen by position together with the isLoadingAdded flag, so the footer methods
 * must be called in pairs. Each comment row shows the author's name, the text and the avatar.
 * Inactive comments get a muted italic style, and the delete icon appears only for the post owner
 * or the comment's author.
 */
package com.quavodor.school.modules.youteach.controller.adpters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.feed.controller.OnLoadMoreListener;
import com.quavodor.school.modules.youteach.model.data.YouTeachVideoCommentData;
import com.quavodor.school.widget.CircleImageView;

import java.util.ArrayList;

public class FragmentVideoCommentBottomSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private ArrayList<YouTeachVideoCommentData> commentDataList;
    private Context context;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True while the last list element is a placeholder for the loading row rather than a real
     * comment.
     */
    private boolean isLoadingAdded = false;
    private OnCallBackListener onCallBackListener;

    public FragmentVideoCommentBottomSheetAdapter(Context context1,
            ArrayList<YouTeachVideoCommentData> commentData, OnCallBackListener onCallBackListener) {
        commentDataList = commentData;
        context = context1;
        this.onCallBackListener = onCallBackListener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View v1 = inflater.inflate(R.layout.youteach_video_comment_layout, parent, false);
                viewHolder = new MyViewHolder(v1);
                break;
            case LOADING:
                View vLoading = inflater.inflate(R.layout.progress_item, parent, false);
                viewHolder = new LoadingVH(vLoading);
                break;
        }
        // An unknown view type returns null here, but getItemViewType only ever gives ITEM or
        // LOADING.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                YouTeachVideoCommentData selectedItem = commentDataList.get(position);
                MyViewHolder commentViewHolder = (MyViewHolder) holder;
                commentViewHolder.setData(selectedItem);
                break;
            case LOADING:
                // Do nothing
                break;
        }

    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by callers show up here without
     * a notify call.
     */
    public ArrayList<YouTeachVideoCommentData> getmVideoDataArrayList() {
        return commentDataList;
    }

    public void setmVideoDataArrayList(ArrayList<YouTeachVideoCommentData> videoData) {
        this.commentDataList = videoData;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a list of 5 and a footer added: position 4 is LOADING and positions 0 to 3
        // are ITEM; with no footer, all five are ITEM.
        return (position == commentDataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends an empty comment as the footer's slot, so getItemCount includes the loading row.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        commentDataList.add(new YouTeachVideoCommentData());
        notifyItemInserted(commentDataList.size() - 1);
    }


    /**
     * Requires a non-empty list whose last element is the footer; it removes that element whether
     * or not it really is the footer.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = commentDataList.size() - 1;
        YouTeachVideoCommentData item = commentDataList.get(position);

        if (item != null) {
            commentDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addItem(YouTeachVideoCommentData item) {
        // New comments go to the top and the rows below shift down by one.
        commentDataList.add(0, item);
        notifyItemInserted(0);
    }

    public void removeItem(YouTeachVideoCommentData item) {
        // Despite its name, this swaps in the given item wherever an id matches and redraws that
        // row; the row stays in the list. The id is compared as a string.
        for(int i =0; i < commentDataList.size(); i++ )
        {

            if(commentDataList.get(i).getId().equals(String.valueOf(item.getId()))){
                commentDataList.set(i, item);
                notifyItemChanged(i);
            }

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null == commentDataList) ? 0 : commentDataList.size();
    }

    /**
     * Builds "First Last", or just the first name when the last name is empty after
     * Utils.parseString.
     */
    private String setUserName(YouTeachVideoCommentData videoData) {
        String name= "";
        name += videoData.getUserFirstName();

        if(!(Utils.parseString(videoData.getUserLastName()).equals("") )) {
            name += " " + videoData.getUserLastName();
        }
        return name;
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View view) {
            super(view);
        }
    }

    public interface OnCallBackListener {
        public void onDeleteClick(YouTeachVideoCommentData commentData);
    }

    /**
     * Keeps the bound comment so a delete tap can report exactly which comment was tapped.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleImageView user_civ;
        private TextView user_name_tv;
        private TextView comment_tv;
        private ImageView comment_delete_iv;
        private YouTeachVideoCommentData commentData;

        public MyViewHolder(View itemView ) {
            super(itemView);
            user_civ = (CircleImageView) itemView.findViewById(R.id.user_civ);
            user_name_tv = (TextView) itemView.findViewById(R.id.user_name_tv);
            comment_tv = (TextView) itemView.findViewById(R.id.comment_tv);
            comment_delete_iv = (ImageView) itemView.findViewById(R.id.comment_delete_iv);
            comment_delete_iv.setOnClickListener(this);

        }

        /**
         * Rows are recycled, so every branch below sets the avatar, the style and the delete
         * icon's visibility; otherwise values from a previous comment would remain.
         */
        public void setData(YouTeachVideoCommentData commentData) {

            this.commentData = commentData;
            // get user name
            user_name_tv.setText(setUserName(commentData)) ;

            comment_tv.setText(commentData.getComment());

            // get profile image

            if (!TextUtils.isEmpty(commentData.getUserImage())) {
                // The user image is joined to CommonConstants.MN_DOMAIN_NAME to form the full
                // image URL.
                Utils.fetchImageFromNetwork(CommonConstants.MN_DOMAIN_NAME + commentData.getUserImage(), user_civ);
            } else {
                user_civ.setImageDrawable(context.getResources().getDrawable(R.drawable.default_image));
            }

            int loggedInUserId = QuavodorApplication.getInstance().getLoggedInUserId();
            // Ids that fail to parse become 0 before they are compared with the logged-in id.
            int videoPostOwnerId = Utils.parseInt(commentData.getPostOwnerId(), 0);
            int commentOwnerId = Utils.parseInt(commentData.getUserId(), 0);

            // An isActive value of "0" marks the comment inactive; it can't be deleted and is
            // drawn muted.
            if(commentData.getIsActive().equals("0")) {

                comment_delete_iv.setVisibility(View.GONE);
                applyDeActiveCommentStyle();

            } else {

                applyActiveCommentStyle();

                // For an active comment, the post owner can delete any comment and the author can
                // delete their own; nobody else sees the icon.
                if (loggedInUserId == videoPostOwnerId) {
                    comment_delete_iv.setVisibility(View.VISIBLE);

                } else if (loggedInUserId == commentOwnerId) {
                    comment_delete_iv.setVisibility(View.VISIBLE);

                } else {
                    comment_delete_iv.setVisibility(View.GONE);
                }

            }

        }

        /**
         * Undoes every change made by applyDeActiveCommentStyle (typeface, start icon, colour),
         * which a recycled row may still carry.
         */
        private void applyActiveCommentStyle() {
            // text style
            comment_tv.setTypeface(null, Typeface.NORMAL);

            // no start icon
            comment_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0);

            // text color
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                comment_tv.setTextColor(ContextCompat.getColor(context, R.color.text_primary_dark_2));
            } else {
                comment_tv.setTextColor(context.getResources().getColor(R.color.text_primary_dark_2));
            }
        }
        private void applyDeActiveCommentStyle() {

            // text style
            comment_tv.setTypeface(null, Typeface.ITALIC);

            // blocked icon at the start
            comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block_gray_24dp,0,0,0);

            // text color text_secondary_2
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                comment_tv.setTextColor(ContextCompat.getColor(context, R.color.text_secondary_2));
            } else {
                comment_tv.setTextColor(context.getResources().getColor(R.color.text_secondary_2));
            }

        }

        /**
         * The callback receives the comment last bound to this holder.
         */
        @Override
        public void onClick(View view) {
            if( view.getId()== R.id.comment_delete_iv) {
                onCallBackListener.onDeleteClick(commentData);
            }

        }
    }
}
