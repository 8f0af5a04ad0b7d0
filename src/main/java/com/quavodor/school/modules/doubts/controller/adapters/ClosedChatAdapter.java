/*
 * Renders a list of chat messages into RecyclerView rows, each inflated from one message layout.
 * Binding runs renderChatMessageInView, which fills the message text or an inline image thumbnail,
 * then the timestamp, then picks the bubble side and shape by comparing each message's direction
 * with the one before it. The adapter works on the caller's own list, and setList appends to it.
 * Tapping a thumbnail opens the image viewer through the context, which must be a BaseActivity.
 */
package com.quavodor.school.modules.doubts.controller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.applozic.mobicomkit.api.conversation.Message;
import com.applozic.mobicommons.commons.core.utils.DateUtils;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.feed.controller.ImageViewerActivity;
import com.quavodor.school.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClosedChatAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Once the constructor runs, this holds the caller's list by reference, and the empty
     * ArrayList initializer is replaced.
     */
    private List<Message> messageList = new ArrayList<Message>();

    public ClosedChatAdapter(Context context, List<Message> messageList) {
        this.context = context;
        this.messageList = messageList;
    }


    /**
     * Inflates closed_chat_message_view for every row whatever the viewType, so every holder is a
     * ChatMessageViewHolder; the null branch is taken only when the context yields no inflater
     * service.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /***  To create view for a chat message item */
        RecyclerView.ViewHolder holder = null;
       LayoutInflater messageInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (messageInflater == null) {
            return null;
        }

        View view = messageInflater.inflate(R.layout.closed_chat_message_view, parent, false);
        holder = new ChatMessageViewHolder(view);

        return holder;
    }

    /**
     * Every position is bound as a chat message, and renderChatMessageInView casts the holder,
     * relying on onCreateViewHolder producing only ChatMessageViewHolders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        /***
         * To set value in item view
         */
        renderChatMessageInView(holder, position);
    }

    /**
     * Labels a date header with "Today" when DateUtils finds the creation time on the current day.
     * Otherwise it shows the full weekday, abbreviated month, two-digit day and four-digit year in
     * the default locale. The holder must be a DateViewHolder or the cast throws.
     */
    private void renderDateView(RecyclerView.ViewHolder holder, int position) {
        // get the item
        Message chatMessage = getItem(position);
        DateViewHolder dateViewHolder = (DateViewHolder) holder;

        // formatted date based on locale
        SimpleDateFormat formatted_date = new SimpleDateFormat("EEEE, MMM dd, yyyy");
        Date date = new Date(chatMessage.getCreatedAtTime().longValue());

        // Show "Today" for messages created on the current day
        if (DateUtils.isSameDay(chatMessage.getCreatedAtTime())) {
            dateViewHolder.tvDate.setText("Today");
        } else {
            dateViewHolder.tvDate.setText(formatted_date.format(date));
        }
    }

    /**
     * The three steps write to separate views (content, then time and tick, then background,
     * margins and gravity), so their order does not change the result.
     */
    private void renderChatMessageInView(RecyclerView.ViewHolder holder, int position) {

        // get the chat message
        Message chatMessage = getItem(position);
        ChatMessageViewHolder chatViewHolder = (ChatMessageViewHolder) holder;

        // set chat message to item view
        setMessage(chatMessage, chatViewHolder);
        showDeliveryStatus(chatMessage, chatViewHolder);

        // set position of  chat item alignment
        setChatItemAlignment(chatMessage, chatViewHolder, position);
    }

    /**
     * Hides every content view first because holders are recycled; without this a row could keep
     * the text or thumbnail of the message it showed before. Null or empty message text leaves the
     * row with no content.
     */
    private void setMessage(Message chatMessage, ChatMessageViewHolder chatViewHolder) {
        chatViewHolder.tvMessage.setVisibility(View.GONE);
        chatViewHolder.media_thumb_container.setVisibility(View.GONE);
        chatViewHolder.ivMediaThumb.setVisibility(View.GONE);
        chatViewHolder.media_progress.setVisibility(View.GONE);
        chatViewHolder.tvMedia_size.setVisibility(View.GONE);
        chatViewHolder.tvAttachedFile.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(chatMessage.getMessage())) {
            String message = chatMessage.getMessage();
            chatViewHolder.tvMessage.setVisibility(View.VISIBLE);
            // For text containing an <img tag, only the part before the first tag becomes the
            // caption, passed through CommonUtils.removeHTMLTags. The first entry returned by
            // parseImageTag becomes the thumbnail. For 'Look <img ...>' the split gives 'Look ' as
            // the caption source.
            if (message.contains("<img")) {
                String[] chatMessageSplit = message.split("<img");
                String strExcludingImg = "";
                // If the text before the first <img already contains src=", no caption is shown
                // and the text view gets the empty string.
                if (!chatMessageSplit[0].contains("src=\"")) {
                    strExcludingImg = CommonUtils.removeHTMLTags(chatMessageSplit[0]);
                }
                chatViewHolder.tvMessage.setText(strExcludingImg);
                ArrayList<String> imgArray = CommonUtils.parseImageTag(message);
                if (imgArray.size() > 0) {
                    String url = imgArray.get(0);
                    if (url != null) {
                        chatViewHolder.media_thumb_container.setVisibility(View.VISIBLE);
                        chatViewHolder.ivMediaThumb.setVisibility(View.VISIBLE);
                        // Every "http:" in the URL becomes "https:" before loading, and this final
                        // copy is what the click listener captures, so the viewer opens the same
                        // address the thumbnail loaded.
                        final String fUrl = url.replace("http:", "https:");
                        chatViewHolder.ivMediaThumb.setImageUrl(fUrl, QuavodorApplication.getInstance().getImageLoader());
                        chatViewHolder.media_thumb_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showFullScreenImage(fUrl);
                            }
                        });
                    }
                }
            } else {
                chatViewHolder.tvMessage.setText(chatMessage.getMessage());
            }
        }
    }

    /**
     * Opens ImageViewerActivity with a one-item "imageUrls" list and "position" 0. The cast
     * requires the adapter's context to be a BaseActivity; any other context throws
     * ClassCastException on tap.
     */
    private void showFullScreenImage(String url) {
        Bundle bundle = new Bundle();
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(url);
        bundle.putStringArrayList("imageUrls", imageUrls);
        bundle.putInt("position", 0);
        ((BaseActivity) context).openActivity(ImageViewerActivity.class, bundle);
    }

    /**
     * A message starts a run when it is at position 0 or its direction differs from the previous
     * message. Run starts get the plain balloon and later messages the _ext variant, so directions
     * in, in, out give in/normal, in/ext, out/normal. Outgoing rows sit right with 96 pixels left
     * and 8 right margin, and incoming rows mirror that. Avatar and name stay hidden in every
     * branch.
     */
    private void setChatItemAlignment(Message chatMessage, ChatMessageViewHolder chatViewHolder, int position) {
        if (chatMessage.isTypeOutbox()) {
            chatViewHolder.ivUserImage.setVisibility(View.GONE);
            chatViewHolder.tvName.setVisibility(View.GONE);
            if(position == 0 || messageList.get(position - 1).isTypeOutbox() != chatMessage.isTypeOutbox())
                chatViewHolder.llChatItem.setBackgroundResource(R.drawable.balloon_outgoing_normal);
            else{
                chatViewHolder.llChatItem.setBackgroundResource(R.drawable.balloon_outgoing_normal_ext);
            }

            ((LinearLayout.LayoutParams) chatViewHolder.llChatItem.getLayoutParams()).setMargins(96, 0, 8, 0);
            chatViewHolder.llChatItemContainer.setGravity(Gravity.RIGHT);
        } else {
            chatViewHolder.ivUserImage.setVisibility(View.GONE);
            if (position != 0 && messageList.get(position - 1).isTypeOutbox() == chatMessage.isTypeOutbox()) {
                chatViewHolder.tvName.setVisibility(View.GONE);
                chatViewHolder.llChatItem.setBackgroundResource(R.drawable.balloon_incoming_normal_ext);
            } else {
                chatViewHolder.tvName.setVisibility(View.GONE);
                chatViewHolder.llChatItem.setBackgroundResource(R.drawable.balloon_incoming_normal);
            }
            ((LinearLayout.LayoutParams) chatViewHolder.llChatItem.getLayoutParams()).setMargins(8, 0, 96, 0);
            chatViewHolder.llChatItemContainer.setGravity(Gravity.LEFT);
        }
    }

    /**
     * Shows the creation time as formatted by DateUtils at 12 scaled pixels and hides the delivery
     * tick for every message.
     */
    public void showDeliveryStatus(Message chatMessage, ChatMessageViewHolder chatViewHolder) {
        chatViewHolder.tvTime.setText(DateUtils.getFormattedDate(chatMessage.getCreatedAtTime()));
        chatViewHolder.tvTime.setTextSize(12);
        chatViewHolder.ivTickMark.setVisibility(View.GONE);
    }

    /**
     * Appends to the list shared with the constructor's caller and sends no change notification,
     * so RecyclerView shows the new rows only after a notify call reaches this adapter.
     */
    public void setList(List<Message> list) {
        messageList.addAll(list);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getItemCount() - 1.
     */
    private Message getItem(int position) {
        return messageList.get(position);
    }


    /*************  ViewHolder class  **************/

    public static class ChatMessageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llChatItem;
        public LinearLayout llChatItemContainer;
        public LinearLayout chatContainer;
        public ImageView ivUserImage;
        public TextView tvDate;
        public FrameLayout flDateWrapper;
        public TextView tvName;
        public TextView tvMessage;
        public TextView tvTime;
        public ImageView ivTickMark;
        public NetworkImageView ivMediaThumb;
        public TextView tvMedia_size;
        public ProgressBar media_progress;
        public RelativeLayout media_thumb_container;
        public TextView tvAttachedFile;

        /**
         * Looks up each child view once when the row is inflated, so binding reuses the
         * references; an id absent from the layout leaves its field null.
         */
        public ChatMessageViewHolder(View itemView) {
            super(itemView);
            llChatItem = (LinearLayout) itemView.findViewById(R.id.llChatItem);
            llChatItemContainer = (LinearLayout) itemView.findViewById(R.id.llChatItemContainer);
            chatContainer = (LinearLayout) itemView.findViewById(R.id.chat_Container);
            ivUserImage = (ImageView) itemView.findViewById(R.id.ivUserImage);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            flDateWrapper = (FrameLayout) itemView.findViewById(R.id.flDateWrapper);
            tvName = (TextView) itemView.findViewById(R.id.textViewName);
            tvMessage = (TextView) itemView.findViewById(R.id.textViewMessage);
            tvTime = (TextView) itemView.findViewById(R.id.textViewTime);
            ivTickMark= (ImageView) itemView.findViewById(R.id.ivDeliveryStatus);
            ivMediaThumb= (NetworkImageView) itemView.findViewById(R.id.ivMediaThumb);
            tvMedia_size= (TextView) itemView.findViewById(R.id.tvMedia_size);
            media_progress= (ProgressBar) itemView.findViewById(R.id.media_progress);
            media_thumb_container= (RelativeLayout) itemView.findViewById(R.id.media_thumb_container);
            tvAttachedFile= (TextView) itemView.findViewById(R.id.tvAttachedFile);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {


        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for a layout with a tvDate view, which renderDateView reads.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;

        public DateViewHolder(View cardView) {
            super(cardView);
            tvDate = (TextView) cardView.findViewById(R.id.tvDate);
        }
    }
}
