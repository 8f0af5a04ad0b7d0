/*
 * Binds a list of live class items into RecyclerView cards, choosing the layout by item type, and
 * moves each card through scheduled, later-today, in-progress and ended states by comparing the
 * class times with ServerTimerHelper's clock. Enrol taps send a request through LiveClassManager
 * with this adapter as the response listener. On success, onAPIResponse marks the item enrolled,
 * runs a one-time sweep over related items and broadcasts the change. Countdown timers call back
 * onFinishTimer and onClassEnd, which post to the RecyclerView to flip the item's started flag,
 * rebind it and broadcast a status. Other taps open the teacher profile, recordings, class links,
 * share text or a notes PDF and send analytics events; most paths cast mContext to BaseActivity,
 * so the adapter must be created with one.
 */
package com.quavodor.school.modules.live_class.freemium.controller.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.AppEventsLogger;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.modules.dashboard.CountDownTimerHelper;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.live_class.freemium.controller.AllFreemimumLiveclassActivity;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassTeacherProfileDetailActivity;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassUtils;
import com.quavodor.school.modules.live_class.freemium.model.data.EnrollMe;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.live_class.freemium.model.parser.LiveClassParser;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.onlinetution.controller.SessionVideoActivity;
import com.quavodor.school.modules.onlinetution.model.data.MySpannable;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileDownloadHelper;
import com.quavodor.school.utils.FileUtils;
import com.singular.sdk.Singular;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves as the enrol response listener and as the target of both countdown helpers, so a single
 * adapter instance receives every request result and timer finish for the cards it binds.
 */
public class LiveClassFreemiumDashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnAPIResponseListener, CountDownTimerHelper.TimerFinishListener, CountDownTimerHelper.LiveClassEndTimerFinishListener {

    /**
     * Every UI action casts this to BaseActivity (toasts, openActivity, animateCard, timers), so a
     * plain Context fails on those paths.
     */
    private Context mContext;
    /**
     * The backing list that getItemCount, getItem and every rebind read; refreshList removes
     * entries from it and the callbacks mutate items in place.
     */
    private ArrayList<LiveClassItem> liveClassItemList;
    /**
     * When non-null, this list (after selectedLiveClass) is what the teacher profile screen
     * receives instead of liveClassItemList.
     */
    private ArrayList<LiveClassItem> upComingLiveClassList;
    /**
     * Chooses between the compact dashboard layout and the detail layout for type 0 items when
     * views are created.
     */
    private boolean isNavigatedFromDashboard;
    /**
     * Used only to post timer-driven updates onto the UI queue; the single-argument constructor
     * leaves it null, so invalidateData and invalidateAdapterData need the full constructor.
     */
    private RecyclerView rcvSessionSummary;
    /**
     * Together with lastPosition, makes each position animate only the first time it scrolls into
     * view going down.
     */
    private boolean isShowCardAnimation;
    /**
     * Sent as InterestShownFrom or EnteredFrom in the tracked event map; stays "Dashboard" unless
     * the full constructor passes another value.
     */
    private String interestShownFromForWebEngage = "Dashboard";
    /**
     * Gradient start and end colour pairs that the constructor hands out in rotation to each
     * FreemiumLiveClassData item.
     */
    protected String[][] color = {{"#009769", "#00F1B4"},
            {"#096BFF", "#75E2FF"},
            {"#FF6868", "#FFbd91"},
            {"#E0970c", "#eee850"}};
    /**
     * Starts at -1 so the first increment picks pair 0.
     */
    protected int colorCounter = -1;
    private int lastPosition = -1;
    /**
     * When set, it is placed first in the list handed to the teacher profile screen.
     */
    private FreemiumLiveClassData selectedLiveClass;
    /**
     * Nothing in this class resets it, so only the first successful enrol response for this
     * adapter instance runs the sweep.
     */
    private boolean executedOnce = false; // makes refreshList run only once
    /**
     * Read by the LiveClassDashboardViewHolder constructor, so it must be set before the
     * RecyclerView creates any holders.
     */
    private boolean isSubjectScreen;

    /**
     * Leaves the list null, so getItemCount returns 0 and nothing is bound until another setup
     * path supplies data.
     */
    public LiveClassFreemiumDashboardAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores all inputs, then gives each freemium item its gradient colours in list order; items
     * of other types are skipped and do not advance the rotation.
     */
    public LiveClassFreemiumDashboardAdapter(String interestShownFromForWebEngage, RecyclerView rcvSessionSummary, Context context, ArrayList<LiveClassItem> liveClassItems, boolean isNavigatedFromDashboard, boolean isShowCardAnimation, FreemiumLiveClassData selectedLiveClass, ArrayList<LiveClassItem> upcomingLiveClassList) {

        this.mContext = context;
        this.interestShownFromForWebEngage = interestShownFromForWebEngage;
        this.selectedLiveClass = selectedLiveClass;
        this.liveClassItemList = liveClassItems;
        this.isNavigatedFromDashboard = isNavigatedFromDashboard;
        this.rcvSessionSummary = rcvSessionSummary;
        this.isShowCardAnimation = isShowCardAnimation;
        this.upComingLiveClassList = upcomingLiveClassList;

        colorCounter = -1;
        // Example with six items of which five are FreemiumLiveClassData: the counter goes 0, 1,
        // 2, 3 and then wraps to 0, so the fifth freemium card repeats the first card's colours.
        for (int i = 0; i < liveClassItems.size(); i++) {
            if (liveClassItems.get(i) instanceof FreemiumLiveClassData) {
                // getItem reads the field assigned above, which is the same list as
                // liveClassItems, so index i refers to the same element that the instanceof check
                // just tested.
                FreemiumLiveClassData freemiumLiveClassData = (FreemiumLiveClassData) getItem(i);
                if (freemiumLiveClassData != null) {
                    colorCounter++;
                    if (colorCounter >= color.length) {
                        colorCounter = 0;
                    }
                    freemiumLiveClassData.setGrad1Color(color[colorCounter][0]);
                    freemiumLiveClassData.setGrad2Color(color[colorCounter][1]);
                }
            }
        }
    }

