/*
 * Records analytics events as TrackingData rows in a local ORMLite table and uploads them to the
 * tracking API in batches of at most ten, oldest first, deleting the rows the server accepts.
 * Callers build an event with one of the get...Instance methods, which stamp the time and
 * logged-in profile details, then pass it to sendInternalTracking or sendInternalTrackingArray. A
 * TrackingTask stores the events on a background thread and, when online, reads back the oldest
 * unsynced rows. A full batch of ten is posted at once, guarded by the isNotSendingBulkTracking
 * flag, and each successful post starts another task that drains the next batch. A smaller batch
 * instead restarts a 60-second CountDownTimer that posts whatever is left when it ends, while the
 * remaining public methods send single class, attendance and installed-app requests whose
 * responses are ignored.
 */
package com.quavodor.school.application.analytics.mnAnalytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.data.PackageData;
import com.quavodor.school.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.utils.CommonUtils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the Manager base for the database helper (getHelper) and for initWebService, postData
 * and putData, which carry each request.
 */
public class InternalTrackingManager extends Manager {

    /**
     * Shared instance created lazily by getInstance; the public constructors below build separate
     * instances that have their own flag and timer.
     */
    private static InternalTrackingManager sInstance;
    /**
     * Endpoint for batched event uploads; postInternalTracking posts its form parameters here.
     */
    private static final String API_TRACKING_ACTIVITY_V1 = CommonConstants.MN_DOMAIN_NAME + "/trackingapi/v1/activity";
    /**
     * True while no full-batch post is waiting for a response: set to false just before
     * onPostExecute calls postInternalTracking, and set back to true in every branch of that
     * request's response listener.
     */
    private boolean isNotSendingBulkTracking = true;
    /*
    * Timer that syncs events left over after the last bulk send
    * */
    CountDownTimer countDownTimer;
    /**
     * Set on the ticks of a leftover timer; onPostExecute reads it to decide whether to cancel the
     * current timer before starting a new one.
     */
    boolean isTimerRunning;
    /**
     * Milliseconds the leftover timer waits before flushing: 60000 ms is 60 seconds, counted down
     * in 1000 ms ticks.
     */
    final long LEFT_EVENTS_SYNC_WAIT_TIME = 60000;

    /**
     * Returns the shared instance, creating it with the private no-argument constructor on first
     * use.
     */
    public static InternalTrackingManager getInstance() {
        if (sInstance == null) {
            sInstance = new InternalTrackingManager();
        }
        return sInstance;
    }

