/*
 * Lists the user's stored challenge notifications and opens the screen each tapped notification
 * calls for. onCreate wires the home button and fills the list with the first 20 stored
 * notifications for the current textbook and user. It then registers a local broadcast receiver,
 * decides whether the screen was reached from a notification, and clears the notification tray.
 * onResume and incoming broadcasts reload those first 20 rows into the existing adapter. A tap
 * routes by notification type to the test timer, the score screen or a plain delete, and also
 * posts an open-tracking call. Deletes run two seconds later on the main thread and reload the
 * list afterwards.
 */
package com.quavodor.school.modules.challenge.controller.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.challenge.controller.adapters.NotificationListAdapter;
import com.quavodor.school.modules.challenge.controller.utils.ChallengeUtility;
import com.quavodor.school.modules.challenge.model.constants.ChallengeConstants;
import com.quavodor.school.modules.challenge.model.data.NotificationData;
import com.quavodor.school.modules.challenge.model.data.TestStatsModel;
import com.quavodor.school.modules.challenge.model.manager.ChallengeNotificationDaoManager;
import com.quavodor.school.modules.user.model.manager.PushNotificationManager;
import com.quavodor.school.modules.user.model.parser.PushNotificationParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class ChallengeNotificationActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The finish messages are checked first and return at once. Only other broadcasts reach the
     * action checks, and both of those actions refresh the list from storage.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String action = intent.getAction();
            if (message != null && (message.equals("app_reopened_through_noitfication") || message.equals("finish_notification_activity"))) {
                finish();
                return;
            }
            if (action.equalsIgnoreCase("challenge_app_notification")) {
                reloadListData();
            }
            if (action.equalsIgnoreCase("notification_deleted")) {
                reloadListData();
            }
        }
    };
    /**
     * True when the launching intent carries no "TestStatsModel" list. It is forwarded as
     * "is_from_notificaiton" to the timer and score screens.
     */
    private boolean mIsFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_notification);
        setClickListeners();
        setListAdapter();
        registerReceivers();
        setIsNavigationThroughNotificationFlag();
        ChallengeUtility.clearChallengeNotificationTray(this);
    }

    private void setIsNavigationThroughNotificationFlag() {
        ArrayList<TestStatsModel> testStatsModels = getTestStatsArray();
        if (testStatsModels == null) {
            mIsFromNotification = true;
        } else {
            mIsFromNotification = false;
        }
    }

    /**
     * The receiver is registered through LocalBroadcastManager, so only broadcasts sent inside
     * this app process reach it. The actions here must match the ones mReceiver checks.
     */
    private void registerReceivers() {
        IntentFilter ifl = new IntentFilter();
        ifl.addAction("finish_notification_activity");
        ifl.addAction("app_reopened_through_noitfication");
        ifl.addAction("challenge_app_notification");
        ifl.addAction("notification_deleted");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, ifl);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, so that broadcasts arriving after the
        // activity is gone do not reload a destroyed list.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadListData();
    }

    /**
     * Depends on setListAdapter having run first. Because a footer was added before setAdapter,
     * the ListView returns a HeaderViewListAdapter, and the real adapter is unwrapped from it.
     * Each reload queries offset 0 with a limit of 20 for the current textbook and user.
     */
    private void reloadListData() {
        ListView listview = (ListView) findViewById(R.id.lv_notification);
        HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) listview.getAdapter();
        NotificationListAdapter adapter = (NotificationListAdapter) wrapperAdapter.getWrappedAdapter();
        int textBookId = ChallengeUtility.getUserTextBookId(QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        ChallengeNotificationDaoManager challengeNotificationDaoManager = new ChallengeNotificationDaoManager();
        ArrayList<NotificationData> notificationList = (ArrayList<NotificationData>) challengeNotificationDaoManager.getNextnNotifications(0, 20, textBookId, QuavodorApplication.getInstance().getNewProfileData().getUserId());
        adapter.setNotificationList(notificationList);
        adapter.notifyDataSetChanged();
    }

    private void setClickListeners() {
        findViewById(R.id.challenge_home).setOnClickListener(this);
    }

    /**
     * The adapter is both the list adapter and its scroll listener. The empty TextView is shown by
     * the ListView whenever the adapter has no rows.
     */
    private void setListAdapter() {
        ListView notificationsListView = (ListView) findViewById(R.id.lv_notification);
        TextView emptyListTextView = (TextView) findViewById(R.id.tv_activity_notification_empty_screen_txt);
        notificationsListView.setOnItemClickListener(this);
        notificationsListView.setEmptyView(emptyListTextView);
        int textBookId = ChallengeUtility.getUserTextBookId(QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        ChallengeNotificationDaoManager challengeNotificationDaoManager = new ChallengeNotificationDaoManager();
        ArrayList<NotificationData> notificationList = (ArrayList<NotificationData>) challengeNotificationDaoManager.getNextnNotifications(0, 20, textBookId, QuavodorApplication.getInstance().getNewProfileData().getUserId());
        NotificationListAdapter adapter = new NotificationListAdapter(this, notificationsListView);
        adapter.setNotificationList(notificationList);
        View footerView = View.inflate(this, R.layout.notification_list_load_more_view, null);
        // The footer must be added before setAdapter so that the ListView wraps the adapter, which
        // the casts in reloadListData and onItemClick rely on.
        notificationsListView.addFooterView(footerView);
        notificationsListView.setAdapter(adapter);
        notificationsListView.setOnScrollListener(adapter);
        // With no stored notifications, the footer is hidden so that only the empty view shows.
        if (notificationList == null || notificationList.size() == 0) {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) parent.getAdapter();
        NotificationListAdapter adapter = (NotificationListAdapter) wrapperAdapter.getWrappedAdapter();
        // There are no header views, so any position at or past the wrapped adapter's count is the
        // footer row. For example, with 20 rows a tap at position 20 is ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        NotificationData notificationData = adapter.getItem(position);
        showNextScreen(notificationData);
        trackNotificationOpenStatus(notificationData);
    }

    /**
     * Posts an open event (isOpen 1) under the "track_notifications" connection id. The listener
     * ignores success, parse errors and server errors alike, so a failed report has no visible
     * effect.
     */
    private void trackNotificationOpenStatus(NotificationData notificationData) {
        OnAPIResponseListener onAPIResponseListener = new OnAPIResponseListener() {

            @Override
            public void onInternalServerError(String connectionId, String connectionString) {
            }

            @Override
            public void onAPIResponse(AppData appData, String status) {
            }

            @Override
            public void onAPIParsingException(JSONException e, String connectionId) {
            }
        };
        PushNotificationManager pushNotomanager = new PushNotificationManager(new PushNotificationParser(), onAPIResponseListener);
        String connIdentifier = "track_notifications";
        String notification_type = notificationData.getMNotificationType();
        String notification_id = notificationData.getNotificationId() + "";
        int isOpen = 1;
        pushNotomanager.postNotificationTracking(connIdentifier, notification_type, notification_id, isOpen);

    }

    private void showNextScreen(NotificationData notificationData) {
        // The stored type is used as an ordinal into NOTIFICATION_TYPE, so it must lie within that
        // enum's range. Types not listed below fall through with no action.
        ChallengeConstants.NOTIFICATION_TYPE messageType = ChallengeConstants.NOTIFICATION_TYPE.values()[notificationData.getNotificationType()];
        switch (messageType) {
            case REMIND:
            case PUBLISH:
                startTest(notificationData);
                break;
            case WIN:
            case LOSS:
            case TIE:
                showScoreActivity(notificationData);
                break;
            case TOP_IN:
            case TOP_OUT:
                deleteNotification(notificationData.getNotificationId());
                finish();
                break;
        }
    }

    private void showScoreActivity(NotificationData notificationData) {

        // When offline this returns silently, nothing is deleted, and the notification stays in
        // the list.
        if (!NetworkUtils.isConnected(this)) {
            return;
        }
        deleteNotification(notificationData.getNotificationId());
        Intent i = new Intent(this, ScoreActivity.class);
        i.putExtra("NotificationData", (Parcelable) notificationData);
        i.putExtra("is_from_notificaiton", mIsFromNotification);
        startActivity(i);
    }

    /**
     * The Handler is created on the calling thread, so the delete and the reload run there 2000 ms
     * later. The id is passed to the DAO as a string.
     */
    private void deleteNotification(final int notificationId) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChallengeNotificationDaoManager challengeNotificationDaoManager = new ChallengeNotificationDaoManager();
                challengeNotificationDaoManager.deleteNotificationData(notificationId + "");
                reloadListData();
            }
        }, 2000);

    }

    /**
     * A test opens only if the user has not played it (judged against the intent's test stats) and
     * the notification is not already READ. Going offline at that point shows a toast and leaves
     * the notification unread. Otherwise it is marked READ, saved, scheduled for deletion, and
     * TimerActivity starts. The "is_last_set" extra is added only when a matching test stats entry
     * is found.
     */
    private void startTest(NotificationData notificationData) {
        if (notificationData == null) {
            return;
        }

        ChallengeNotificationDaoManager challengeNotificationDaoManager = new ChallengeNotificationDaoManager();
        boolean isTestAlreadyPlayed = ChallengeUtility.hasUserPlayedTheChallenge(notificationData.getTestStcMapId(), getTestStatsArray());
        if (!isTestAlreadyPlayed && notificationData.getNotificationReadStatus() != ChallengeConstants.NOTIFICATION_READ_STATUS.READ.ordinal()) {
            if (!NetworkUtils.isConnected(this)) {
                ChallengeUtility.showToast(this, "No internet connection.");
                return;
            }
            notificationData.setNotificationReadStatus(ChallengeConstants.NOTIFICATION_READ_STATUS.READ.ordinal());
            challengeNotificationDaoManager.saveDataOrUpdate(notificationData);
            deleteNotification(notificationData.getNotificationId());
            Intent timerIntent = new Intent(this, TimerActivity.class);
            timerIntent.putExtra("testStcMapId", notificationData.getTestStcMapId());
            timerIntent.putExtra("test_id", notificationData.getTestId());
            timerIntent.putExtra("NotificationData", (Parcelable) notificationData);
            timerIntent.putExtra("is_from_notificaiton", mIsFromNotification);
            TestStatsModel testModelForId = ChallengeUtility.getTestModelForId(notificationData.getTestStcMapId(), getTestStatsArray());
            if (testModelForId != null) {
                ChallengeUtility.setLastSetFlag(testModelForId, getTestStatsArray());
                timerIntent.putExtra("is_last_set", testModelForId.getIsLastSet());
            }
            startActivity(timerIntent);
        } else {
            showToastAccordingToMessageType(notificationData);
            deleteNotification(notificationData.getNotificationId());
        }
    }


    /**
     * Reads the "TestStatsModel" parcelable list from the launching intent and returns null when
     * the extra is absent. That null is what marks the screen as reached from a notification.
     */
    private ArrayList<TestStatsModel> getTestStatsArray() {
        Intent intent = getIntent();
        intent.getParcelableArrayListExtra("TestStatsModel");
        return getIntent().getParcelableArrayListExtra("TestStatsModel");
    }

    private void showToastAccordingToMessageType(NotificationData notificationData) {
        int messageType = notificationData.getNotificationType();
        // PUBLISH and REMIND notifications get the play-once toast; any other type closes the
        // screen.
        if (messageType == ChallengeConstants.NOTIFICATION_TYPE.PUBLISH.ordinal() || messageType == ChallengeConstants.NOTIFICATION_TYPE.REMIND.ordinal()) {
            ChallengeUtility.showToast(this, "You are not allowed to play the test more than once.");
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.challenge_home:
                finish();
                // Both the home button and back use slide_out as the exit animation with no enter
                // animation.
                overridePendingTransition(0, R.anim.slide_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out);
    }
}
