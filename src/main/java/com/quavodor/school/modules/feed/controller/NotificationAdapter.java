/*
 * Shows a list of feed notifications in a RecyclerView, one row per Notification, with the acting
 * user's bold clickable name, an activity phrase, a story line and a post image. Each row looks up
 * its user in the user map of the shared FeedNotificationData, so the adapter's list and that map
 * have to come from the same data. Tapping a row marks an unread notification read locally, sends
 * a mark_item_read request through FeedManager with this adapter as listener, and then opens
 * OpenCardActivity for the item. Tapping the avatar or the name opens that user's profile.
 */
package com.quavodor.school.modules.feed.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.modules.feed.model.data.FeedNotificationData;
import com.quavodor.school.modules.feed.model.data.Notification;
import com.quavodor.school.modules.feed.model.data.UserData;
import com.quavodor.school.modules.user.model.manager.FeedManager;
import com.quavodor.school.modules.user.model.parser.FeedParser;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements OnAPIResponseListener {

    /**
     * One image loader taken from the application serves both the post image and the avatar of
     * every row.
     */
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    /**
     * onBindViewHolder looks up each row's user in this object's user map; its notification list
     * is only used to seed notificationList in the constructor.
     */
    private FeedNotificationData data;
    private Context context;
    private List<Notification> notificationList;

    public List<Notification> getNotificationList() {
        return notificationList;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to trigger a refresh
     * itself; the list must not be null, because getItemCount reads its size.
     */
    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }

    public NotificationAdapter(FeedNotificationData data, Context context) {
        this.data = data;
        this.context = context;
        this.notificationList = data.getNotificationList();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_notification_adapter, parent, false);
        return new NotificationViewHolder(view);

    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final Notification notificationData = notificationList.get(position);


        holder.postIv.setImageUrl(notificationData.getImage(), imageLoader);
        holder.tvStory.setText(notificationData.getStory());

        // The user id arrives as text, and -1 is passed as the fallback for a value that can't be
        // parsed; a user missing from the map leaves userdata null, and every later step checks
        // for that.
        final int parseInt = Utils.parseInt(notificationData.getUserId(), -1);
        final UserData userdata = data.getUserData().get(parseInt);

        if (userdata != null && userdata.getProfileImageLink() != null) {
            holder.userImage.setImageUrl(userdata.getProfileImageLink(), imageLoader);
        }
        holder.userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userdata != null) {
                    ProfileUtils.goToOtherUsersProfile(context, userdata.getUserId());
                }
            }
        });
        // With no user the name is empty, so the row shows only the activity phrase and gets no
        // clickable span. Names longer than 44 characters are shortened before they are escaped,
        // so the span below is measured on the shortened name.
        String name = userdata != null ? userdata.getFullName() : "";
        if (name.length() > 44) {
            name = CommonUtils.ellipsize(name, 44);
        }
        String activity;

        // Activity code 2 means a like and 3 a comment; any other code leaves only the bold name.
        if (notificationData.getActivity() == 2) {
            activity = " liked your post";
        } else if (notificationData.getActivity() == 3) {

            activity = " commented on your post";
        } else {
            activity = "";
        }
        // The name is escaped so that it is shown as plain text inside the bold tag
        String html = "<b>" + TextUtils.htmlEncode(name) + "</b>" + activity;


        Spannable spannable = Spannable.Factory.getInstance()
                .newSpannable(Html.fromHtml(html));
        // Html.fromHtml decodes the escaped name back to its plain text. For example, "A & B"
        // becomes "A &amp; B" in the HTML but is shown as 5 characters, so the span from 0 to
        // name.length() covers exactly the bold name.
        if (name.length() > 0) {
            spannable.setSpan(
                    new MyClickableSpan(parseInt),
                    0,
                    name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder
                .activity_text
                .setText(spannable);
        holder
                .activity_text
                .setMovementMethod(LinkMovementMethod.getInstance());


        // Read rows are white and unread rows use the list-pressed color; the color is set on
        // every bind because a recycled holder still has the previous row's background.
        if (notificationData.getIsRead() == 1) {
            holder.llHead.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.llHead.setBackgroundColor(context.getResources().getColor(R.color.listPressed));
        }
        holder.llHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an unread notification changes. The model and the background are updated
                // before the request is sent, so the row looks read at once whatever the server
                // returns, and the empty callbacks below do nothing with that response.
                if (notificationData.getIsRead() == 0) {
                    notificationData.setIsRead(1);
                    holder.llHead.setBackgroundColor(context.getResources().getColor(R.color.white));
                    FeedManager manager = new FeedManager(new FeedParser(), NotificationAdapter.this);
                    manager.putNotificationRead("mark_item_read", notificationData.getItemId());
                }
                // The post opens even when the notification was already read; the "itemId" key
                // matches the extra OpenCardActivity reads to fetch the item.
                Intent intent = new Intent(context, OpenCardActivity.class);
                intent.putExtra("itemId", notificationData.getItemId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {

    }

    @Override
    public void onInternalServerError(String tag, String message) {

    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {

    }

    /**
     * Holds the row's views, found once per inflated layout, so binding doesn't repeat the
     * findViewById calls.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView userImage;
        private TextView activity_text;
        private TextView tvStory;
        private TextView date;
        private NetworkImageView postIv;
        private LinearLayout llHead;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            userImage = (CircleImageView) itemView.findViewById(R.id.userImage);
            activity_text = (TextView) itemView.findViewById(R.id.activity_text);
            tvStory = (TextView) itemView.findViewById(R.id.tvStory);
            date = (TextView) itemView.findViewById(R.id.date);
            postIv = (NetworkImageView) itemView.findViewById(R.id.postIv);
            llHead = (LinearLayout) itemView.findViewById(R.id.llHead);
        }
    }

    /**
     * Span over the bold name that opens the profile for the id parsed in onBindViewHolder; it is
     * drawn black and without underline so it looks like the rest of the bold text.
     */
    class MyClickableSpan extends ClickableSpan {

        int userId;

        public MyClickableSpan(int parseInt) {
            userId = parseInt;
        }

        @Override
        public void onClick(View textView) {
            ProfileUtils.goToOtherUsersProfile(context, userId);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // set to false to remove underline
            ds.setColor(Color.BLACK);
        }
    }
}