    public InternalTrackingManager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        super(apiParser, onAPIResponseListener);
    }

    private InternalTrackingManager() {
    }

    public InternalTrackingManager(Dao appDataDao) {
        super(appDataDao);
    }


    /**
     * Tracking
     */
    public TrackingData getPageViewTrackingInstance(String trackingScreenName,
                                                    String trackingScreenNameReferrer,
                                                    int referrerTimeSpent) {

        // A page with no referrer cannot have time spent on a referrer, so the value is forced to
        // 0; for example ("Home", null, 45) is recorded with referrerTimeSpent 0.
        if (trackingScreenNameReferrer == null) {
            referrerTimeSpent = 0;
        }

        MLog.e("Central tracking", "page = " + trackingScreenName + " referrer = " + trackingScreenNameReferrer + " timeSpent = " + referrerTimeSpent);

        // Starts from the common instance (timestamp and profile fields) and adds the PAGEVIEW
        // type, screen, referrer and time spent through the chained setters.
        return getTrackingInstance()
                .setOType("PAGEVIEW")
                .setScreenName(trackingScreenName)
                .setReferrer(trackingScreenNameReferrer)
                .setReferrerTimeSpent(referrerTimeSpent);
    }

    /**
     * Used for events other than page views: only the event type is added to the common fields.
     */
    public TrackingData getOTypeSpecificTrackingInstance(String oType) {

        return getTrackingInstance().setOType(oType);
    }

    /**
     * Builds the fields shared by every event. The timestamp is always set; user, curriculum,
     * grade, course and membership are filled only when AuthManager reports a logged-in user, and
     * the profile-based ones also need a non-null profile.
     */
    private TrackingData getTrackingInstance() {
        TrackingData trackingData = new TrackingData();
        trackingData.setTimeStamp(System.currentTimeMillis());
        AuthManager authManager = new AuthManager();
        if (authManager.isUserLoggedIn()) {
            if (QuavodorApplication.getInstance().getNewProfileData() != null) {
                trackingData.setUserId(QuavodorApplication.getInstance().getNewProfileData().getUserId());
                // The curriculum id is the app's board id, and the grade id is resolved by
                // CommonUtils from that board and the profile's grade.
                int appCurriculamId = CommonUtils.getAppBoardId();
                int appGradeId = CommonUtils.getAppGradeId(CommonUtils.getAppBoardId(), QuavodorApplication.getInstance().getNewProfileData().getGradeId());
                trackingData.setCurriculumId(appCurriculamId);
                trackingData.setGradeId(appGradeId);
            }
            // An empty course id string is skipped; otherwise it is parsed by Utils.parseInt with
            // 0 passed as the fallback.
            if (!TextUtils.isEmpty(QuavodorApplication.getInstance().getCourseId())) {
                trackingData.setCourseId(Utils.parseInt(QuavodorApplication.getInstance().getCourseId(), 0));
            }
            NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
            if (profileData != null) {
                int subscriptionStatus = profileData.getSubscriptionStatus();
                // Membership is "paid" only for subscriptionStatus 1; any other value, such as 0
                // or 2, gives "free".
                trackingData.setMembership((subscriptionStatus == 1) ? "paid" : "free");
            }
        }
        return trackingData;
    }

    /**
     * Wraps a single event in a one-item list and runs a TrackingTask, which stores it and may
     * trigger an upload; a null event is ignored.
     */
    public void sendInternalTracking(TrackingData trackingData) {
        if (trackingData != null) {
            MLog.e("Tracking", "---" + trackingData.getOType());
            List<TrackingData> trackingDataList = new ArrayList<>();
            trackingDataList.add(trackingData);
            new TrackingTask(trackingDataList).execute();
        }
    }

    /**
     * Same as sendInternalTracking for several events at once; a null or empty list starts no
     * task, so no read-back or timer happens.
     */
    public void sendInternalTrackingArray(List<TrackingData> trackingDataList) {
        if (trackingDataList != null && trackingDataList.size() > 0) {
            new TrackingTask(trackingDataList).execute();
        }
    }

    /**
     * Background job that saves the given events and returns up to ten of the oldest unsynced
     * rows; onPostExecute, on the main thread, then chooses between an immediate post and the
     * leftover timer. A task built with a null list only reads back, which the success listener
     * uses to drain the table.
     */
    class TrackingTask extends AsyncTask<Void, Void, List<TrackingData>> {

        private List<TrackingData> trackingDataList;

        public TrackingTask(List<TrackingData> trackingDataList) {
            this.trackingDataList = trackingDataList;
        }

        /**
         * Inserts and reads inside one thread connection with a savepoint that the finally block
         * commits whether or not a step failed. Returns null when offline or when any step throws,
         * which sends onPostExecute to the timer branch.
         */
        @Override
        protected List<TrackingData> doInBackground(Void... params) {

            DatabaseConnection connection = null;
            Savepoint savePoint = null;
            List<TrackingData> unSyncedTrackingList = null;
            try {
                connection = getHelper().getTrackingDataDao().startThreadConnection();
                savePoint = connection.setSavePoint(null);
                // The network type is read once and copied onto every event of this task, so all
                // of them carry the connection type at the moment they were stored.
                String networkType = Utils.getAvailableNetworkType(QuavodorApplication.getInstance().getApplicationContext());
                if (trackingDataList != null && trackingDataList.size() > 0) {
                    for (TrackingData trackingData : trackingDataList) {
                        // Add networkType to it
                        trackingData.setNetworkType(networkType);
                        // The id stored for each row here is what postInternalTracking later
                        // collects, so the accepted rows can be deleted by id.
                        getHelper().getTrackingDataDao().create(trackingData);
                    }
                }
                // When offline nothing is read back, the new events simply stay in the table, and
                // onPostExecute receives null.
                if(isInternetConnected(QuavodorApplication.getInstance().getApplicationContext())) {
                    QueryBuilder unSyncedTrackingQuesBbuilder = getHelper().getTrackingDataDao().queryBuilder();
                    // Oldest first, at most ten rows with syncStatus 0; with 14 unsynced rows,
                    // this returns the ten earliest and leaves four for a later pass.
                    unSyncedTrackingQuesBbuilder.orderBy("timeStamp", true)
                            .limit(10L)
                            .where()
                            .eq("syncStatus", 0);


                    unSyncedTrackingList = unSyncedTrackingQuesBbuilder.query();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (savePoint != null) {
                        // The commit is attempted only when a savepoint was created, which also
                        // means a connection was obtained.
                        connection.commit(savePoint);
                    }
                    getHelper().getTrackingDataDao().endThreadConnection(connection);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return unSyncedTrackingList;
        }

        /**
         * Ten rows, the query limit, mean a full batch: it is posted at once unless a bulk post is
         * already pending or the device has gone offline, in which case nothing is scheduled here.
         * Fewer rows, including an empty or null result, restart the 60-second leftover timer
         * instead.
         */
        @Override
        protected void onPostExecute(List<TrackingData> trackingDataList) {
            super.onPostExecute(trackingDataList);
            if (trackingDataList != null && trackingDataList.size() >= 10) {
                if (isNotSendingBulkTracking && InternalTrackingManager.isInternetConnected(QuavodorApplication.getInstance().getApplicationContext())) {
                    // Cleared before posting so that another task finishing meanwhile, which would
                    // read the same undeleted rows, does not post an overlapping full batch; the
                    // response listener sets it back.
                    isNotSendingBulkTracking = false;
                    postInternalTracking(trackingDataList);
                }
            } else {
                // Cancelling the running timer and starting a new one pushes the flush back to 60
                // seconds after the latest small batch, so a burst of events leads to one leftover
                // post rather than one per event.
                if (isTimerRunning) {
                    // cancel current timer
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    startCountDownTimerForLeftOverEvents();
                } else {
                    startCountDownTimerForLeftOverEvents();
                }
            }
        }
    }

    /**
     * Creates and starts a fresh timer and stores it in countDownTimer so a later task can cancel
     * it.
     */
    private void startCountDownTimerForLeftOverEvents() {
        countDownTimer = new CountDownTimer(LEFT_EVENTS_SYNC_WAIT_TIME, 1000) {

            @Override
            public void onTick(long l) {
                // Each tick marks a timer as running.
                isTimerRunning = true;
            }

            @Override
            public void onFinish() {
                // At the end of the wait the oldest ten unsynced rows are read again and posted if
                // online; offline, nothing is sent until another task starts a new timer.
                if(isInternetConnected(QuavodorApplication.getInstance().getApplicationContext())) {
                    List<TrackingData> unSyncedTrackingList = null;

                    try {
                        QueryBuilder unSyncedTrackingQuesBbuilder = getHelper().getTrackingDataDao().queryBuilder();
                        unSyncedTrackingQuesBbuilder.orderBy("timeStamp", true)
                                .limit(10L)
                                .where()
                                .eq("syncStatus", 0);

                        unSyncedTrackingList = unSyncedTrackingQuesBbuilder.query();
                        // This path calls postInternalTracking directly without reading or
                        // clearing isNotSendingBulkTracking; an empty result is passed through and
                        // ignored there.
                        postInternalTracking(unSyncedTrackingList);
                        MLog.e("Tracking", "---LEFTOVERS---" + unSyncedTrackingList.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Turns up to ten stored events into one form request whose keys are prefixed with each
     * event's list index, then posts it with a TrackingParser holding the ids of the rows sent. A
     * null or empty list sends nothing.
     */
    private void postInternalTracking(List<TrackingData> trackingDataList) {

        if (trackingDataList != null && !trackingDataList.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            // Device and app values are computed once and repeated under every index, so each
            // event in the batch carries the full device context.
            String appPackageName = QuavodorApplication.getInstance().getApplicationContext().getPackageName();
            String appVersion = Utils.getAppVersionName(QuavodorApplication.getInstance().getApplicationContext());
            String appVersionCode = "" + Utils.getAppVersionCode(QuavodorApplication.getInstance().getApplicationContext());
            String appOS = "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
            String appDeviceId = "" + Utils.getDeviceId(QuavodorApplication.getInstance().getApplicationContext());
            // Ids of the non-null events in this batch; handed to the TrackingParser below, which
            // returns them when the server accepts the batch so those rows can be deleted.
            final ArrayList<Integer> idsToMarkAsSync = new ArrayList<Integer>();
            // For a batch of two events the keys look like "0[otype]", "0[screenName]", "1[otype]"
            // and so on; a null entry still gets device keys under its index but no event fields
            // and no id.
            for (int i = 0; i < trackingDataList.size(); i++) {
                if (CommonUtils.isTablet(QuavodorApplication.getInstance().getApplicationContext())) {
                    // The tablet check runs per index but depends only on the device, so every
                    // index in a batch gets the same value.
                    params.put(i + "[device_type]", "Tab");
                } else {
                    params.put(i + "[device_type]", "Mobile");
                }
                params.put(i + "[appId]", appPackageName);
                params.put(i + "[appVersion]", appVersion);
                params.put(i + "[appVersionCode]", appVersionCode);
                params.put(i + "[OS]", appOS);
                params.put(i + "[deviceId]", appDeviceId);
                params.put(i + "[requestSource]", "android");
                TrackingData trackingData = trackingDataList.get(i);
                if (trackingData != null) {
                    idsToMarkAsSync.add(trackingData.getId());
                    params.put(i + "[otype]", "" + trackingData.getOType());
                    // date_time is the millisecond timestamp set when the event was built.
                    params.put(i + "[date_time]", "" + trackingData.getTimeStamp());
                    if (!TextUtils.isEmpty(trackingData.getNetworkType())) {
                        params.put(i + "[networkType]", trackingData.getNetworkType());
                    }
                    if (!TextUtils.isEmpty(trackingData.getMembership())) {
                        params.put(i + "[membership]", trackingData.getMembership());
                    }
                    if (!TextUtils.isEmpty(trackingData.getScreenName())) {
                        params.put(i + "[screenName]", trackingData.getScreenName());
                    }
                    if (!TextUtils.isEmpty(trackingData.getReferrer())) {
                        params.put(i + "[referer]", trackingData.getReferrer());
                    }
                    // refererTimeSpent is sent even when 0, unlike the optional fields below.
                    params.put(i + "[refererTimeSpent]", "" + trackingData.getReferrerTimeSpent());

                    /**
                     * Optional Parameters
                     */
                    if (trackingData.getUserId() != 0) {
                        // Numeric optional fields are sent only when non-zero, so 0 reads as "not
                        // set" and the key is left out; text fields are left out when null or
                        // empty.
                        params.put(i + "[uid]", "" + trackingData.getUserId());
                    }
                    if (trackingData.getCourseId() != 0) {
                        params.put(i + "[courseid]", "" + trackingData.getCourseId());
                    }
                    if (trackingData.getCurriculumId() != 0) {
                        params.put(i + "[cid]", "" + trackingData.getCurriculumId());
                    }
                    if (trackingData.getGradeId() != 0) {
                        params.put(i + "[gid]", "" + trackingData.getGradeId());
                    }
                    if (trackingData.getSubjectId() != 0) {
                        params.put(i + "[sid]", "" + trackingData.getSubjectId());
                    }
                    if (trackingData.getTextBookId() != 0) {
                        params.put(i + "[tid]", "" + trackingData.getTextBookId());
                    }
                    if (trackingData.getChapterId() != 0) {
                        params.put(i + "[chid]", "" + trackingData.getChapterId());
                    }
                    if (trackingData.getSloId() != 0) {
                        params.put(i + "[sloId]", "" + trackingData.getSloId());
                    }
                    // The video id is sent only when positive, so negative ids are dropped as well
                    // as 0.
                    if (trackingData.getVideoId() > 0 && trackingData.getVideoId() != 0) {
                        params.put(i + "[videoid]", "" + trackingData.getVideoId());
                    }
                    if (trackingData.getQuestionId() != 0) {
                        params.put(i + "[qid]", "" + trackingData.getQuestionId());
                    }
                    if (!TextUtils.isEmpty(trackingData.getQuestionNumber())) {
                        params.put(i + "[qno]", trackingData.getQuestionNumber());
                    }
                    if (!TextUtils.isEmpty(trackingData.getQuestionPageNumber())) {
                        params.put(i + "[pageno]", trackingData.getQuestionPageNumber());
                    }
                    if (trackingData.getTestId() != 0) {
                        params.put(i + "[testid]", "" + trackingData.getTestId());
                    }
                    if (trackingData.getTestQuestionId() != 0) {
                        params.put(i + "[TestQuestionId]", "" + trackingData.getTestQuestionId());
                    }
                    if (trackingData.getTestUserId() != 0) {
                        params.put(i + "[testUserId]", "" + trackingData.getTestUserId());
                    }
                    if (!TextUtils.isEmpty(trackingData.getTextName())) {
                        params.put(i + "[textName]", trackingData.getTextName());
                    }
                    if (!TextUtils.isEmpty(trackingData.getCardType())) {
                        params.put(i + "[cardType]", trackingData.getCardType());
                    }
                    if (!TextUtils.isEmpty(trackingData.getCardFilter())) {
                        params.put(i + "[cardFilter]", trackingData.getCardFilter());
                    }
                    if (trackingData.getCardOwnerId() != 0) {
                        params.put(i + "[cardOwnerId]", "" + trackingData.getCardOwnerId());
                    }
                    if (0 != trackingData.getCreationTime()) {
                        params.put(i + "[creationTime]", "" + trackingData.getCreationTime());
                    }
                    if (0 != trackingData.getActionTime()) {
                        params.put(i + "[actionTime]", "" + trackingData.getActionTime());
                    }
                    if (!TextUtils.isEmpty(trackingData.getBtype())) {
                        params.put(i + "[btype]", trackingData.getBtype());
                    }
                    if (trackingData.getButtonId() != 0) {
                        params.put(i + "[buttonId]", "" + trackingData.getButtonId());
                    }

                    /**
                     * Mandatory Parameter to be added of specific type
                     */
                    if (trackingData.getOType().equals("FINISH_TEST_GENERATOR")) {
                        // For FINISH_TEST_GENERATOR the timing and count fields are always sent,
                        // even when 0, while marks, chapter ids and practice test user id stay
                        // optional.
                        params.put(i + "[correctTime]", "" + trackingData.getCorrectTime());
                        params.put(i + "[inCorrectTime]", "" + trackingData.getInCorrectTime());
                        params.put(i + "[skippedTime]", "" + trackingData.getSkippedTime());
                        params.put(i + "[noOfIncorrectQ]", "" + trackingData.getNoOfIncorrectQ());
                        params.put(i + "[noOfSkippedQ]", "" + trackingData.getNoOfSkippedQ());
                        params.put(i + "[noOfAttemptQ ]", "" + trackingData.getNoOfAttemptQ());
                        if (!TextUtils.isEmpty(trackingData.getMarksObtained())) {
                            params.put(i + "[marksObtained]", trackingData.getMarksObtained());
                        }
                        if (!TextUtils.isEmpty(trackingData.getManyChapterIds())) {
                            params.put(i + "[chapterids]", trackingData.getManyChapterIds());
                        }
                        if (trackingData.getPracticeTestUserId() != 0) {
                            params.put(i + "[practiceTestUserId]", "" + trackingData.getPracticeTestUserId());
                        }
                    }
                    if (trackingData.getOType().equals("START_TEST")) {
                        params.put(i + "[offline]", "1");
                        params.put(i + "[action]", "1");
                        params.put(i + "[allotedTime]", "" + trackingData.getTestTime());
                        // START_TEST sends testUserId as an empty string, replacing any non-zero
                        // value put under the same key above, since HashMap.put overwrites.
                        params.put(i + "[testUserId]", "");
                    }
                    // Type checks are exact, case-sensitive string comparisons; an event type
                    // matching none of them gets only the common and optional fields.
                    if (trackingData.getOType().equals("TEST_QUESTION")) {
                        params.put(i + "[offline]", "1");
                        params.put(i + "[qiscorr]", "" + trackingData.getQiscorr());
                        params.put(i + "[qisskpd]", "" + trackingData.getQisskpd());
                        params.put(i + "[qtimetaken]", "" + trackingData.getQtimetaken());
                        params.put(i + "[orgtestid]", "" + trackingData.getOrgTestId());
                    }
                    // TAKE_TEST and STUDY_LESSON are branches of one if-else; the earlier type
                    // checks are separate ifs, but each compares against a different single type.
                    if (trackingData.getOType().equals("TAKE_TEST")) {
                        params.put(i + "[offline]", "1");
                        params.put(i + "[action]", "finished");
                        params.put(i + "[testname]", "" + trackingData.getTestName());
                        params.put(i + "[marks]", "" + trackingData.getTestMarks());
                        params.put(i + "[score]", "" + trackingData.getTestScore());
                        params.put(i + "[testfeature]", "" + trackingData.getTestFeature());
                    } else if (trackingData.getOType().equals("STUDY_LESSON")) {
                        params.put(i + "[offline]", "1");
                        // action is "0" when no time was spent, meaning the text is empty or
                        // exactly "0", and "1" otherwise; for example "120" sends timespent 120
                        // with action 1, while an empty value sends timespent 0 with action 0.
                        if (!TextUtils.isEmpty(trackingData.getLessonTimeSpend())) {
                            params.put(i + "[timespent]", trackingData.getLessonTimeSpend());
                            if (trackingData.getLessonTimeSpend().equals("0")) {
                                params.put(i + "[action]", "0");
                            } else {
                                params.put(i + "[action]", "1");

                            }
                        } else {
                            params.put(i + "[timespent]", "0");
                            params.put(i + "[action]", "0");
                        }
                    }
                }
            }

            // The parser and listener are registered through initWebService before postData issues
            // the request under SEND_ACTIVITY_TRACKING, the value TrackingParser switches on.
            initWebService(new TrackingParser(idsToMarkAsSync), new OnAPIResponseListener() {
                @Override
                public void onAPIResponse(AppData appData, String tag) {
                    // Success needs the parser to have returned AppData, which it does only for
                    // status 1, and isSucceeded to hold; the ids it carries are then the rows to
                    // delete.
                    if (null != appData && appData.isSucceeded()) {
                        try {
                            ArrayList<Integer> syncedEvents = (ArrayList<Integer>) appData.getData();
                            if (null != syncedEvents && syncedEvents.size() > 0) {
                                // Accepted rows are deleted by id rather than flagged, so the next
                                // query for syncStatus 0 cannot return them again.
                                DeleteBuilder<TrackingData, Integer> deleteBuilder = getHelper().getTrackingDataDao().deleteBuilder();
                                Where<TrackingData, Integer> where = deleteBuilder.where();
                                where.in("id", syncedEvents);
                                deleteBuilder.delete();
                            }
                            // The flag is restored before the follow-up task starts, so if that
                            // task finds another full batch of ten it can post it; repeated
                            // successes drain the table ten rows at a time.
                            isNotSendingBulkTracking = true;
                            new TrackingTask(null).execute();
                        } catch (Exception e) {
                            // A failure while deleting still restores the flag so later tasks can
                            // post; any undeleted rows stay and go out again in a later batch.
                            isNotSendingBulkTracking = true;
                        }
                    } else {
                        // A null result, such as a response whose status is not 1, leaves the rows
                        // in the table for a later batch.
                        isNotSendingBulkTracking = true;
                    }
                }

                @Override
                public void onInternalServerError(String error, String tag) {
                    isNotSendingBulkTracking = true;
                }

                @Override
                public void onAPIParsingException(JSONException e, String tag) {
                    isNotSendingBulkTracking = true;
                }
            });
            postData(API_TRACKING_ACTIVITY_V1, null, params, "SEND_ACTIVITY_TRACKING");

        }
    }

    /**
     * Fires a PUT with the caller's parameters and ignores the outcome: the parser returns null
     * and every listener callback is empty. With data 12 and scheduleId 34 the path ends in
     * /etutorapi/v1/classes/12/student_maps/34.
     */
    public void sendOnlineTuitionAttendance(int data, int scheduleId, HashMap<String, String> params) {
        initWebService(new ApiParser() {
            @Override
            public AppData parseApiResponse(String apiName, String jsonResponse, String tag) throws JSONException {
                return null;
            }
        }, new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String tag) {

            }

            @Override
            public void onInternalServerError(String error, String tag) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String tag) {

            }
        });
        String url = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes/" + data + "/student_maps/" + scheduleId;
        putData(url, null, params, "SEND_ATTENDANCE_TRACKING");
    }

    /**
     * Same fire-and-forget pattern as the attendance call but a POST to the class's user_activity
     * path; nothing is stored locally or retried.
     */
    public void sendOnlineTuitionTracking(int classId, HashMap<String, String> params) {
        initWebService(new ApiParser() {
            @Override
            public AppData parseApiResponse(String apiName, String jsonResponse, String tag) throws JSONException {
                return null;
            }
        }, new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String tag) {

            }

            @Override
            public void onInternalServerError(String error, String tag) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String tag) {

            }
        });
        String url = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes/" + classId + "/user_activity";
        postData(url, null, params, "SEND_RECODED_CLASS_TRACKING");
    }

    /**
     * Posts the given installed-app list for a user to the insight endpoint in one form request,
     * with no local storage and the response ignored.
     */
    public void sendAppsTracking( ArrayList<PackageData> packageData, int user_id)
    {
        initWebService(new ApiParser() {
            @Override
            public AppData parseApiResponse(String apiName, String jsonResponse, String tag) throws JSONException {
                return null;
            }
        }, new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String tag) {

            }

            @Override
            public void onInternalServerError(String s, String s1) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String s) {

            }
        });

        String url = CommonConstants.MN_DOMAIN_NAME + "/mobileapi/insight" ;
        Map<String, String> params = new HashMap<>();
        // timeStamp is taken at send time, in milliseconds.
        params.put("userId", ""+ user_id);
        params.put("timeStamp",""+System.currentTimeMillis());
        if(packageData!=null && packageData.size()>0) {
            for (int i = 0; i < packageData.size(); i++) {
                PackageData app = packageData.get(i);
                // Keys are indexed per app, so two apps give appData[0][appId],
                // appData[0][appName], appData[1][appId] and appData[1][appName]; a null or empty
                // list sends only userId, timeStamp and metaData.
                params.put("appData[" + i + "][appId]",app.getAppId());
                params.put("appData[" + i + "][appName]",app.getAppName());
            }
        }
        try
        {
            Map<String, HashMap<String,String>> meta = Utils.getMetaData();
            // The metadata map is sent as one JSON string; serializeNulls keeps null entries as
            // JSON nulls, and disableHtmlEscaping leaves characters such as < and = unescaped.
            params.put("metaData", new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(meta));
        }catch(Exception e)
        {

            // If reading or serializing the metadata throws, the error is logged and the request
            // still goes out without a metaData key.
            MLog.e("InternalTrackingManager", e.getMessage());
            e.printStackTrace();
        }
        postData(url, null, params, "SEND_ANALYTICS_DATA");
    }

    /**
     * Class
     */
    public void sendOnlineClassTimeSpentTracking(int referrerTimeSpent, int trackingScreenNameReferrer,
                                                 HashMap<String, String> params) {
        // The first int, referrerTimeSpent, fills the classes segment of the URL and
        // trackingScreenNameReferrer the student_maps segment; the request is a fire-and-forget
        // PUT like sendOnlineTuitionAttendance but tagged SEND_ONLINE_CLASS_TIME.
        MLog.e("send Online Class Time Spent Tracking", "page = " + referrerTimeSpent + " referrer = " + trackingScreenNameReferrer);
        initWebService(new ApiParser() {
            @Override
            public AppData parseApiResponse(String apiName, String jsonResponse, String tag) throws JSONException {
                return null;
            }
        }, new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData appData, String tag) {

            }

            @Override
            public void onInternalServerError(String error, String tag) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String tag) {

            }
        });

        String url = CommonConstants.MN_DOMAIN_NAME + "/etutorapi/v1/classes/" + referrerTimeSpent + "/student_maps/" + trackingScreenNameReferrer;
        putData(url, null, params, "SEND_ONLINE_CLASS_TIME");
    }

    //TrackingParser is used to parse response data which comes on activity tracker url
    private class TrackingParser implements ApiParser {

        /**
         * Ids of the rows in the batch this parser was created for; returned unchanged as the
         * response data when the server accepts the batch.
         */
        ArrayList<Integer> idsToMarkAsSync;

        TrackingParser(ArrayList<Integer> idsToMarkAsSync) {
            this.idsToMarkAsSync = idsToMarkAsSync;

        }

        /**
         * Only the SEND_ACTIVITY_TRACKING case is handled; any other value of the third argument
         * yields null. A body that is not a JSON object makes new JSONObject throw JSONException,
         * which passes to the caller of the parser.
         */
        @Override
        public AppData parseApiResponse(String tag, String response, String service) throws JSONException {

            switch (service) {
                case "SEND_ACTIVITY_TRACKING":
                    JSONObject trackingJsonObject = new JSONObject(response);
                    // Acceptance requires a status key whose integer value is 1; a missing key or
                    // a status of 0 returns null, and the rows stay stored.
                    if (trackingJsonObject.has("status") && trackingJsonObject.getInt("status") == 1) {
                        // delete 10 list from offline db for whose ids positive response has been received
                        AppData appData = new AppData();
                        appData.setData(idsToMarkAsSync);
                        return appData;
                    } else {
                        // Do not delete from db.
                        return null;
                    }
            }
            return null;
        }
    }

    /**
     * Reports whether Wi-Fi, mobile data or the active network is connected; a null context falls
     * back to the application context.
     */
    public static boolean isInternetConnected(Context ctx) {
        if (ctx == null) {
            ctx = QuavodorApplication.getInstance().getApplicationContext();
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        //check wifi, then mobile data, then the active network
        NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) {
            return true;
        }
        NetworkInfo mobileData = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileData != null && mobileData.isConnected()) {
            return true;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        // Reached only when none of the three checks found a connected network, including when
        // each NetworkInfo is null.
        return false;
    }
}
