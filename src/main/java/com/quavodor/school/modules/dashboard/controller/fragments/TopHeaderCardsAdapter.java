/*
 * Shows the dashboard's top row of cards in a RecyclerView, one card per DashboardTopHeaderItem,
 * and sends each card's taps to a product, test, class, video or YouTeach screen. Each item's own
 * type number chooses the layout and holder in onCreateViewHolder and then the branch in
 * onBindViewHolder, so the two switches must stay in step. Promotional cards share one layout and
 * holder and differ only in text, background and click target. The today-test card keeps a
 * countdown tied to server time. The attendance card reads stored attendance data rather than its
 * list item. The constructor may drop an expired today-test card before the first layout.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.common.VideoActivity;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.model.data.VideoDataStudyMaterial;
import com.quavodor.school.modules.dashboard.CountDownTimerHelper;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.controller.PromotionDailyDoseCardViewHolder;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.dashboard.model.constants.TOP_HEADER_ITEM_TYPE;
import com.quavodor.school.modules.dashboard.model.data.AttendanceData;
import com.quavodor.school.modules.dashboard.model.data.DailyDoseTestData;
import com.quavodor.school.modules.dashboard.model.data.DashboardTopHeaderItem;
import com.quavodor.school.modules.dashboard.model.data.UpcomingClassData;
import com.quavodor.school.modules.olympiad.Controller.ExamPrepActivity;
import com.quavodor.school.modules.olympiad.Controller.ExamPrepTestDetailActivity;
import com.quavodor.school.modules.olympiad.Controller.OlympiadActivity;
import com.quavodor.school.modules.olympiad.Controller.TestInstructionActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.onlinetution.controller.SessionSummaryActivity;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.modules.purchase.controller.ProductDetailActivity;
import com.quavodor.school.modules.purchase.model.data.MicroProduct;
import com.quavodor.school.modules.purchase.model.manager.PurchaseManager;
import com.quavodor.school.modules.youteach.controller.activities.YouTeachDashboardActivity;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopHeaderCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps the caller's list object itself, not a copy, so the removal in
     * setDailyDoseCardVisibility also changes the caller's list. The empty list given here is
     * replaced in the constructor.
     */
    List<DashboardTopHeaderItem> dashboardTopHeaderItemList = new ArrayList<>();


    /**
     * Used to inflate layouts, load resources and open screens. It is cast to BaseActivity, and
     * for some cards to BottomTabParentActivity, so it must be an activity of that kind.
     */
    Context mContext;


    /**
     * The visibility check must run after the list is assigned, because it reads and may remove
     * index 0 of that list.
     */
    public TopHeaderCardsAdapter(Context context, List<DashboardTopHeaderItem> dashboardTopHeaderItems) {
        this.mContext = context;
        this.dashboardTopHeaderItemList = dashboardTopHeaderItems;
        setDailyDoseCardVisibility();


    }

    @Override
    public int getItemViewType(int position) {
        // The card type comes from the item itself, so each item's class must match the cast its
        // type gets in onBindViewHolder. For example, an UPCOMING_CLASS item must be an
        // UpcomingClassData.
        return dashboardTopHeaderItemList.get(position).getDashboardTopHeaderItemType();
    }

    /**
     * Returns null only when the list is empty. For a non-empty list, an index out of range still
     * throws from List.get.
     */
    public DashboardTopHeaderItem getItem(int position) {
        if (dashboardTopHeaderItemList != null && dashboardTopHeaderItemList.size() > 0) {
            return dashboardTopHeaderItemList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Six types (OLYMPIAD, CTP, BOARD_EXAM_PREP, AITS_JEE_PREP, AITS_NEET_PREP, YOU_TEACH_CARD)
     * inflate the same promotional layout into a PromotionCardViewHolder. The other three types
     * each get their own layout and holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case TOP_HEADER_ITEM_TYPE.OLYMPIAD:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.pramotional_card_view, parent, false);
                viewHolder = new PromotionCardViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.UPCOMING_CLASS:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.upcoming_class_card_view, parent, false);
                viewHolder = new UpcomingClassViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.VIDEO_OF_THE_DAY:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.video_of_d_day_card_view, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.CTP:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.pramotional_card_view, parent, false);
                viewHolder = new PromotionCardViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.BOARD_EXAM_PREP:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.pramotional_card_view, parent, false);
                viewHolder = new PromotionCardViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.AITS_JEE_PREP:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.pramotional_card_view, parent, false);
                viewHolder = new PromotionCardViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.AITS_NEET_PREP:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.pramotional_card_view, parent, false);
                viewHolder = new PromotionCardViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.TODAY_TEST:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.pramotional_card_for_today_test, parent, false);
                viewHolder = new PromotionDailyDoseCardViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.ATTENDANCE_CARD:
                view =
                        LayoutInflater.from(mContext).inflate(R.layout.m_db_attendance, parent, false);

                viewHolder = new AttendanceViewHolder(view);
                break;
            case TOP_HEADER_ITEM_TYPE.YOU_TEACH_CARD:
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.pramotional_card_view, parent, false);
                viewHolder = new PromotionCardViewHolder(view);
                break;
            // A type not listed here gets no view and a null holder, so every item in the list
            // needs one of the types above.
            default:
                break;

        }

        return viewHolder;
    }

    /**
     * Holders are recycled across positions, so each branch sets its texts and images and sets its
     * click listeners again. Each new listener replaces the old one and captures this position's
     * data.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TOP_HEADER_ITEM_TYPE.OLYMPIAD:
                PromotionCardViewHolder promotionCardViewHolder = (PromotionCardViewHolder) holder;
                promotionCardViewHolder.tvProductType.setText("OLYMPIAD\nTEST PACK");
                promotionCardViewHolder.tvProductDesc.setText("The smartest way to prepare for Maths and Science Olympiad");
                promotionCardViewHolder.relView.setBackgroundResource(R.drawable.testpack_bg);
                // The whole card and its arrow button lead to the same action.
                promotionCardViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnOlympiadCardClick();
                    }
                });
                promotionCardViewHolder.ivGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OnOlympiadCardClick();
                    }
                });
                break;
            case TOP_HEADER_ITEM_TYPE.UPCOMING_CLASS:
                final UpcomingClassViewHolder upcomingClassViewHolder = (UpcomingClassViewHolder) holder;
                // The class id and course id are parsed when the card is tapped, with 0 used when
                // parsing falls back.
                final UpcomingClassData upcomingClassData = (UpcomingClassData) getItem(position);
                setImageOnView(upcomingClassData, upcomingClassViewHolder);
                upcomingClassViewHolder.chapterNameBannerTv.setText(upcomingClassData.getTitle());
                setDate(upcomingClassData, upcomingClassViewHolder);
                upcomingClassViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("passed_live_class_id", Utils.parseInt(upcomingClassData.getClassId(), 0));
                        bundle.putInt("courseId", Utils.parseInt(upcomingClassData.getCourseId(), 0));
                        ((BaseActivity) mContext).openActivity(SessionSummaryActivity.class, bundle);
                    }
                });

                break;
            case TOP_HEADER_ITEM_TYPE.VIDEO_OF_THE_DAY:
                final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                final VideoDataStudyMaterial mVideoOfTheDay = (VideoDataStudyMaterial) getItem(position);
                // The thumbnail URL is the video's base path followed by its thumbnail path. The
                // title is only set when a thumbnail exists and the title is not empty.
                if (!TextUtils.isEmpty(mVideoOfTheDay.getThumbnailPath())) {
                    Utils.fetchImageFromNetwork(mVideoOfTheDay.getFullVideoPath() + mVideoOfTheDay
                            .getThumbnailPath(),
                            videoViewHolder.ivVideoOfTheDay);

                    if (!TextUtils.isEmpty(mVideoOfTheDay.getTitle())) {
                        videoViewHolder.videoTitleTv.setText(mVideoOfTheDay.getTitle());
                    }
                } else {
                    videoViewHolder.ivVideoOfTheDay
                            .setImageDrawable(mContext.getResources().getDrawable(R.drawable.fallback_dashboard_top));
                }
                // The play icon and the whole card log the same analytics event. Both open the
                // video only when the host is the tabbed dashboard activity.
                videoViewHolder.videoIconIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                new GAEvent("Bottom Navigation", "Tap Play Icon", "Banner Video"),
                                mContext);
                        if (mContext instanceof BottomTabParentActivity) {
                            videoCardIconClick((BottomTabParentActivity) mContext, mVideoOfTheDay);
                        }
                    }
                });
                videoViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsHelper.trackGAEvent(new GAAnalytics(),
                                new GAEvent("Bottom Navigation", "Tap Play Icon", "Banner Video"),
                                mContext);
                        if (mContext instanceof BottomTabParentActivity) {
                            videoCardIconClick((BottomTabParentActivity) mContext, mVideoOfTheDay);
                        }
                    }
                });
                break;
            case TOP_HEADER_ITEM_TYPE.CTP:
                PromotionCardViewHolder promotionCardViewHolder1 = (PromotionCardViewHolder) holder;
                promotionCardViewHolder1.tvProductType.setText("CORRESPONDENCE\nTEST PACK");
                promotionCardViewHolder1.tvProductDesc.setText("The best study resource,\ndelivered to your doorstep");
                promotionCardViewHolder1.relView.setBackgroundResource(R.drawable.ctp_bg);
                promotionCardViewHolder1.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCTPCardClick();
                    }
                });
                promotionCardViewHolder1.ivGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCTPCardClick();
                    }
                });
                break;
            case TOP_HEADER_ITEM_TYPE.BOARD_EXAM_PREP:
                PromotionCardViewHolder promotionCardViewHolder2 = (PromotionCardViewHolder) holder;
                promotionCardViewHolder2.tvProductType.setText("BOARD EXAM PREP");
                promotionCardViewHolder2.tvProductDesc.setText("Subscribe for the best Board\nExam Preparation course");
                promotionCardViewHolder2.relView.setBackgroundResource(R.drawable.default_course_banner);
                promotionCardViewHolder2.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The product type passed on is 8 for board exam prep, 9 for JEE and 10
                        // for NEET. onBEPAndAITSCardClick looks up the product by that type.
                        onBEPAndAITSCardClick(8);
                    }
                });
                promotionCardViewHolder2.ivGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBEPAndAITSCardClick(8);
                    }
                });
                break;
            case TOP_HEADER_ITEM_TYPE.AITS_JEE_PREP:
                PromotionCardViewHolder promotionCardViewHolder3 = (PromotionCardViewHolder) holder;
                promotionCardViewHolder3.tvProductType.setText("JEE\nPOWER PREP");
                promotionCardViewHolder3.tvProductDesc.setText("Enroll for the best All India\nTest Series");
                promotionCardViewHolder3.relView.setBackgroundResource(R.drawable.default_course_banner);
                promotionCardViewHolder3.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBEPAndAITSCardClick(9);
                    }
                });
                promotionCardViewHolder3.ivGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBEPAndAITSCardClick(9);
                    }
                });
                break;
            case TOP_HEADER_ITEM_TYPE.AITS_NEET_PREP:
                PromotionCardViewHolder promotionCardViewHolder4 = (PromotionCardViewHolder) holder;
                promotionCardViewHolder4.tvProductType.setText("NEET\nCATALYST");
                promotionCardViewHolder4.tvProductDesc.setText("Enroll for the best All India\nTest Series");
                promotionCardViewHolder4.relView.setBackgroundResource(R.drawable.default_course_banner);
                promotionCardViewHolder4.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBEPAndAITSCardClick(10);
                    }
                });
                promotionCardViewHolder4.ivGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBEPAndAITSCardClick(10);
                    }
                });
                break;
            case TOP_HEADER_ITEM_TYPE.TODAY_TEST:
                PromotionDailyDoseCardViewHolder promotionDailyDoseCardViewHolder =
                        (PromotionDailyDoseCardViewHolder) holder;
                final DailyDoseTestData mDailyDoseTestData = (DailyDoseTestData) getItem(position);
                // The subject icon comes from the subject id through a shared map of subject ids
                // to drawables.
                promotionDailyDoseCardViewHolder.ivSubjectIcon
                        .setImageResource(SubjectDesignConstants.SUBJECT_ID_IMAGE_MAP
                                .get(mDailyDoseTestData.getSubjectId()));
                String pdfText =
                        mDailyDoseTestData.getDisplayName() + " <br/>" +
                                "<b>" + mDailyDoseTestData.getTestName() + "<b>";
                promotionDailyDoseCardViewHolder.tvProductType.setText(Html.fromHtml(pdfText));

                // A recycled holder may still run a countdown from an earlier card. It is
                // cancelled so it stops writing into these views.
                if (promotionDailyDoseCardViewHolder.countDownTimer != null) {
                    promotionDailyDoseCardViewHolder.countDownTimer.cancel();
                }
                long expireOrStartTimeInMilies;
                // Test type 0 counts down to the end date (time to expiry). Any other type counts
                // down to the start date.
                if (mDailyDoseTestData.getTestType() == 0) {
                    expireOrStartTimeInMilies = mDailyDoseTestData.getEndDate();
                } else {
                    expireOrStartTimeInMilies = mDailyDoseTestData.getStartDate();
                }

                // A countdown starts only while the target time is still ahead of server time. For
                // example, a target 90 seconds ahead starts the timer with 90,000 ms. A past
                // target leaves no timer running.
                if (expireOrStartTimeInMilies > ServerTimerHelper.getInstance().getCurrentTimeInMillis()) {
                    promotionDailyDoseCardViewHolder.countDownTimer = new CountDownTimerHelper((BaseActivity) mContext)
                            .setTimer(expireOrStartTimeInMilies - ServerTimerHelper.getInstance().getCurrentTimeInMillis(), promotionDailyDoseCardViewHolder.tvSecond, promotionDailyDoseCardViewHolder.tvMinute, promotionDailyDoseCardViewHolder.tvHour);
                }

                // The card, the arrow and the status button all send taps to onDailyDoseCardClick,
                // which chooses the screen by test type.
                promotionDailyDoseCardViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDailyDoseCardClick(mDailyDoseTestData);
                    }
                });
                promotionDailyDoseCardViewHolder.ivGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        onDailyDoseCardClick(mDailyDoseTestData);

                    }
                });

                promotionDailyDoseCardViewHolder.testStatusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onDailyDoseCardClick(mDailyDoseTestData);
                    }
                });


                // handleCommonEvents must run before setTakeTestBtnVisility. It sets the "Starts
                // In"/"Expires In" title, which setTakeTestBtnVisility may then replace with
                // "Expired".
                handleCommonEvents(promotionDailyDoseCardViewHolder, mDailyDoseTestData);
                setTakeTestBtnVisility(mDailyDoseTestData, promotionDailyDoseCardViewHolder);

                break;
            case TOP_HEADER_ITEM_TYPE.ATTENDANCE_CARD:

                // This card's numbers come from stored preferences, not from the list item. With
                // no stored data, the holder is left as it was inflated.
                AttendanceData mAttendanceData = SharedPrefUtils.getAttendanceData();
                int totalLectures;
                if (mAttendanceData != null) {
                    final AttendanceViewHolder todaysAttendanceCardViewHolder = (AttendanceViewHolder) holder;

                    // The stored counts are strings and may hold the text "null". That text is
                    // treated as zero lectures so far.
                    if (!mAttendanceData.getTotalClassesTillDate().equalsIgnoreCase("null")) {
                        totalLectures = Utils.parseInt(mAttendanceData.getTotalClassesTillDate(), 0);
                    } else {
                        totalLectures = 0;
                    }
                    // With both counts numeric, remaining = total - so far, and held = total -
                    // remaining, which equals the so-far count. For example, total 40 and so far
                    // 12 give 28 remaining and 12 held.
                    int LecturesRemaining = 0;
                    if (!mAttendanceData.getTotalClasses().equalsIgnoreCase("null")) {
                        LecturesRemaining = Utils
                                .parseInt(mAttendanceData.getTotalClasses(), 0) - totalLectures;

                    }
                    int classesHeld = Utils.parseInt(mAttendanceData.getTotalClasses(), 0) - LecturesRemaining;

                    todaysAttendanceCardViewHolder.tvClassesRem
                            .setText(Html.fromHtml("\u2022 Classes Held - <b>" + classesHeld + "</b>"));
                    todaysAttendanceCardViewHolder.tvAttended
                            .setText(Html.fromHtml("\u2022  You've Attended - <b>" + mAttendanceData
                                    .getAttendedClasses() + "</b"));
                    todaysAttendanceCardViewHolder.tvTotal
                            .setText(Html.fromHtml("\u2022 Total Classes - <b>" + mAttendanceData
                                    .getTotalClasses() + "</b"));
                    todaysAttendanceCardViewHolder.tvHeading.setText("Attendance (" + Utils.
                            getCurrentMonth()
                            + "'" + Utils.getCurrentYear() + ")");
                    // The percentage uses the classes held so far as the base, not the total for
                    // the term.
                    float attendancePercentage = getUserAttendence(totalLectures, mAttendanceData
                            .getAttendedClasses());
                    todaysAttendanceCardViewHolder.tvPercentageText.setText(truncateZerosAndAppendWithPercent(CommonUtils.formatUpToTwoDecimalPlaces(attendancePercentage)));
                    // The progress bar takes the whole-number part of the percentage, and its
                    // maximum is fixed at 100.
                    todaysAttendanceCardViewHolder.PBpercentage.setProgress((int) attendancePercentage);
                    if (attendancePercentage == 0) {
                        todaysAttendanceCardViewHolder.PBpercentage.setSecondaryProgress(0);
                    }
                    todaysAttendanceCardViewHolder.PBpercentage.setMax(100);

                }
                break;
            case TOP_HEADER_ITEM_TYPE.YOU_TEACH_CARD:
                PromotionCardViewHolder promotionCardViewHolder5 = (PromotionCardViewHolder) holder;
                promotionCardViewHolder5.tvProductType.setText("#YouTeach");
                promotionCardViewHolder5.tvProductDesc.setText("Upload your video and win exciting prizes.");
                promotionCardViewHolder5.relView.setBackgroundResource(R.drawable.youteach_banner);
                promotionCardViewHolder5.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onYouTeachCardClick();
                    }
                });
                promotionCardViewHolder5.ivGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onYouTeachCardClick();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Only the first item is checked. It is dropped when it is a today-test of type 0 whose end
     * time has passed by server time. Other types stay even after they end. Does nothing on an
     * empty list.
     */
    private void setDailyDoseCardVisibility() {
        if (getItem(0) == null) {
            return;
        }
        if (getItem(0) instanceof DailyDoseTestData) {
            long dailyDoseTestEndDate;
            DailyDoseTestData dailyDoseTestData = (DailyDoseTestData) getItem(0);
            dailyDoseTestEndDate = dailyDoseTestData.getEndDate();
            if (dailyDoseTestData.getTestType() == 0) {
                if (ServerTimerHelper.getInstance().getCurrentTimeInMillis() >= dailyDoseTestEndDate) {
                    dashboardTopHeaderItemList.remove(0);

                }

            }
        }
    }

    /**
     * For type 0, the status button is always hidden and the timer shown. Once expired, the title
     * reads "Expired" and the hour, minute and second fields are hidden. For other types, the
     * button replaces the timer only when server time is strictly after the start, so at the exact
     * start moment the timer still shows.
     */
    private void setTakeTestBtnVisility(DailyDoseTestData mDailyDoseTestData,
                                        PromotionDailyDoseCardViewHolder
                                        promotionDailyDoseCardViewHolder) {
        long startTimeInMiliSec = mDailyDoseTestData.getStartDate();

        long endTimeInMiliSec = mDailyDoseTestData.getEndDate();
        if (mDailyDoseTestData.getTestType() == 0) {
            //hide taketest btn
            promotionDailyDoseCardViewHolder.testStatusBtn.setVisibility(View.GONE);
            promotionDailyDoseCardViewHolder.llTimer.setVisibility(View.VISIBLE);
            if (ServerTimerHelper.getInstance().getCurrentTimeInMillis() >= endTimeInMiliSec) {
                promotionDailyDoseCardViewHolder.tvTimerTitle.setText("Expired");
                promotionDailyDoseCardViewHolder.tvHour.setVisibility(View.GONE);
                promotionDailyDoseCardViewHolder.tvMinute.setVisibility(View.GONE);
                promotionDailyDoseCardViewHolder.tvSecond.setVisibility(View.GONE);

            }
        } else {
            if (ServerTimerHelper.getInstance().getCurrentTimeInMillis() > startTimeInMiliSec) {
                promotionDailyDoseCardViewHolder.testStatusBtn.setVisibility(View.VISIBLE);
                promotionDailyDoseCardViewHolder.llTimer.setVisibility(View.GONE);

            } else {
                promotionDailyDoseCardViewHolder.testStatusBtn.setVisibility(View.GONE);
                promotionDailyDoseCardViewHolder.llTimer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Type 0 counts toward the end and other types toward the start, matching the target chosen in
     * onBindViewHolder.
     */
    private void handleCommonEvents(PromotionDailyDoseCardViewHolder
                                            promotionDailyDoseCardViewHolder, DailyDoseTestData mDailyDoseTestData) {
        if (mDailyDoseTestData.getTestType() != 0) {
            promotionDailyDoseCardViewHolder.tvTimerTitle.setText("Starts In ");

        } else {
            promotionDailyDoseCardViewHolder.tvTimerTitle.setText("Expires In ");

        }
    }

    /**
     * Type 0 opens the test instructions with the test, subject, textbook and chapter ids. The
     * test id and test type are sent as strings. Type 2 opens the exam-prep test detail. Any other
     * type opens the exam-prep listing.
     */
    private void onDailyDoseCardClick(DailyDoseTestData mDailyDoseTestData) {
        if (mDailyDoseTestData.getTestType() == 0) {
            Intent intent = new Intent(mContext, TestInstructionActivity.class);
            intent.putExtra("testId", "" + mDailyDoseTestData.getTestStcMapId());
            intent.putExtra("test_category", TEST_CATEGORY.DAILY_DOSE_TESTS);
            intent.putExtra("subjectId", mDailyDoseTestData.getSubjectId());
            intent.putExtra("textbookId", mDailyDoseTestData.getTextbookId());
            intent.putExtra("chapterId", mDailyDoseTestData.getChapterId());
            intent.putExtra("testType", "" + mDailyDoseTestData.getType());
            ((BaseActivity) mContext).openActivity(intent);
        } else if (mDailyDoseTestData.getTestType() == 2) {
            Bundle mBundle = new Bundle();
            TestListingData mTestListingData = passDailyDoseDataTOTestListingdata(mDailyDoseTestData);
            mBundle.putSerializable("testData", mTestListingData);

            // upload window stays open for one hour after the test ends
            if (mDailyDoseTestData.getEndDate() + 3600000L > ServerTimerHelper
                    .getInstance().getCurrentTimeInMillis()) {
                // Example: if the test ended 20 minutes ago, 40 minutes are left, so 2,400,000 ms
                // are passed. After the window closes the key is left out.
                mBundle.putLong("uploadtimeLeft", mDailyDoseTestData.getEndDate() + 3600000L - ServerTimerHelper
                        .getInstance().getCurrentTimeInMillis());
            }
            // The time left to start is only passed while the start is still in the future.
            long startTimeLeft = (mDailyDoseTestData.getStartDate() - ServerTimerHelper.getInstance().getCurrentTimeInMillis());
            if (startTimeLeft > 0) {
                mBundle.putLong("timeLeft", startTimeLeft);
            }
            mBundle.putLong("testEndTime", mDailyDoseTestData.getEndDate());
            mBundle.putBoolean("isTodaysTestCard", true);

            mBundle.putInt("test_category", TEST_CATEGORY.PRE_BOARD_TESTS);
            ((BaseActivity) mContext).openActivity(ExamPrepTestDetailActivity.class, mBundle);


        } else {
            // No test data is passed on this path. The listing screen is opened with a fixed
            // category, feature string and course name.
            Bundle bundle = new Bundle();
            bundle.putInt("test_category", TEST_CATEGORY.TEST_PREP_TESTS);
            bundle.putString("testFeature", "17");
            bundle.putString("courseName", "Today Test");
            bundle.putBoolean("passed_is_aits_tab", true);
            ((BaseActivity) mContext).openActivity(ExamPrepActivity.class, bundle);

        }

    }

    /**
     * Copies the fields the detail screen needs into a new TestListingData. Number fields are
     * turned into strings, and the display name fills the name, actual name and display name.
     */
    private TestListingData passDailyDoseDataTOTestListingdata(DailyDoseTestData
                                                                       mDailyDoseTestData) {
        TestListingData data = new TestListingData();
        data.setTestid(String.valueOf(mDailyDoseTestData.getTestStcMapId()));
        data.setTestStartDate(mDailyDoseTestData.getSD());
        data.setTestEndDate(mDailyDoseTestData.getED());
        data.setTestname(mDailyDoseTestData.getDisplayName());
        data.setIsPaid(String.valueOf(mDailyDoseTestData.getIsPaid
                ()));
        data.setTestfeature(String.valueOf(mDailyDoseTestData.getFeatureId()));
        data.setType(String.valueOf(mDailyDoseTestData.getType()));
        data.setTestActualName(mDailyDoseTestData.getDisplayName());
        data.setTestDisplayName(mDailyDoseTestData.getDisplayName());
        data.setTestExpirationId(String.valueOf(mDailyDoseTestData.getTestExpirationId()));
        data.setPreNotes(mDailyDoseTestData.getPreNotes());
        data.setPostNotes(mDailyDoseTestData.getPostNotes());
        data.setClassId(mDailyDoseTestData.getClassId());
        data.setCourseId(String.valueOf(mDailyDoseTestData.getCourseId()));
        data.setDifficultyLevel(mDailyDoseTestData.getDifficultyLevel());
        return data;
    }

    /**
     * Looks up the product of type 7. If none is found, the tap does nothing.
     */
    private void onCTPCardClick() {
        MicroProduct mCT = new PurchaseManager().getMicroProductByType(7);
        if (mCT != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("productId", mCT.getProductId());
            ((BaseActivity) mContext).openActivity(ProductDetailActivity.class, bundle);
        }
    }

    private void onYouTeachCardClick() {
        ((BaseActivity) mContext).openActivity(YouTeachDashboardActivity.class);
    }



    /**
     * Opens the product screen for a result with request code 7707 and marks it as redirected. The
     * context is cast to BottomTabParentActivity, so this only works when the adapter is hosted
     * there. Does nothing when no product of the given type is found.
     */
    private void onBEPAndAITSCardClick(int productType) {
        MicroProduct mCT = new PurchaseManager().getMicroProductByType(productType);
        if (mCT != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("productId", mCT.getProductId());
            bundle.putBoolean("isRedirected", true);
            ((BottomTabParentActivity) mContext).openActivityForResult(ProductDetailActivity.class, bundle, 7707);

        }
    }

    /**
     * Taps only open the olympiad screen, limited to its products, when hosted in
     * BottomTabParentActivity. Otherwise they are ignored.
     */
    private void OnOlympiadCardClick() {
        if (mContext instanceof BottomTabParentActivity) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOlympiadProductOnly",true);

            ((BaseActivity)mContext).openActivity(OlympiadActivity.class,bundle);
        }
    }

    @Override
    public int getItemCount() {
        return dashboardTopHeaderItemList.size();
    }

    //Todays live session Card view
    public static class UpcomingClassViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once when the holder is created, so binding does not search the
         * layout again.
         */
        private ImageView upComingClassesIv;
        private TextView chapterNameBannerTv, dateBannerTv;
        private CardView container;

        public UpcomingClassViewHolder(View itemView) {
            super(itemView);
            this.upComingClassesIv = (ImageView) itemView.findViewById(R.id.upcomingClassesIv);
            this.chapterNameBannerTv = (TextView) itemView.findViewById(R.id.chapterNameBannerTv);
            this.dateBannerTv = (TextView) itemView.findViewById(R.id.dateBannerTv);
            this.container = (CardView) itemView.findViewById(R.id.container);

        }
    }

    //Promotion Card view
    public static class PromotionCardViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shared by all six promotional card types. Texts, background and click targets are set
         * per type in onBindViewHolder.
         */
        private TextView tvProductType, tvProductDesc;
        private CardView container;
        private ImageButton ivGo;
        private RelativeLayout relView;

        public PromotionCardViewHolder(View itemView) {
            super(itemView);
            this.container = (CardView) itemView.findViewById(R.id.container);
            this.ivGo = (ImageButton) itemView.findViewById(R.id.ivGo);
            this.tvProductType = (TextView) itemView.findViewById(R.id.tvProductType);
            this.tvProductDesc = (TextView) itemView.findViewById(R.id.tvProductDesc);
            this.relView = (RelativeLayout) itemView.findViewById(R.id.relView);

        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivVideoOfTheDay, videoThumbTopLayerIv, videoIconIv;
        private TextView videoTitleTv;
        private CardView container;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.ivVideoOfTheDay = (ImageView) itemView.findViewById(R.id.ivVideoOfTheDay);
            this.videoThumbTopLayerIv = (ImageView) itemView.findViewById(R.id.videoThumbTopLayerIv);
            this.videoIconIv = (ImageView) itemView.findViewById(R.id.videoIconIv);
            this.videoTitleTv = (TextView) itemView.findViewById(R.id.videoTitleTv);
            this.container = (CardView) itemView.findViewById(R.id.container);

        }
    }

    /**
     * Unlike the other holders this is a non-static inner class, so each instance holds a
     * reference to the adapter.
     */
    private class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relContainer;
        /**
         * The bar's progress is the attendance percentage, and its maximum is set to 100 during
         * binding.
         */
        public ProgressBar PBpercentage;
        public TextView tvTotal, tvAttended, tvClassesRem, tvPercentageText, tvHeading;


        public AttendanceViewHolder(View itemView) {
            super(itemView);
            this.relContainer = (RelativeLayout) itemView.findViewById(R.id.relContainer);
            this.PBpercentage = (ProgressBar) itemView.findViewById(R.id.circularProgressbar);

            this.tvTotal = (TextView) itemView.findViewById(R.id.classesTv);
            this.tvAttended = (TextView) itemView.findViewById(R.id.attendaceTv);
            this.tvClassesRem = (TextView) itemView.findViewById(R.id.claassesRemainingTv);
            this.tvPercentageText = (TextView) itemView.findViewById(R.id.tv_percent);
            this.tvHeading = (TextView) itemView.findViewById(R.id.headingTv);

        }
    }

    /**
     * All work happens only for a non-null video, so a null one opens nothing. The playback path
     * is the base path plus the video file name. The ids sent to internal tracking are parsed with
     * 0 as the fallback.
     */
    private void videoCardIconClick(BottomTabParentActivity activity, VideoDataStudyMaterial
            mVideoDataStudyMaterial) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, VideoActivity.class);
        if (mVideoDataStudyMaterial != null) {
            bundle.putString("passedVideoPath", mVideoDataStudyMaterial.getFullVideoPath() +
                    mVideoDataStudyMaterial.getVideoFileName());

            InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager
                    .getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO")
                    .setVideoId(Utils.parseInt(mVideoDataStudyMaterial.getVideoId(), 0))
                    .setSubjectId(Utils.parseInt(mVideoDataStudyMaterial.getSubjectId(), 0))
                    .setSloId(Utils.parseInt(mVideoDataStudyMaterial.getSloId(), 0))
                    .setFeatureId("F7"));
            // Course, grade, subject and learning-objective ids are gathered into one analytics
            // event marked as played from the dashboard top.
            Map<String, Object> eventName = new HashMap<String, Object>();
            eventName.put("CourseId", QuavodorApplication.getInstance().getCourseId());
            eventName.put("Course_Name",
                    new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
            eventName.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
            eventName.put("SubjectId", mVideoDataStudyMaterial.getSubjectId());
            eventName.put("Chapter", "Trending Video");
            eventName.put("Slo ID", mVideoDataStudyMaterial.getSloId());
            eventName.put("Played_From", "Dashboard_Top");
            Utils.trackWebEngageEvent("Played a video", eventName);
            // The new-task flag lets the start go through mContext, whatever kind of Context it
            // is.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        }
    }

    /**
     * A null URL leaves the image untouched. The exact text "DefaultImage" shows only the fallback
     * drawable. Any other URL first shows the fallback, which the network fetch then replaces.
     */
    private void setImageOnView(UpcomingClassData upcomingClassData, UpcomingClassViewHolder
            upcomingClassViewHolder) {
        String thumbNailImgUrl = upcomingClassData.getThumbNailImgUrl();
        if (thumbNailImgUrl != null) {
            if (thumbNailImgUrl.equals("DefaultImage")) {
                upcomingClassViewHolder.upComingClassesIv.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.fallback_dashboard_top));
            } else {
                upcomingClassViewHolder.upComingClassesIv
                        .setImageDrawable(mContext.getResources().getDrawable(R.drawable.fallback_dashboard_top));
                Utils.fetchImageFromNetwork(thumbNailImgUrl, upcomingClassViewHolder.upComingClassesIv);
            }
        }
    }

    /**
     * The text is the date as "dd MMM, yyyy", two spaces, then " | " with the time as "hh:mm aa".
     * When the time is hidden, a single space follows instead.
     */
    private void setDate(UpcomingClassData upcomingClassData, UpcomingClassViewHolder
            upcomingClassViewHolder) {

        String duration = SessionUtil.getDate(upcomingClassData.getStartTime(), "dd MMM, yyyy");
        duration.split(" ");
        String userTime;
        // this start time marks a class without a fixed time, so no time is shown
        if (upcomingClassData.getStartTime() == 2524663800000L) {
            userTime = " ";
        } else {
            userTime = " | " + SessionUtil.getDate(upcomingClassData.getStartTime(),"hh:mm aa");
        }
        upcomingClassViewHolder.dateBannerTv.setText(duration + "  " + userTime);

    }

    /**
     * Returns 0 when no lectures have happened or the attended count is the string "0". Otherwise
     * the share is worked out in whole numbers before it becomes a float, so 7 of 9 gives 700 / 9
     * = 77, returned as 77.0.
     */
    private float getUserAttendence(int lectureOccured, String lectureAttended) {
        float attendance = 0;
        if (lectureOccured != 0 && !lectureAttended.equals("0")) {
            attendance=(Utils.parseInt(lectureAttended, 0) * 100) / lectureOccured;
        }
        return attendance;
    }

    /**
     * Exactly ".00" becomes "0%", and "77.00" becomes "77%". A string without ".00" is returned
     * unchanged.
     */
    private String truncateZerosAndAppendWithPercent(String attendance) {
        if (attendance.equalsIgnoreCase(".00")) {
            attendance = attendance.replace(".00", "0%");
        } else {
            attendance = attendance.replace(".00", "%");
        }
        return attendance;
    }


    /**
     * Finds the first subject in the application's list whose id equals the class's subject id.
     * Returns null when the list is null or nothing matches. Integer.parseInt throws
     * NumberFormatException for a non-numeric subject id.
     */
    private SubjectData getSubjectDataFromPagerData(UpcomingClassData upcomingClassData) {
        SubjectData subjectData = null;
        int subjectId = Integer.parseInt(upcomingClassData.getSubjectId());
        ArrayList<SubjectData> subjectDataList = (ArrayList<SubjectData>) QuavodorApplication
                .getInstance().getSubjectDataList();
        if (subjectDataList == null) {
            return subjectData;
        }
        for (SubjectData data : subjectDataList) {
            if (data.getSubjectId() == subjectId) {
                subjectData = data;
                break;
            }
        }

        return subjectData;
    }


}
