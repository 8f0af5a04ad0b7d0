/*
 * Binds the cards of a horizontal notice list. Each item's mnCardType, returned as the view type,
 * picks either a notice card or a "VIEW ALL" tile. A notice card shows the date and time derived
 * from its created seconds, its title and its subject name, plus a type label, button text and
 * icon chosen by content type. Tapping a card opens the YouTube, image or detail activity with the
 * notice id and batchIds in a Bundle. The context must be a BaseActivity, because every click
 * handler casts it to open activities.
 */
package com.quavodor.school.modules.noticeboard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.modules.dashboard.model.constants.DASHBOARD_ITEM_TYPE;
import com.quavodor.school.modules.noticeboard.controller.ImageTypeNoticeBoardActivity;
import com.quavodor.school.modules.noticeboard.controller.NoticeBoardActivity;
import com.quavodor.school.modules.noticeboard.controller.NoticeBoardDetailActivity;
import com.quavodor.school.modules.noticeboard.controller.YouTubeNoticeActivity;
import com.quavodor.school.modules.noticeboard.model.constant.NoticeBoardConstants;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;

import java.util.ArrayList;
import java.util.Date;

public class NoticeBoardItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every element needs its mnCardType set, since that value becomes the view type;
     * NoticeBoardBottomSheetAdapter sets NOTICE_BOARD on each notice before building this adapter.
     */
    private ArrayList<NoticeBoardData> noticeBoardArrayList;
    private Context mContext;
    /**
     * Passed unchanged in the Bundle of every activity opened from a notice card.
     */
    private String batchIds;

    public NoticeBoardItemAdapter(Context context, String batchIds, ArrayList<NoticeBoardData> list) {
        this.mContext = context;
        this.noticeBoardArrayList = list;
        this.batchIds = batchIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two notice board types leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case DASHBOARD_ITEM_TYPE.NOTICE_BOARD:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.notice_board_view, parent, false);
                viewHolder = new NoticeBoardViewHolder(view2);
                break;

            case DASHBOARD_ITEM_TYPE.NOTICE_BOARD_VIEW_ALL:
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.view_all_layout, parent, false);
                viewHolder = new ViewAllNoiceViewHolder(view3);
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case DASHBOARD_ITEM_TYPE.NOTICE_BOARD:
                setNoticeData(holder, position);
                break;
            case DASHBOARD_ITEM_TYPE.NOTICE_BOARD_VIEW_ALL:
                ViewAllNoiceViewHolder viewAllNoiceViewHolder = (ViewAllNoiceViewHolder) holder;
                // The tile opens NoticeBoardActivity with no extras.
                viewAllNoiceViewHolder.tvViewAll.setText("VIEW ALL");
                viewAllNoiceViewHolder.llViewAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mContext).openActivity(NoticeBoardActivity.class);
                    }
                });
                break;

        }
    }

    private class ViewAllNoiceViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvViewAll;
        private LinearLayout llViewAll;

        public ViewAllNoiceViewHolder(View view) {
            super(view);
            tvViewAll = (TextView) view.findViewById(R.id.tvViewAll);
            llViewAll = view.findViewById(R.id.llViewAll);

        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here; unlike getItem, this method has no null check.
        return this.noticeBoardArrayList.size();
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns list.get(position), which throws
     * for a position outside the list.
     */
    public AppData getItem(int position) {
        if (this.noticeBoardArrayList != null && this.noticeBoardArrayList.size() > 0) {
            return this.noticeBoardArrayList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return this.noticeBoardArrayList.get(position).getMnCardType();
    }

    private class NoticeBoardViewHolder extends RecyclerView.ViewHolder {
        private ImageView lottieAnimationView;
        private TextView tvTitle;
        private TextView tvType;
        private TextView tvSubjectName;
        private TextView tvDate;
        private TextView tvTime;
        private ImageView ivIcon;
        private TextView btnWatchVideo;
        RelativeLayout rlContentHolder;

        public NoticeBoardViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvType = (TextView) itemView.findViewById(R.id.tvType);
            tvSubjectName = (TextView) itemView.findViewById(R.id.tvSubjectName);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            btnWatchVideo = itemView.findViewById(R.id.btnWatchVideo);
            rlContentHolder = itemView.findViewById(R.id.rlContentHolder);
            lottieAnimationView = itemView.findViewById(R.id.lottieAnimationView);
        }
    }

    /**
     * Both gradient helpers replace the view background with a gradient running from bottom-left
     * to top-right through the given colours, evenly spaced.
     */
    private void setGradient(View view, int color1, int color2, int color3) {
        view.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{color1, color2, color3}));
    }

    private void setGradient(View view, int color1, int color2) {
        view.setBackgroundDrawable(new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{color1, color2}));
    }

    private void setNoticeData(RecyclerView.ViewHolder holder, int position) {
        NoticeBoardViewHolder noticeBoardViewHolder = (NoticeBoardViewHolder) holder;
        NoticeBoardData noticeBoardData = noticeBoardArrayList.get(position);
        // The first two stops share one colour, so the first half of the gradient is solid before
        // it blends into the third colour.
        setGradient(noticeBoardViewHolder.lottieAnimationView, Color.parseColor("#2B4D91"), Color.parseColor("#2B4D91"), Color.parseColor("#1F2B31"));
        // Multiplying by a long literal does the seconds-to-milliseconds conversion in long
        // arithmetic; for example, 90 seconds becomes 90000 ms.
        Date date = new Date(noticeBoardData.getCreated() * 1000L);
        String createdDate = Utils.convertDateObjectInFormat(date, "MMM dd,yyyy");
        // "hh:mm aa" gives 12-hour time with an AM/PM marker, taken from the same instant as the
        // date above.
        String formattedTime = Utils.convertDateObjectInFormat(date, "hh:mm aa");

        noticeBoardViewHolder.tvDate.setText(createdDate);
        noticeBoardViewHolder.tvTime.setText(formattedTime);
        noticeBoardViewHolder.tvTitle.setText(noticeBoardData.getNoticeTitle());

        // A subject id that is missing or not numeric parses to 0, so key 0 is looked up in
        // SUBJECT_NAME_MAP.
        noticeBoardViewHolder.tvSubjectName.setText(SubjectDesignConstants.SUBJECT_NAME_MAP.get(Utils.parseInt(noticeBoardData.getSubjectId(), 0)));

        // A new listener is attached on each bind and captures this position's item, so a recycled
        // holder opens the notice it currently shows.
        noticeBoardViewHolder.rlContentHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noticeBoardData.getId() != null && !noticeBoardData.getId().isEmpty()) {
                    Bundle bundle = new Bundle();
                    // Defaults to -1 when the id is not numeric, and in that case nothing is
                    // opened.
                    int noticeId = Utils.parseInt(noticeBoardData.getId(), -1);
                    if (noticeId != -1) {
                        bundle.putInt("noticeId", noticeId);
                        bundle.putString("batchIds", batchIds);
                        // YouTube notices open YouTubeNoticeActivity and image notices open
                        // ImageTypeNoticeBoardActivity; PDF, DOC, web URL and any other type go to
                        // NoticeBoardDetailActivity.
                        if(noticeBoardData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_YOU_TUBE) {
                            ((BaseActivity) mContext).openActivity(YouTubeNoticeActivity.class, bundle);
                        } else if(noticeBoardData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_IMAGE) {
                            ((BaseActivity) mContext).openActivity(ImageTypeNoticeBoardActivity.class, bundle);
                        } else {
                            ((BaseActivity) mContext).openActivity(NoticeBoardDetailActivity.class, bundle);
                        }
                    }
                }
            }
        });
        // Only these five content types set the type label, button text and icon; for any other
        // type this switch leaves all three views unchanged.
        switch (noticeBoardData.getContentType()) {
            case NoticeBoardConstants.CONTENT_TYPE_PDF:
                noticeBoardViewHolder.tvType.setText("PDF");
                noticeBoardViewHolder.btnWatchVideo.setText("Open PDF");
                noticeBoardViewHolder.ivIcon.setImageResource(R.drawable.ic_pdf);
                break;
            case NoticeBoardConstants.CONTENT_TYPE_IMAGE:
                noticeBoardViewHolder.tvType.setText("Image");
                noticeBoardViewHolder.btnWatchVideo.setText("Show Image");
                noticeBoardViewHolder.ivIcon.setImageResource(R.drawable.ic_image);
                break;
            case NoticeBoardConstants.CONTENT_TYPE_DOC:
                noticeBoardViewHolder.tvType.setText("DOC");
                noticeBoardViewHolder.btnWatchVideo.setText("Open Doc");
                noticeBoardViewHolder.ivIcon.setImageResource(R.drawable.ic_doc);
                break;
            case NoticeBoardConstants.CONTENT_TYPE_YOU_TUBE:
                noticeBoardViewHolder.tvType.setText("YouTube Video");
                noticeBoardViewHolder.btnWatchVideo.setText("Watch Recording");
                noticeBoardViewHolder.ivIcon.setImageResource(R.drawable.icon_youtube);
                break;
            case NoticeBoardConstants.CONTENT_TYPE_YOU_WEBURL:
                noticeBoardViewHolder.tvType.setText("WebURL");
                noticeBoardViewHolder.btnWatchVideo.setText("Open WebURL");
                noticeBoardViewHolder.ivIcon.setImageResource(R.drawable.ic_weburl);
                break;
        }
    }


}