    public void setSubjectScreen(boolean subjectScreen) {
        isSubjectScreen = subjectScreen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v1 = null;

        switch (viewType) {

            case 0:
                // Type 0 items are class cards; the flag chosen at construction decides between
                // the compact dashboard layout and the detail layout, and both are bound by the
                // same holder class.
                if (isNavigatedFromDashboard) {
                    v1 = LayoutInflater.from(mContext).inflate(R.layout.view_freemium_live_class_dashboard_card, parent, false);
                } else {
                    v1 = LayoutInflater.from(mContext).inflate(R.layout.view_freemium_live_class_dashboard_detail_card, parent, false);
                }
                vh = new LiveClassDashboardViewHolder(v1);
                break;

            case 7:
                v1 = LayoutInflater.from(mContext).inflate(R.layout.view_freemium_live_class_view_all_card, parent, false);
                vh = new LiveClassDashboardViewAllHolder(v1);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            case 0:
                setLiveClassCardData(holder, position);
                break;
            case 7:
                final LiveClassDashboardViewAllHolder viewAllHolder = (LiveClassDashboardViewAllHolder) holder;
                // The view-all tile opens AllFreemimumLiveclassActivity with a null bundle, so
                // that screen receives no extras from here.
                viewAllHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("FREEMIUM_LIVE_CLASS_LIST", liveClassItemList);
                        ((BaseActivity) mContext).openActivity(AllFreemimumLiveclassActivity.class, null);
                    }
                });
                break;
        }

        // Animating only when position exceeds lastPosition means rebinding or scrolling back up
        // never replays the entrance animation.
        if (isShowCardAnimation && position > lastPosition) {
            ((BaseActivity) mContext).animateCard(holder.itemView);
            lastPosition = position;
        }
    }

    /**
     * Fills one class card: text fields, description truncation, the enrolment button's look and
     * click behaviour, the time state via setClassStatusAndTime, and finally whether enrolment is
     * shown or disabled. Because holders are recycled, every visual property set in one branch is
     * also reset in the other.
     */
    public void setLiveClassCardData(final RecyclerView.ViewHolder holder, final int position) {
        LiveClassDashboardViewHolder liveClassDashboardViewHolder = (LiveClassDashboardViewHolder) holder;
        final LiveClassItem liveClassItem = getItem(position);
        // A type 0 item that is not FreemiumLiveClassData returns early, so the recycled holder
        // keeps whatever a previous bind placed in it.
        if (!(liveClassItem instanceof FreemiumLiveClassData))
            return;

        final FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) liveClassItem;
        String subjectName = SubjectDesignConstants.SUBJECT_NAME_MAP.get(liveClassData.getSubjectId());
        liveClassDashboardViewHolder.tvSubjectName.setText(subjectName);
        liveClassDashboardViewHolder.tvClassTitle.setText(liveClassData.getTitle());
        String batchName = liveClassData.getBatchName();
        // An empty batch name falls back to the subject name followed by " Live Course", for
        // example "Physics Live Course".
        if (TextUtils.isEmpty(batchName)) {
            batchName = subjectName +" Live Course";
        }
        liveClassDashboardViewHolder.tvBatchName.setText(batchName);

        if (!TextUtils.isEmpty(liveClassData.getClassLanguage())) {
            liveClassDashboardViewHolder.tvLanguage.setVisibility(View.VISIBLE);
            liveClassDashboardViewHolder.tvLanguage.setText("Language - " + liveClassData.getClassLanguage());
        } else {
            liveClassDashboardViewHolder.tvLanguage.setVisibility(View.GONE);
        }

        // Tags are stripped and every percent sign is removed before Html.fromHtml renders what
        // remains.
        String description = CommonUtils.removeHTMLTags(liveClassData.getDescription());
        description = description.replaceAll("%", "");
        liveClassDashboardViewHolder.tvClassDescription.setText(Html.fromHtml(description));
        // Truncation happens after layout, inside a global layout listener, because line counts
        // are unknown until the TextView has been measured.
        makeTextViewResizable(liveClassData, liveClassDashboardViewHolder.tvClassDescription, 3, "...KNOW MORE", true);

        ProfessorData professorData = liveClassData.getProfessorData();
        // Without professor data the name is cleared and the profession shows only " Faculty", so
        // a recycled holder never shows another class's teacher.
        if (professorData != null) {
            liveClassDashboardViewHolder.tvProfileName.setText(professorData.getTeacherName());
            String professorSubjectName = SubjectDesignConstants.SUBJECT_NAME_MAP.get(professorData.getProfExpertInSubject());
            liveClassDashboardViewHolder.tvProfession.setText(professorSubjectName + " Faculty");
            liveClassDashboardViewHolder.ivTeacherProfilePic.setImageUrl(professorData.getTeacherProfileImage(), QuavodorApplication.getInstance().getImageLoader());
        } else {
            liveClassDashboardViewHolder.tvProfileName.setText("");
            liveClassDashboardViewHolder.tvProfession.setText(" Faculty");
        }

        liveClassDashboardViewHolder.tvStudentsCount.setText("- " + liveClassData.getInterestedStudentCount());
        String studentCount = LiveClassUtils.formatNumber(liveClassData.getAttendeeLimit());

        liveClassDashboardViewHolder.tvProgress2.setText(studentCount);
        // Integer percentage of seats taken, for example 45 interested out of a limit of 200 gives
        // 4500 / 200 = 22; a limit of 0 or less skips the division and leaves the bar at 0.
        int percent = 0;
        if (liveClassData.getAttendeeLimit() > 0)
            percent = (liveClassData.getInterestedStudentCount() * 100) / liveClassData.getAttendeeLimit();
        liveClassDashboardViewHolder.progressbar.setProgress(percent);

        // Enrolled cards get white text, no background and a tick icon; the else branch restores
        // the enrol look because this holder may have shown an enrolled card before.
        if (liveClassData.getStudentMapToClass() > 0) {
            liveClassDashboardViewHolder.btnEnrollMe.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            liveClassDashboardViewHolder.btnEnrollMe.setBackground(null);
            liveClassDashboardViewHolder.btnEnrollMe.setText(mContext.getResources().getString(R.string.enrolled));
            liveClassDashboardViewHolder.btnEnrollMe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_white_24dp_right_tick, 0, 0, 0);
        } else {
            liveClassDashboardViewHolder.btnEnrollMe.setTextColor(Color.parseColor("#000000"));
            liveClassDashboardViewHolder.btnEnrollMe.setBackgroundResource(R.drawable.shape_rounded_corner_borderless);
            liveClassDashboardViewHolder.btnEnrollMe.setText(mContext.getResources().getString(R.string.enroll_now));
            liveClassDashboardViewHolder.btnEnrollMe.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A tap acts only when the student is not yet mapped to the class and LiveClassManager
        // does not report it as past. The "Enabled" tag set at the end of this bind sends the
        // enrol request; a "Disabled" tag shows the class-full toast instead. The request uses the
        // holder's current adapter position, and onAPIResponse later looks the item up by the
        // position carried in EnrollMe.
        liveClassDashboardViewHolder.btnEnrollMe.setOnClickListener(view -> {
            LiveClassManager liveClassManager;
            if (liveClassData.getStudentMapToClass() == 0 && !new LiveClassManager().isPastClass(liveClassData)) {
                if (liveClassDashboardViewHolder.btnEnrollMe.getTag() != null && ((String) liveClassDashboardViewHolder.btnEnrollMe.getTag()).equalsIgnoreCase("Enabled")) {
                    trackFreemiumLiveClassWebEngageEvent("Freemium_Interested", liveClassData);
                    // Passing this adapter as the listener routes the server reply to
                    // onAPIResponse under the "req_tag_enroll_me" tag.
                    liveClassManager = new LiveClassManager(new LiveClassParser(liveClassDashboardViewHolder.getAdapterPosition(), true), this);
                    liveClassManager.enrollMe(liveClassData.getBatchId(), liveClassData.getClassId(), "req_tag_enroll_me");
                } else {
                    ((BaseActivity) mContext).showShortToast("Oops! The class is already full.");
                }
            }

        });

        // The position is read again at tap time instead of using the bound position, so taps stay
        // correct after refreshList removes rows; a holder without a position yields -1, getItem
        // returns null, and the tap does nothing.
        liveClassDashboardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveClassItem liveClassItem = getItem(liveClassDashboardViewHolder.getAdapterPosition());
                if (!(liveClassItem instanceof FreemiumLiveClassData))
                    return;

                FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) liveClassItem;
                navigateToTeacherProfile(liveClassData);
            }
        });

        // Description taps share the card's behaviour; a tap on the "KNOW MORE" span is handled
        // separately by the span added in addClickablePartTextViewResizable.
        liveClassDashboardViewHolder.tvClassDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveClassItem liveClassItem = getItem(liveClassDashboardViewHolder.getAdapterPosition());
                if (!(liveClassItem instanceof FreemiumLiveClassData))
                    return;

                FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) liveClassItem;
                navigateToTeacherProfile(liveClassData);
            }
        });

        // Must run before the check below, because it decides whether ll_enter_class_holder is
        // visible for this class's time state.
        setClassStatusAndTime(position, liveClassDashboardViewHolder, liveClassData);

        // Reset on every bind so a recycled holder never keeps a "Disabled" tag from a full class
        // it showed earlier.
        liveClassDashboardViewHolder.btnEnrollMe.setTag("Enabled");

        // When the enter or recording action is visible the class is live or over, so enrolment is
        // hidden; otherwise the button stays and may be greyed out below.
        if (liveClassDashboardViewHolder.ll_enter_class_holder.getVisibility() == View.VISIBLE) {
            // go for watch RECORDING
            liveClassDashboardViewHolder.btnEnrollMe.setVisibility(View.GONE);

        } else {
            // go for enroll us
            liveClassDashboardViewHolder.btnEnrollMe.setVisibility(View.VISIBLE);
            // A class counts as full when interest has reached the limit and this student is not
            // enrolled; for example a limit of 100 with 100 interested greys the button and tags
            // it "Disabled". A limit of 0 with 0 interested also meets this test.
            if (liveClassData.getInterestedStudentCount() >= liveClassData.getAttendeeLimit() && liveClassData.getStudentMapToClass() <= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    liveClassDashboardViewHolder.btnEnrollMe.setElevation(0);
                liveClassDashboardViewHolder.btnEnrollMe.setBackgroundResource(R.drawable.shape_rounded_corner_borderless_grey);
                liveClassDashboardViewHolder.btnEnrollMe.setTextColor(Color.parseColor("#9e9e9e"));
                liveClassDashboardViewHolder.btnEnrollMe.setTag("Disabled");
            }
        }
    }

    /**
     * Opens the teacher profile with the class, course, subject and batch ids, plus a list made of
     * selectedLiveClass followed by either the upcoming list or, when that is null, this adapter's
     * own items.
     */
    private void navigateToTeacherProfile(FreemiumLiveClassData liveClassData) {
        Bundle bundle = new Bundle();
        bundle.putInt("classId", liveClassData.getClassId());
        bundle.putInt("courseId", liveClassData.getCourseId());
        bundle.putInt("subjectId", liveClassData.getSubjectId());
        ArrayList<LiveClassItem> mAllLiveClassList = new ArrayList<>();
        if (selectedLiveClass != null) {
            mAllLiveClassList.add(selectedLiveClass);
        }

        if (upComingLiveClassList != null) {
            mAllLiveClassList.addAll(upComingLiveClassList);
        } else {
            mAllLiveClassList.addAll(liveClassItemList);
        }

        bundle.putSerializable("FREEMIUM_LIVE_CLASS_LIST", mAllLiveClassList);
        bundle.putInt("batchId", liveClassData.getBatchId());

        ((BaseActivity) mContext).openActivity(LiveClassTeacherProfileDetailActivity.class, bundle);
    }

    /**
     * Works out which of four states the card is in (ended, in progress, later today or another
     * day) by comparing the class start and end with server time, then sets labels, animations,
     * timers and the footer gradient for that state. It ends by wiring the action area, whose
     * caption decides what a tap does.
     */
    private void setClassStatusAndTime(final int position, final LiveClassDashboardViewHolder liveClassDashboardViewHolder, final FreemiumLiveClassData liveClassData) {

        // The holder may be reused from another class, so its old countdown is cancelled before
        // any new timer is made.
        if (liveClassDashboardViewHolder.countDownTimer != null) {
            liveClassDashboardViewHolder.countDownTimer.cancel();
        }

        TextView tvStartsIn = liveClassDashboardViewHolder.tvClassStatus;
        TextView tvStartedTimer = liveClassDashboardViewHolder.tvClassTime;
        // Defaults for the not-yet-started case; the ended and in-progress branches below switch
        // them around.
        liveClassDashboardViewHolder.btnEnrollMe.setVisibility(View.VISIBLE);
        liveClassDashboardViewHolder.ll_enter_class_holder.setVisibility(View.GONE);

        // A start time equal to this fixed value hides the date and time labels and the batch time
        // row; any other value shows them.
        if (liveClassData.getStartTime() != 2524663800000L) {
            tvStartsIn.setVisibility(View.VISIBLE);
            tvStartedTimer.setVisibility(View.VISIBLE);
            String createdDateStr = SessionUtil.getDate(liveClassData.getStartTime(), "MMM dd, yyyy");
            String dispTime = SessionUtil.getDate(liveClassData.getStartTime(), "hh:mm aa");
            tvStartsIn.setText(createdDateStr);
            // End time is start plus duration in minutes, for example a 10:00 AM start with a
            // duration of 90 gives an end of 11:30 AM.
            long endTime = liveClassData.getStartTime() + (liveClassData.getDuration() * 60000L);
            String endTimestr = SessionUtil.getDate(endTime, "hh:mm aa");
            tvStartedTimer.setText(dispTime);

            // Only the end time carries the AM/PM marker, giving text such as "10:00 - 11:30 AM".
            String timeStr = SessionUtil.getDate(liveClassData.getStartTime(), "hh:mm") + " - " + SessionUtil.getDate(endTime, "hh:mm aa");
            liveClassDashboardViewHolder.tvClassBatchTime.setVisibility(View.VISIBLE);
            liveClassDashboardViewHolder.tvClassBatchTime.setText(timeStr);

        } else {
            tvStartsIn.setVisibility(View.INVISIBLE);
            tvStartedTimer.setVisibility(View.INVISIBLE);
            liveClassDashboardViewHolder.tvClassBatchTime.setVisibility(View.GONE);
        }

        long startTime = liveClassData.getStartTime();

        // Today's bounds come from server time, not the device clock, so the "later today" test
        // matches the server's idea of the date in the device's time zone.
        Calendar calendarTodayStartDate = Calendar.getInstance();
        calendarTodayStartDate.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        calendarTodayStartDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarTodayStartDate.set(Calendar.MINUTE, 00);
        calendarTodayStartDate.set(Calendar.SECOND, 00);
        calendarTodayStartDate.set(Calendar.MILLISECOND, 00);
        Date todayStartDate = calendarTodayStartDate.getTime();

        Calendar calendarTodayEndDate = Calendar.getInstance();
        calendarTodayEndDate.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        calendarTodayEndDate.set(Calendar.HOUR_OF_DAY, 23);
        calendarTodayEndDate.set(Calendar.MINUTE, 59);
        calendarTodayEndDate.set(Calendar.SECOND, 59);
        calendarTodayEndDate.set(Calendar.MILLISECOND, 59);
        Date todayEndDate = calendarTodayEndDate.getTime();


        // setTimeInMillis runs after the field setters, so classStartDate ends up exactly at
        // startTime.
        Calendar calendarStartDate = Calendar.getInstance();
        calendarStartDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarStartDate.set(Calendar.MINUTE, 00);
        calendarStartDate.set(Calendar.SECOND, 00);
        calendarStartDate.set(Calendar.MILLISECOND, 00);
        calendarStartDate.setTimeInMillis(startTime);

        Date classStartDate = calendarStartDate.getTime();

        // Example: a start of 1,000,000 ms with a 60-minute duration gives an end of 1,000,000 +
        // 3,600,000 = 4,600,000 ms.
        final long endTime = classStartDate.getTime() + (liveClassData.getDuration() * 60 * 1000);
        Calendar calendarEndDate = Calendar.getInstance();
        calendarEndDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarEndDate.set(Calendar.MINUTE, 00);
        calendarEndDate.set(Calendar.SECOND, 00);
        calendarEndDate.set(Calendar.MILLISECOND, 00);
        calendarEndDate.setTimeInMillis(endTime);
        Date classEndDate = calendarEndDate.getTime();

        // The current time also comes from ServerTimerHelper, so every comparison below uses one
        // clock source.
        Calendar calendarCurrentDate = Calendar.getInstance();
        calendarCurrentDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarCurrentDate.set(Calendar.MINUTE, 00);
        calendarCurrentDate.set(Calendar.SECOND, 00);
        calendarCurrentDate.set(Calendar.MILLISECOND, 00);
        calendarCurrentDate.setTimeInMillis(ServerTimerHelper.getInstance().getCurrentTimeInMillis());
        Date currentDate = calendarCurrentDate.getTime();

        // Hidden by default; only the in-progress branch shows and starts the shimmer.
        liveClassDashboardViewHolder.shimmerViewContainer.setVisibility(View.GONE);

        // A class whose end is already past shows the ended text, the "Watch Recording" caption
        // and a grey footer, and stops the live animation.
        if (classEndDate.getTime() < currentDate.getTime()) {
            // go for view recording
            tvStartedTimer.setVisibility(View.VISIBLE);
            tvStartedTimer.setText("CLASS\n ALREADY ENDED ");
            tvStartsIn.setVisibility(View.GONE);
            liveClassDashboardViewHolder.ll_enter_class_holder.setVisibility(View.VISIBLE);
            liveClassDashboardViewHolder.btnEnrollMe.setVisibility(View.GONE);
            liveClassDashboardViewHolder.btnLiveClassStatus.setText(LiveClassViewCaptions.VIEW_RECORDING);
            liveClassDashboardViewHolder.lottie_view.setVisibility(View.GONE);
            liveClassDashboardViewHolder.lottie_view.cancelAnimation();

            setGradient(liveClassDashboardViewHolder.gradientFooter, Color.parseColor("#8b8b8b"), Color.parseColor("#c5c5c5"));
        } else if (currentDate.getTime() >= classStartDate.getTime() && currentDate.getTime() < classEndDate.getTime()) {

            tvStartsIn.setVisibility(View.GONE);
            tvStartedTimer.setVisibility(View.VISIBLE);
            tvStartedTimer.setText("CLASS IN\nPROGRESS ");
            liveClassDashboardViewHolder.ll_enter_class_holder.setVisibility(View.VISIBLE);
            liveClassDashboardViewHolder.btnLiveClassStatus.setText(LiveClassViewCaptions.ENTER_CLASS);
            liveClassDashboardViewHolder.btnEnrollMe.setVisibility(View.GONE);
            liveClassDashboardViewHolder.lottie_view.setVisibility(View.VISIBLE);
            liveClassDashboardViewHolder.lottie_view.playAnimation();


            // When the item is flagged as started, the shimmer start is posted to the view's
            // message queue so it runs after the current pass; otherwise it starts at once. In
            // both cases the tag stores the position, which onViewAttachedToWindow checks.
            if (liveClassData.isClassStared()) {
                liveClassDashboardViewHolder.shimmerViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        liveClassDashboardViewHolder.shimmerViewContainer.setVisibility(View.VISIBLE);
                        liveClassDashboardViewHolder.shimmerViewContainer.setTag(position);
                        liveClassDashboardViewHolder.shimmerViewContainer.startShimmerAnimation();

                    }
                });
            } else {
                liveClassDashboardViewHolder.shimmerViewContainer.setVisibility(View.VISIBLE);
                liveClassDashboardViewHolder.shimmerViewContainer.setTag(position);
                liveClassDashboardViewHolder.shimmerViewContainer.startShimmerAnimation();

            }

            // The remaining time until the end is computed from server time; when it runs out,
            // CountDownTimerHelper calls onClassEnd with the class id.
            if (liveClassDashboardViewHolder.liveClassEndCountDownTimer != null) {
                liveClassDashboardViewHolder.liveClassEndCountDownTimer.cancel();
            }
            CountDownTimerHelper liveClassEndTimerHelper = new CountDownTimerHelper((BaseActivity) mContext);
            liveClassEndTimerHelper.setColor(Color.WHITE);
            liveClassEndTimerHelper.setLiveClassEndTimer(this);
            liveClassDashboardViewHolder.liveClassEndCountDownTimer = liveClassEndTimerHelper.setClassEndTimerTic(endTime - ServerTimerHelper.getInstance().getCurrentTimeInMillis(), liveClassData.getClassId());

        } else if (currentDate.getTime() < classStartDate.getTime() && (todayStartDate.getTime() < classStartDate.getTime() && classStartDate.getTime() < todayEndDate.getTime())) {


            if (liveClassDashboardViewHolder.countDownTimer != null) {
                liveClassDashboardViewHolder.countDownTimer.cancel();
            }

            // The start countdown writes into tvStartedTimer and calls onFinishTimer with the
            // class id when it reaches zero, which rebinds the card into its in-progress state.
            CountDownTimerHelper countDownTimerHelper = new CountDownTimerHelper((BaseActivity) mContext);
            countDownTimerHelper.setColor(Color.WHITE);
            countDownTimerHelper.setStartTimer(this);
            liveClassDashboardViewHolder.countDownTimer = countDownTimerHelper.setTimerForTextView(startTime - ServerTimerHelper.getInstance().getCurrentTimeInMillis(), tvStartedTimer, liveClassData.getClassId());

            if (liveClassDashboardViewHolder.liveClassEndCountDownTimer != null) {
                liveClassDashboardViewHolder.liveClassEndCountDownTimer.cancel();
            }
            // An end timer is armed as well, so the card can still move to its ended state even if
            // it is never rebound in between.
            CountDownTimerHelper liveClassEndTimerHelper = new CountDownTimerHelper((BaseActivity) mContext);
            liveClassEndTimerHelper.setColor(Color.WHITE);
            liveClassEndTimerHelper.setLiveClassEndTimer(this);
            liveClassDashboardViewHolder.liveClassEndCountDownTimer = liveClassEndTimerHelper.setClassEndTimerTic(endTime - ServerTimerHelper.getInstance().getCurrentTimeInMillis(), liveClassData.getClassId());

            tvStartsIn.setText("Starts in");
            liveClassDashboardViewHolder.ll_enter_class_holder.setVisibility(View.GONE);
            liveClassDashboardViewHolder.lottie_view.setVisibility(View.GONE);
            liveClassDashboardViewHolder.lottie_view.cancelAnimation();
            liveClassDashboardViewHolder.btnEnrollMe.setVisibility(View.VISIBLE);
            tvStartsIn.setVisibility(View.VISIBLE);
            tvStartedTimer.setVisibility(View.VISIBLE);

            if(liveClassData != null){
                colorCounter++;
                if (colorCounter >= color.length) {
                    colorCounter = 0;
                }
                // Uses the colours the constructor stored on the item; when none were stored the
                // footer keeps whatever background it already had.
                if (!TextUtils.isEmpty(liveClassData.getGrad1Color())) {
                    int gradient1Color = Color.parseColor(liveClassData.getGrad1Color());
                    int gradient2Color = Color.parseColor(liveClassData.getGrad2Color());
                    setGradient(liveClassDashboardViewHolder.gradientFooter, gradient1Color, gradient2Color);
                }
            }

        } else {
            if (liveClassData != null) {
                colorCounter++;
                if (colorCounter >= color.length) {
                    colorCounter = 0;
                }

                if (!TextUtils.isEmpty(liveClassData.getGrad1Color())) {
                    int gradient1Color = Color.parseColor(liveClassData.getGrad1Color());
                    int gradient2Color = Color.parseColor(liveClassData.getGrad2Color());
                    setGradient(liveClassDashboardViewHolder.gradientFooter, gradient1Color, gradient2Color);
                }
                liveClassDashboardViewHolder.ll_enter_class_holder.setVisibility(View.GONE);
                liveClassDashboardViewHolder.btnEnrollMe.setVisibility(View.VISIBLE);
                liveClassDashboardViewHolder.lottie_view.setVisibility(View.GONE);
                liveClassDashboardViewHolder.lottie_view.cancelAnimation();
            }
        }

        // Wired in every state; the caption text read at tap time decides whether the tap enters
        // the class, opens a recording or does nothing.
        setLiveClassActionBtnClickListener(position, liveClassData, liveClassDashboardViewHolder.btnLiveClassStatus, liveClassDashboardViewHolder.ll_enter_class_holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {

        if (viewHolder instanceof LiveClassDashboardViewHolder) {
            LiveClassDashboardViewHolder classDashboardViewHolder = (LiveClassDashboardViewHolder) viewHolder;
            if (classDashboardViewHolder.shimmerViewContainer.getTag() != null) {
                classDashboardViewHolder.shimmerViewContainer.startShimmerAnimation();
            } else {
                classDashboardViewHolder.shimmerViewContainer.stopShimmerAnimation();
            }

            if (classDashboardViewHolder.lottie_view.getVisibility() == View.VISIBLE) {
                classDashboardViewHolder.lottie_view.playAnimation();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof LiveClassDashboardViewHolder) {
            LiveClassDashboardViewHolder classDashboardViewHolder = (LiveClassDashboardViewHolder) holder;
            classDashboardViewHolder.shimmerViewContainer.stopShimmerAnimation();

            if (classDashboardViewHolder.lottie_view.getVisibility() == View.VISIBLE) {
                classDashboardViewHolder.lottie_view.cancelAnimation();
            }
        }
    }

    /**
     * ENTER_CLASS and VIEW_RECORDING are both shown to the user and compared in
     * setLiveClassActionBtnClickListener, so changing their text changes what a tap does.
     */
    public interface LiveClassViewCaptions {
        String CLASS_STARTS_IN_TIMER = "class_starts_in_timer";
        String ENTER_CLASS = "Enter class";
        String VIEW_RECORDING = "Watch Recording";
    }

    /**
     * The action is chosen from the caption's text at tap time. Entering a class the student is
     * not mapped to first sends an enrol request without a success toast, then opens the class
     * straight away without waiting for the reply.
     */
    private void setLiveClassActionBtnClickListener(final int position, final FreemiumLiveClassData liveClassData, final TextView tv, final LinearLayout rl) {

        rl.setClickable(true);
        rl.setOnClickListener(view -> {

            String btnStatus = tv.getText().toString();

            if (btnStatus.equalsIgnoreCase(LiveClassViewCaptions.ENTER_CLASS)) {
                LiveClassManager liveClassManager;
                if (liveClassData.getStudentMapToClass() == 0) {
                    // The position comes from indexOf on the list, which finds the first equal
                    // element; onAPIResponse looks the item up again by that index.
                    liveClassManager = new LiveClassManager(new LiveClassParser(liveClassItemList.indexOf(liveClassData), false), this);
                    liveClassManager.enrollMe(liveClassData.getBatchId(), liveClassData.getClassId(), "req_tag_enroll_me");
                }
                onClickStartClass(liveClassData);

            } else if (btnStatus.equalsIgnoreCase(LiveClassViewCaptions.VIEW_RECORDING)) {
                onClickViewRecording(liveClassData);
            }
        });
    }

    /**
     * Logs the recording view, then picks a target: a guest URL containing the fixed host string
     * opens directly; if both recording URLs are empty a toast is shown; otherwise the res URL is
     * preferred over the mn URL, MP4 recordings play in SessionVideoActivity and anything else
     * opens in a browser tab.
     */
    public void onClickViewRecording(FreemiumLiveClassData liveClassData) {
        trackFreemiumLiveClassWebEngageEvent("Freemium_Watch_Recording", liveClassData);

        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent("Subject Screen", "Watch Recording", "Online Tuitions"), mContext);
        HashMap<String, String> track = new HashMap<>();
        // Activity type "4" with zero time spent is sent to InternalTrackingManager against this
        // class id.
        track.put("ua_activity_type", "4");
        track.put("ua_time_spent", String.valueOf(0));
        InternalTrackingManager.getInstance().sendOnlineTuitionTracking(liveClassData.getClassId(), track);

        if (liveClassData.getGuestUrl() != null && liveClassData.getGuestUrl().contains("studyhub.example")) {
            openLiveClassRecording(liveClassData, liveClassData.getGuestUrl());
        } else if(TextUtils.isEmpty(liveClassData.getResRecordingUrl()) && TextUtils.isEmpty(liveClassData.getMnRecordingUrl())) {
            // No recording URL present
            Toast.makeText(mContext, "Recording of this class will be available shortly", Toast.LENGTH_LONG).show();

        } else {
            String classRecordingUrl = "";
            if(TextUtils.isEmpty(liveClassData.getResRecordingUrl())){
                classRecordingUrl = liveClassData.getMnRecordingUrl();
            } else {
                classRecordingUrl = liveClassData.getResRecordingUrl();
            }
            if(TextUtils.isEmpty(classRecordingUrl)) {
                Toast.makeText(mContext, "Recording of this class will be available shortly", Toast.LENGTH_LONG).show();
                return;
            }

            // Example: a res URL ending in ".mp4" with an empty mn URL and no mn recording flag is
            // not treated as MP4, so it opens in a browser tab instead of the player.
            boolean isMp4File = isMp4VideoUrl(liveClassData, classRecordingUrl);
            if (isMp4File) {
                Intent intent = new Intent(mContext, SessionVideoActivity.class);
                intent.putExtra("videoUrl", classRecordingUrl);
                intent.putExtra("sessionId", liveClassData.getClassId());
                intent.putExtra("hasMnRecording", liveClassData.getHasMnRecording());
                mContext.startActivity(intent);

                // WebEngage
                LiveClassUtils.trackWebEngageWatchRecordingEvent(liveClassData);
            } else {
                openLiveClassRecording(liveClassData, classRecordingUrl);
            }
        }
    }

    /**
     * Any exception from opening the custom tab falls back to the in-app web view with the live
     * flag false.
     */
    private void openLiveClassRecording(FreemiumLiveClassData liveClassData, String url) {
        try {
            LiveClassUtils.openCustomTabs(mContext, url);
        } catch (Exception e) {
            LiveClassUtils.goToWebViewActivity(mContext, liveClassData, false, url);
        }
    }
    /**
     * Returns true whenever the item has an mn recording; otherwise the URL's extension must match
     * FileManager.VideoFileType.MP4 ignoring case and the mn recording URL must also be non-empty.
     */
    private boolean isMp4VideoUrl(FreemiumLiveClassData liveClassData, String url) {
        if (liveClassData.getHasMnRecording()){
            return true;
        }
        String extension = FileUtils.getFileExtension(url);
        boolean isMp4File = !TextUtils.isEmpty(extension) && extension.equalsIgnoreCase(FileManager.VideoFileType.MP4) && !TextUtils.isEmpty(liveClassData.getMnRecordingUrl());
        return isMp4File;
    }

    /**
     * Logs entry, then opens the guest URL: URLs containing the fixed host string try a custom tab
     * first and fall back to the web view, all others go straight to the web view. An empty URL or
     * the literal text "null" shows a centred toast instead.
     */
    public void onClickStartClass(FreemiumLiveClassData liveClassData) {
        trackFreemiumLiveClassWebEngageEvent("Freemium_Enter_Class", liveClassData);
        Boolean isLive = true;

        if (liveClassData != null && !TextUtils.isEmpty(liveClassData.getGuestUrl()) && !liveClassData.getGuestUrl().equalsIgnoreCase("null")) {
            if (liveClassData.getGuestUrl().contains("studyhub.example")) {
                try {
                    LiveClassUtils.openCustomTabs(mContext, liveClassData.getGuestUrl());
                } catch (Exception e) {
                    LiveClassUtils.goToWebViewActivity(mContext, liveClassData, isLive, liveClassData.getGuestUrl());
                }
            } else {
                LiveClassUtils.goToWebViewActivity(mContext, liveClassData, isLive, liveClassData.getGuestUrl());
            }
        } else {// class url null for student case
            Toast toast = Toast.makeText(mContext, "Class link not generated.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    /**
     * Non-static so its constructor can read isSubjectScreen and mContext from the adapter.
     */
    public class LiveClassDashboardViewHolder extends RecyclerView.ViewHolder {

        public View cardView;
        public TextView tvSubjectName, tvClassTitle, tvProfileName, tvProfession, tvClassStatus, tvClassTime, btnEnrollMe, tvClassDescription;
        public CircleImageView ivTeacherProfilePic;
        public TextView tvStudentsCount, tvProgress2;
        public ProgressBar progressbar;
        public RelativeLayout gradientFooter;
        public TextView btnLiveClassStatus;
        public LinearLayout ll_enter_class_holder;
        public ShimmerFrameLayout shimmerViewContainer;
        /**
         * Kept on the holder so the next bind of this holder can cancel the timers it started
         * before.
         */
        public CountDownTimer countDownTimer, liveClassEndCountDownTimer;
        public LottieAnimationView lottie_view;
        public LinearLayout llStudentsCount;
        public FrameLayout fl_stu_cnt_progress;
        public TextView tvBatchName, tvClassBatchTime, tvLanguage;
        public CardView cvLiveClassFreemium;

        public LiveClassDashboardViewHolder(View v) {
            super(v);
            cardView = v;
            tvSubjectName = (TextView) v.findViewById(R.id.tvSubjectName);
            cvLiveClassFreemium = v.findViewById(R.id.cvLiveClassFreemium);
            tvClassTitle = (TextView) v.findViewById(R.id.tvClassTitle);

            // On the subject screen the card drops compat padding and gets a 2dp margin on every
            // side. Any exception, such as a cast failure when the card's parent is not a
            // LinearLayout, is printed and the card keeps its layout defaults.
            try {
                if (isSubjectScreen) {
                    cvLiveClassFreemium.setUseCompatPadding(false);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cvLiveClassFreemium.getLayoutParams();
                    int margin = (int) mContext.getResources().getDimension(R.dimen.margin_2dp);
                    lp.setMargins(margin, margin, margin, margin);
                    cvLiveClassFreemium.setLayoutParams(lp);
                } else {
                    cvLiveClassFreemium.setUseCompatPadding(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvProfileName = (TextView) v.findViewById(R.id.tvProfileName);
            tvProfession = (TextView) v.findViewById(R.id.tvProfession);
            tvClassStatus = (TextView) v.findViewById(R.id.tvClassStatus);
            tvClassTime = (TextView) v.findViewById(R.id.tvClassTime);
            btnEnrollMe = v.findViewById(R.id.btnEnrollMe);
            tvClassDescription = (TextView) v.findViewById(R.id.tvClassDescription);
            ivTeacherProfilePic = (CircleImageView) v.findViewById(R.id.ivTeacherProfilePic);
            tvStudentsCount = (TextView) v.findViewById(R.id.tvStudentsCount);
            tvProgress2 = (TextView) v.findViewById(R.id.tvProgress2);
            progressbar = (ProgressBar) v.findViewById(R.id.progressbar);

            gradientFooter = (RelativeLayout) v.findViewById(R.id.rlFooter);
            btnLiveClassStatus = (TextView) v.findViewById(R.id.btnLiveClassStatus);
            ll_enter_class_holder = (LinearLayout) v.findViewById(R.id.ll_enter_class_holder);
            shimmerViewContainer = (ShimmerFrameLayout) v.findViewById(R.id.shimmerViewContainer);
            lottie_view = (LottieAnimationView) v.findViewById(R.id.lottie_view);
            llStudentsCount = (LinearLayout) v.findViewById(R.id.llStudentsCount);
            fl_stu_cnt_progress = (FrameLayout) v.findViewById(R.id.fl_stu_cnt_progress);
            tvBatchName = v.findViewById(R.id.tvBatchName);
            tvClassBatchTime = v.findViewById(R.id.tvClassBatchTime);
            tvLanguage = v.findViewById(R.id.tvLanguage);
        }

    }

    /**
     * Holds the view-all tile; the whole item view is the click target.
     */
    public static class LiveClassDashboardViewAllHolder extends RecyclerView.ViewHolder {

        private View cardView;
        private TextView ivViewAllClasses;

        public LiveClassDashboardViewAllHolder(View view) {
            super(view);
            cardView = view;
            ivViewAllClasses = (TextView) view.findViewById(R.id.ivViewAllClasses);
        }
    }

    @Override
    public int getItemCount() {
        return (liveClassItemList == null) ? 0 : liveClassItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            return liveClassItemList.get(position).getLiveClassItemType();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return -1;
    }

    /**
     * Returns null for a null or empty list without reporting; an out-of-range position, including
     * -1 from a detached holder, is caught, reported and also gives null, so callers must check
     * the result.
     */
    public LiveClassItem getItem(int position) {
        try {
            if (liveClassItemList != null && liveClassItemList.size() > 0)
                return liveClassItemList.get(position);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        if (data == null)
            return;
        if (data.isSucceeded()) {
            switch (tag) {
                case "req_tag_enroll_me":
                    EnrollMe enrollMe = (EnrollMe) data;
                    // The position carried in EnrollMe is where the tap said the item was; the
                    // cast assumes that slot still holds a FreemiumLiveClassData.
                    final FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) getItem(enrollMe.getPosition());
                    liveClassData.setStudentMapToClass(1);
                    liveClassData.setInterestedStudentCount(liveClassData.getInterestedStudentCount() + 1);
                    notifyItemChanged(enrollMe.getPosition());

                    if (enrollMe.isShowToastMsg()) {
                        ((BaseActivity) mContext).showShortToast("Congratulations! You have successfully Registered.");
                    }

                    // Runs the sweep only on the first successful enrol for this adapter instance,
                    // because of executedOnce.
                    refreshList(liveClassData.getSubjectId(), liveClassData.getBatchId());

                    // Sent after a 1000 ms delay with a null status, so the broadcast carries the
                    // updated class data but no liveClassStatus extra.
                    QuavodorApplication.getInstance().runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            triggerBroadcast(liveClassData, null);
                        }
                    }, 1000);

                    break;
            }
        } else {
            if (getBaseActivity() != null)
                getBaseActivity().handleCommonErrors(data);
        }
    }

    /**
     * For items in the given subject: an unenrolled item in the same batch is marked enrolled and
     * the whole list rebinds, while an unenrolled item in another batch is removed. Items of other
     * subjects, and items already enrolled, are left alone. Any exception is reported and stops
     * the sweep.
     */
    public void refreshList(int subjectId, int batchId) {

        if (executedOnce) // if called for the once then return
            return;

        executedOnce = true;

        try {
            for (int i = 0; i < liveClassItemList.size(); i++) {
                LiveClassItem liveClassItem = liveClassItemList.get(i);
                if (!(liveClassItem instanceof FreemiumLiveClassData))
                    continue;

                FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) liveClassItem;
                if (liveClassData.getSubjectId() == subjectId && liveClassData.getBatchId() == batchId) {
                    if (liveClassData.getStudentMapToClass() == 0) {
                        liveClassData.setStudentMapToClass(1);
                        notifyDataSetChanged();
                    }
                } else if (liveClassData.getSubjectId() == subjectId && liveClassData.getBatchId() != batchId) {
                    if (liveClassData.getStudentMapToClass() == 0) {
                        // Stepping i back after removal keeps the loop from skipping the next
                        // item. Example: with A (batch 1), B and C (both batch 2) in one subject
                        // and enrolment in batch 1, B is removed at index 1, i returns to 0 then
                        // 1, so C, now at index 1, is checked and removed too.
                        liveClassItemList.remove(i);
                        notifyItemRemoved(i);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends an explicit broadcast to AppNotificationBridgeBroadcastReceiver carrying the class
     * data; the status extra is added only when the status string is non-empty.
     */
    public void triggerBroadcast(FreemiumLiveClassData liveClassData, String liveClassStatus) {
        Intent intent = new Intent("com.quavodor.school.ACTION_UPDATE_LIVE_CLASS_CARD");
        intent.setClass(mContext, AppNotificationBridgeBroadcastReceiver.class);
        Bundle extras = new Bundle();
        extras.putSerializable("LiveClassData", liveClassData);

        if (!TextUtils.isEmpty(liveClassStatus)) {
            extras.putSerializable("liveClassStatus", liveClassStatus);
        }
        intent.putExtras(extras);
        mContext.sendBroadcast(intent);
    }

    private BaseActivity getBaseActivity() {
        // Casts directly; it returns null only when mContext itself is null.
        return (BaseActivity) mContext;
    }

    @Override
    public void onAPIParsingException(JSONException exception, String tag) {

    }

    @Override
    public void onInternalServerError(String tag, String message) {

    }

    @Override
    public void onFinishTimer(int sessionId) {
        invalidateData(sessionId, LiveClassViewCaptions.ENTER_CLASS);
    }

    @Override
    public void onClassEnd(int sessionId) {
        invalidateData(sessionId, LiveClassViewCaptions.VIEW_RECORDING);
        MLog.d("onClassEnd", "onClassEnd" + sessionId);
    }

    /**
     * Posted to the RecyclerView so the list is changed on the UI thread outside any current
     * layout pass. The first item with the matching class id has its started flag toggled, is
     * rebound and has its status broadcast. Since the flag is toggled rather than set, a start
     * followed by an end finish leaves it as it was; the rebind decides the state from the clock,
     * not from this flag.
     */
    private void invalidateData(final int sessionId, final String liveClassStatus) {
        rcvSessionSummary.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < liveClassItemList.size(); i++) {
                    LiveClassItem liveClassItem = getItem(i);
                    if (!(liveClassItem instanceof FreemiumLiveClassData))
                        continue;

                    FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) liveClassItem;
                    if (liveClassData.getClassId() == sessionId) {
                        liveClassData.setClassStared(!liveClassData.isClassStared());
                        notifyItemChanged(i);

                        triggerBroadcast(liveClassData, liveClassStatus);
                        break;
                    }
                }
            }
        });

    }

    /**
     * Used from outside this class to mark a class as joined: the item becomes enrolled, its
     * interest count rises by one, its started flag is toggled and it is rebound. Unlike
     * invalidateData, this sends no broadcast.
     */
    public void invalidateAdapterData(final int sessionId) {

        rcvSessionSummary.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < liveClassItemList.size(); i++) {
                    LiveClassItem liveClassItem = getItem(i);
                    if (!(liveClassItem instanceof FreemiumLiveClassData))
                        continue;

                    FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) liveClassItem;

                    if (liveClassData.getClassId() == sessionId) {
                        liveClassData.setStudentMapToClass(1);
                        liveClassData.setInterestedStudentCount(liveClassData.getInterestedStudentCount() + 1);
                        liveClassData.setClassStared(!liveClassData.isClassStared());
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Repeating the first colour puts the stops at 0, 0.5 and 1, so the lower-left half is a solid
     * first colour and only the upper-right half blends into the second.
     */
    private void setGradient(View view, int gradient1Color, int gradient2Color) {
        Drawable gradientDrawable = null;
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{gradient1Color, gradient1Color, gradient2Color});
        view.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * A plain two-stop gradient with the caller's orientation, blending evenly from the first
     * colour to the second.
     */
    private void setGradient(View view, int gradient1Color, int gradient2Color, GradientDrawable.Orientation orientation) {
        Drawable gradientDrawable = null;

        gradientDrawable = new GradientDrawable(orientation, new int[]{gradient1Color, gradient2Color});

        view.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Trims the description after layout so it ends with expandText and makes the link part
     * clickable. The listener removes itself on the first callback so it runs once per bind. Text
     * of two lines or fewer is left as is. The original text is saved in the view's tag only the
     * first time, when the tag is still empty.
     */
    private void makeTextViewResizable(final FreemiumLiveClassData liveClassData, final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                String text;
                if (tv != null && tv.getLayout() != null) {
                    if (tv.getLayout().getLineCount() <= 2) return;
                    int lineEndIndex;
                    // A maxLine of 0 cuts within the first line, keeping enough room for the
                    // expand text.
                    if (maxLine == 0) {
                        lineEndIndex = tv.getLayout().getLineEnd(0);
                        text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;

                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(
                                addClickablePartTextViewResizable(liveClassData, Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                        viewMore), TextView.BufferType.SPANNABLE);
                    } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                        lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                        text = tv.getText().subSequence(0, lineEndIndex - expandText.length() * 2 + 1) + " " + expandText;

                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(
                                addClickablePartTextViewResizable(liveClassData, Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                        viewMore), TextView.BufferType.SPANNABLE);
                    } else {
                        lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                        text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;

                        tv.setText(text);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setText(
                                addClickablePartTextViewResizable(liveClassData, Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                        viewMore), TextView.BufferType.SPANNABLE);
                    }
                }
            }
        });

    }

    /**
     * Wraps the first occurrence of spanableText in a clickable span that opens the teacher
     * profile. Starting at index + 3 skips the leading "...", so for "...KNOW MORE" at index 128
     * only characters 131 to 139, the words "KNOW MORE", respond to taps. Without a match, an
     * unspanned copy is returned.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final FreemiumLiveClassData liveClassData, final Spanned strSpanned, final TextView tv, final int maxLine, final String spanableText,
                                                                     final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {

            MySpannable clickableSpan = new MySpannable(true) {
                @Override
                public void onClick(View widget) {
                    navigateToTeacherProfile(liveClassData);
                }
            };

            ssb.setSpan(clickableSpan, str.indexOf(spanableText) + 3, str.indexOf(spanableText) + spanableText.length(),
                    0);

        }
        return ssb;

    }

    /**
     * Tracks the share, then offers the class link as plain text through a chooser. The link path
     * joins course, subject, two zeros and class id, so course 5, subject 12 and class 300 give
     * ".../free-live-classes/5_12_0_0_300".
     */
    protected void onClickShare(FreemiumLiveClassData liveClassData) {
        trackFreemiumLiveClassWebEngageEvent("Freemium_Share", liveClassData);
        String liveClassUrl = " Hi, I found this Live Class on StudyHub worth attending. Check it out \n" + CommonConstants.MN_DOMAIN_NAME + "/free-live-classes/" + liveClassData.getCourseId() + "_" + liveClassData.getSubjectId() + "_0_0_" + liveClassData.getClassId();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, liveClassUrl);
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, " Hi, I found this Live Class on StudyHub worth attending. Check it out \n");
        intent.setType("text/plain");

        mContext.startActivity(Intent.createChooser(intent, "Share with"));
    }

    /**
     * The notes URL must be non-empty, not the literal "null", and valid per URLUtil. An already
     * saved copy opens directly; otherwise the file is downloaded and opened when the download
     * finishes.
     */
    protected void onClickDownload(FreemiumLiveClassData liveClassData) {
        trackFreemiumLiveClassWebEngageEvent("Freemium_Board_Download", liveClassData);
        String url = liveClassData.getNotesUrl();

        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
            if (URLUtil.isValidUrl(url)) {
                boolean isDownloaded = openPdfFile(liveClassData.getTitle(), liveClassData.getClassId());
                if (!isDownloaded) {
                    downloadPdfFile(liveClassData);
                }
            } else {
                ((BaseActivity) mContext).showLongToast("Sorry! Something went wrong. Please try again later.");
            }
        } else {
            ((BaseActivity) mContext).showLongToast("Class notes not available ");
        }
    }

    /**
     * Looks for "title_classId.pdf" in the app's external Documents directory (or a hidden temp
     * folder on older devices) and opens it through FileProvider with read permission granted. It
     * returns true only when a viewer was started; a missing file or no PDF viewer returns false,
     * so the caller goes on to download.
     */
    private boolean openPdfFile(String fileName, int sessionId) {
        String passed_directory = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            passed_directory = QuavodorApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
        } else {
            passed_directory = Environment.getExternalStorageDirectory() + "/.temp";
        }
        File mydir = new File(passed_directory);
        String fileNameWithExtension = fileName + "_" + sessionId + ".pdf";
        File pdfFile = new File(mydir, fileNameWithExtension);
        if (mydir.exists() && pdfFile.exists()) {
            Uri path = null;
            // The authority is the package name plus ".provider", which must match the
            // FileProvider declared for the app.
            path = FileProvider.getUriForFile(mContext,
                    mContext.getApplicationContext().getPackageName() + ".provider", pdfFile);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(path, "application/pdf");

            try {
                mContext.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "No PDF Viewer Installed", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return false;
    }

    /**
     * Starts a download of the notes PDF, passing only the Documents directory name on newer
     * devices. The file name follows the same "title_classId.pdf" pattern as openPdfFile, so the
     * open that runs after download can find it. Exceptions are shown as a short toast.
     */
    private void downloadPdfFile(FreemiumLiveClassData liveClassData) {

        String urlarray = liveClassData.getNotesUrl();
        String name = liveClassData.getTitle();
        String passed_directory = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            passed_directory = Environment.DIRECTORY_DOCUMENTS;
        } else {
            passed_directory = Environment.getExternalStorageDirectory() + "/.temp";
        }
        FileDownloadHelper fileDownloadHelper;
        try {
            // The anonymous helper keeps the class data through init so postSuccessfulDownload can
            // open the file by title and id; progress and failure callbacks do nothing.
            fileDownloadHelper = new FileDownloadHelper("") {
                private FreemiumLiveClassData liveClassDataInner;

                public FileDownloadHelper init(FreemiumLiveClassData liveClassData) {
                    liveClassDataInner = liveClassData;
                    return this;
                }

                @Override
                public void publishDownloadProgress(int progress, int downloadId) {
                }

                @Override
                public void postSuccessfulDownload(int downloadId) {
                    openPdfFile(liveClassDataInner.getTitle(), liveClassDataInner.getClassId());
                }

                @Override
                public void postSuccessfulFailed() {
                }

                @Override
                public boolean verifyDownloadCancel() {
                    return false; // download is never cancelled
                }
            }.init(liveClassData);

            // Must stay in step with the name built in openPdfFile, or the open after download
            // will not find the file.
            String fileNameWithExtension = name + "_" + liveClassData.getClassId() + ".pdf";
            fileDownloadHelper.download(0,
                    urlarray, mContext, passed_directory, fileNameWithExtension, name, "Downloading Pdf file");

        } catch (Exception e1) {
            ((BaseActivity) mContext).showShortToast(e1.getMessage());
            e1.printStackTrace();
        }
    }


    /**
     * Builds an event map with the class id, title, guest URL, subject, teacher, start and end
     * dates and duration, adds the screen source for interest and enter events, and sends it
     * through Utils.trackWebEngageEvent. For those two events, when mContext is a BaseActivity, it
     * also logs Firebase, Singular and AppEventsLogger events plus a fixed-value subscribe or
     * trial event. Any exception there is only printed.
     */
    protected void trackFreemiumLiveClassWebEngageEvent(String eventId, FreemiumLiveClassData liveClassData) {
        Map<String, Object> weMap = new HashMap<String, Object>();
        weMap.put("ClassId", liveClassData.getClassId());
        weMap.put("Title", liveClassData.getTitle());
        weMap.put("GuestURL", liveClassData.getGuestUrl());
        weMap.put("SubjectName", SubjectDesignConstants.SUBJECT_NAME_MAP.get(liveClassData.getSubjectId()));
        weMap.put("SubjectId", liveClassData.getSubjectId());
        ProfessorData professorData = liveClassData.getProfessorData();
        // A missing professor is sent as a single space rather than left out of the map.
        weMap.put("Teacher", (professorData != null) ? professorData.getTeacherName() : " ");

        long startTime = liveClassData.getStartTime();
        Calendar calendarStartDate = Calendar.getInstance();
        calendarStartDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarStartDate.set(Calendar.MINUTE, 00);
        calendarStartDate.set(Calendar.SECOND, 00);
        calendarStartDate.set(Calendar.MILLISECOND, 00);
        calendarStartDate.setTimeInMillis(startTime);
        Date StartDate = calendarStartDate.getTime();

        // End is start plus duration in minutes, for example 45 minutes adds 2,700,000 ms; both
        // times go into the map as Date objects.
        long endTime = StartDate.getTime() + (liveClassData.getDuration() * 60 * 1000);
        Calendar calendarEndDate = Calendar.getInstance();
        calendarEndDate.set(Calendar.HOUR_OF_DAY, 00);
        calendarEndDate.set(Calendar.MINUTE, 00);
        calendarEndDate.set(Calendar.SECOND, 00);
        calendarEndDate.set(Calendar.MILLISECOND, 00);
        calendarEndDate.setTimeInMillis(endTime);
        Date endDate = calendarEndDate.getTime();

        weMap.put("StartTime", StartDate);
        weMap.put("Duration", liveClassData.getDuration());
        weMap.put("EndTime", endDate);
        if (eventId.equalsIgnoreCase("Freemium_Interested")) {
            weMap.put("InterestShownFrom", interestShownFromForWebEngage);
        }

        if (eventId.equalsIgnoreCase("Freemium_Enter_Class")) {
            weMap.put("EnteredFrom", interestShownFromForWebEngage);
        }

        Utils.trackWebEngageEvent(eventId, weMap);

        try {
            if (mContext instanceof BaseActivity) {
                if (eventId.equalsIgnoreCase("Freemium_Interested")) {
                    ((BaseActivity) mContext).sendFireBaseAnalyticsEvent("Interest_Free_Live_Class");
                    Singular.event("Interest_Free_Live_Class");
                    AppEventsLogger.newLogger(mContext).logEvent("Interest_Free_Live_Class");

                    logSubscribeEvent("order_101", "INR", 50.0);

                } else if (eventId.equalsIgnoreCase("Freemium_Enter_Class")) {
                    ((BaseActivity) mContext).sendFireBaseAnalyticsEvent("Attended_Free_Live_Class");
                    Singular.event("Attended_Free_Live_Class");
                    AppEventsLogger.newLogger(mContext).logEvent("Attended_Free_Live_Class");

                    logStartTrialEvent("order_101", "INR", 500.0);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs a "Subscribe" event whose value is the price, with the order id and currency as
     * parameters.
     */
    public void logSubscribeEvent(String orderID, String currency, double price) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_order_id", orderID);
        parameters.putString("fb_currency", currency);

        AppEventsLogger.newLogger(mContext).logEvent("Subscribe", price, parameters);
    }

    /**
     * Logs a "StartTrial" event the same way, with the price as the value and the order id and
     * currency as parameters.
     */
    public void logStartTrialEvent(String orderID, String currency, double price) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_order_id", orderID);
        parameters.putString("fb_currency", currency);

        AppEventsLogger.newLogger(mContext).logEvent("StartTrial", price, parameters);
    }
}
