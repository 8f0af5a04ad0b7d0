/*
 * Fills one RecyclerView with a mixed list of live-class cards, where each item's
 * getLiveClassItemType code picks the layout, the holder and the binding routine.
 * onCreateViewHolder maps each code to a layout and holder, using the parent dashboard adapter for
 * code 0, and onBindViewHolder sends each row to a per-card setter. Enrolling goes through
 * LiveClassManager with this adapter as the response listener; a successful reply marks the item
 * enrolled, raises its interested count, schedules row refreshes and calls triggerBroadcast.
 * Countdown timers started while binding the profile detail card later call onFinishTimer and
 * onClassEnd, which flip the item's started flag and post refreshes. Every path reads and changes
 * the same list object that is also handed to the parent constructor.
 */
package com.quavodor.school.modules.live_class.freemium.controller.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.CircleImageView;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.CountDownTimerHelper;
import com.quavodor.school.modules.dashboard.ServerTimerHelper;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassTeacherProfileDetailActivity;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassUtils;
import com.quavodor.school.modules.live_class.freemium.model.data.EnrollMe;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.live_class.freemium.model.parser.LiveClassParser;
import com.quavodor.school.modules.olympiad.Controller.AttemptHistoryActivity;
import com.quavodor.school.modules.olympiad.TestConstants.TEST_CATEGORY;
import com.quavodor.school.modules.olympiad.model.TestListingData;
import com.quavodor.school.modules.onlinetution.model.data.TestimonialsData;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Relies on the superclass for the code-0 card, the color palette and colorCounter, and for
 * helpers such as onClickShare, triggerBroadcast, onClickStartClass and the event-tracking call.
 * It also listens for enroll API results and for the start and end countdown timers.
 */
public class LiveClassFreemiumAdapter extends LiveClassFreemiumDashboardAdapter implements OnAPIResponseListener, CountDownTimerHelper.TimerFinishListener,
        CountDownTimerHelper.LiveClassEndTimerFinishListener {

    /**
     * Must be a BaseActivity for most cards, because bindings cast it to show toasts, open screens
     * and check for 10-inch tablets; the back button also needs it to be a
     * LiveClassTeacherProfileDetailActivity.
     */
    private Context context;
    /**
     * When true, each row is animated once, the first time it is bound at a position beyond every
     * earlier one.
     */
    private boolean isShowCardAnimation;
    /**
     * The same list object passed to the parent, so the state changes made here (enrolled flag,
     * counts, started flag) are what both adapters bind from.
     */
    private ArrayList<LiveClassItem> liveClassItemList;
    /**
     * Held so timer callbacks and refresh methods can post their updates onto this view's message
     * queue.
     */
    private RecyclerView rcvLiveClassDetail;
    /**
     * Used only by the quiz card clicks, which take the subjectId for the attempt history screen
     * from it.
     */
    private FreemiumLiveClassData selectedLiveClass;
    /**
     * Highest position animated so far. It starts at -1 so position 0 animates on the first bind,
     * and it is never lowered, so scrolling back up does not replay animations.
     */
    int lastPosition = -1;
    /**
     * May be null or empty, in which case the top profile card hides its testimonial carousel.
     */
    private ArrayList<TestimonialsData> testimonialsDataArrayList;
    /**
     * Separate item whose description is shown inside the top profile card, only on 10-inch
     * tablets.
     */
    private FreemiumLiveClassData whatYouWillLearnData;

    public LiveClassFreemiumAdapter(String batchName, RecyclerView rcvLiveClassDetail, Context context,
                                    ArrayList<LiveClassItem> dashboardLiveClassList,
                                    boolean isShowAnimation, FreemiumLiveClassData selectedLiveClass,
                                    ArrayList<TestimonialsData> testimonialsDataArrayList,
                                    FreemiumLiveClassData whatYouWillLearnData) {
        // The parent gets the same list instance, so items edited here are the ones it reads when
        // binding its own code-0 cards.
        super(batchName, rcvLiveClassDetail, context, dashboardLiveClassList, false, isShowAnimation, selectedLiveClass, null);
        this.context = context;
        this.rcvLiveClassDetail = rcvLiveClassDetail;
        this.isShowCardAnimation = isShowAnimation;
        this.liveClassItemList = dashboardLiveClassList;
        this.selectedLiveClass = selectedLiveClass;
        this.testimonialsDataArrayList = testimonialsDataArrayList;
        this.whatYouWillLearnData = whatYouWillLearnData;

        // Starts at -1 so the first FreemiumLiveClassData item takes palette row 0. Items of other
        // types do not move the counter. With three palette rows, five freemium items get rows 0,
        // 1, 2, 0, 1.
        colorCounter = -1;
        for (int i = 0; i < dashboardLiveClassList.size(); i++) {
            LiveClassItem liveClassItem = dashboardLiveClassList.get(i);
            if (liveClassItem instanceof FreemiumLiveClassData) {
                // getItem(i) returns the same element just checked, so the cast matches the
                // instanceof test.
                FreemiumLiveClassData item = (FreemiumLiveClassData) getItem(i);
                if (item != null) {
                    colorCounter++;
                    if (colorCounter >= color.length) {
                        colorCounter = 0;
                    }
                    // Stores the two gradient colors on the item itself, so the course enrolment
                    // card can later paint its footer from them whatever position it is bound at.
                    item.setGrad1Color(color[colorCounter][0]);
                    item.setGrad2Color(color[colorCounter][1]);
                }
            }
        }
    }

    /**
     * Maps each item type code to a layout and holder. A code with no case here, such as 7,
     * returns a null holder, so every type in the list must be one of the listed codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = null;

        switch (viewType) {

            case 0: {
                // Code 0 is the parent's standard live-class card, inflated and held by the
                // dashboard adapter.
                vh = super.onCreateViewHolder(parent, viewType);
                break;
            }
            case 1: {
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_freemium_live_class_teacher_detail_card, parent, false);
                vh = new TeacherProfileDetailViewHolder(view);
                break;
            }
            case 2: {
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_freemium_live_class_card_detail_card_top_profile_picture, parent, false);
                vh = new TeacherProfileOnTopDetailViewHolder(view);
                break;
            }
            case 3: {
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_freemium_live_class_quiz_result, parent, false);
                vh = new LiveClassQuizViewHolder(view);
                break;
            }

            case 4: {
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_freemium_live_class_card_class_attendend, parent, false);
                vh = new LiveClassAttendViewHolder(view);
                break;
            }
            case 5: {
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_freemium_live_class_card_class_not_attendend, parent, false);
                vh = new LiveClassNotAttendViewHolder(view);
                break;
            }
            case 6: {
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_freemium_live_class_card_class_description, parent, false);
                vh = new LiveClassDescriptionViewHolder(view);
                break;
            }
            case 8: {
                // Header Card
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_more_free_live_class_freemium_header, parent, false);
                vh = new LiveClassHeaderViewHolder(view);
                break;
            }
            case 9: {
                // View Download Notes Card
                view = LayoutInflater.from(this.context).inflate(R.layout.view_freemium_live_class_card_download_notes, parent, false);
                vh = new LiveClassDownloadNotesViewHolder(view);
                break;
            }
            case 10: {
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_freemium_live_class_quiz_result_header, parent, false);
                vh = new LiveClassQuizResultViewHolder(view);
                break;
            }
            case 11:
            {
                view = LayoutInflater.from(this.context).inflate(
                        R.layout.view_freemium_live_class_card_enter_class, parent, false);
                vh = new EnterClassCardViewHolder(view);
                break;
            }
            case 12: {
                // course enrolment Card
                view = LayoutInflater.from(this.context).inflate(R.layout.view_freemium_live_class_teacher_detail, parent, false);
                // Reuses CourseEnrolmentAdapter's holder class with a layout inflated here, so
                // this layout must contain every view that holder looks up.
                vh = new CourseEnrolmentAdapter.CourseEnrolmentViewHolder(view);
                break;
            }
        }
        return vh;
    }

    /**
     * Codes 4 and 5 use static layouts and need no data. Code 10 has no case and is only inflated.
     * Every path except an early return from the header card then reaches the animation step at
     * the end.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                setLiveClassCardData(holder, position);
                break;
            case 1:
                setProfileDetailCardData(holder, position);
                break;
            case 2:
                setTopProfileCardData(holder, position);
                break;
            case 3:
                setTestData(holder, position);
                break;
            case 4:
                //Attended
                break;
            case 5: {
                //Not Attended
                break;
            }
            case 6: {
                setWhatYouWillLearnCardData(holder, position);
                break;
            }
            case 8: {
                LiveClassHeaderViewHolder liveClassHeaderViewHolder = (LiveClassHeaderViewHolder) holder;
                // Reads the grade from the profile held by the application rather than from the
                // list item. With no profile the method returns at once, which also skips the card
                // animation for this row.
                NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
                if (profileData == null) {
                    return;
                }
                String grade = profileData.getGradeName();
                String gradePrefix = "For Class ";
                // For a grade name of "8" the label becomes "For Class 8".
                liveClassHeaderViewHolder.tvFreeimumLiveClassGrade.setText(gradePrefix + grade);
                break;
            }
            case 11:
            {
                EnterClassCardViewHolder viewHolder = (EnterClassCardViewHolder) holder;
                // This card always acts on the item at position 0, not its own row, so the class
                // to enter must be first in the list. If position 0 holds another kind of item,
                // taps do nothing.
                LiveClassItem item = getItem(0);
                FreemiumLiveClassData freemiumLiveClassData = item instanceof FreemiumLiveClassData ? (FreemiumLiveClassData) item : null;
                // The item is captured at bind time, so a tap uses the object that was at position
                // 0 when the row was bound.
                viewHolder.cvLiveClassFreemium.setOnClickListener(v -> {
                    if (freemiumLiveClassData!=null) {
                        enterInLiveClass(freemiumLiveClassData);
                    }
                });
                // The animation is loaded from assets on every bind; onViewRecycled cancels it and
                // clears its composition when the row leaves the screen.
                viewHolder.lottie_view.setAnimation("lottie/live_streaming.json");
                viewHolder.lottie_view.playAnimation();
                break;
            }
            case 12:
                liveClassCourseEnrolmentCardData(holder, position);
                break;
            case 9: {
                LiveClassDownloadNotesViewHolder liveClassHeaderViewHolder = (LiveClassDownloadNotesViewHolder) holder;
                liveClassHeaderViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the enter-class card, this reads position 0, but only when tapped,
                        // and casts it without a type check.
                        FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) getItem(0);
                        onClickDownload(liveClassData);
                    }
                });
                break;
            }
        }

        // position > lastPosition makes each row animate once, in first-bind order; the cast
        // requires the context to be a BaseActivity.
        if (isShowCardAnimation && position > lastPosition) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.animateCard(holder.itemView);
            lastPosition = position;
        }
    }

    /**
     * Sends an enroll request first when the student is not mapped to the class (value 0), then
     * starts the class at once without waiting for the reply. The parser is built with position 0
     * and false, whereas the enroll buttons pass their own row position and true.
     */
    private void enterInLiveClass(FreemiumLiveClassData freemiumLiveClassData) {
        if (freemiumLiveClassData.getStudentMapToClass()==0){
            LiveClassManager manager = new LiveClassManager(new LiveClassParser(0, false), this);
            manager.enrollMe(freemiumLiveClassData.getBatchId(), freemiumLiveClassData.getClassId(), "req_tag_enroll_me");
        }
        // A fresh parent adapter, built from the context alone, is used just to run its
        // start-class action for this item.
        LiveClassFreemiumDashboardAdapter liveClassFreemiumDashboardAdapter = new LiveClassFreemiumDashboardAdapter(context);
        liveClassFreemiumDashboardAdapter.onClickStartClass(freemiumLiveClassData);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof EnterClassCardViewHolder){
            EnterClassCardViewHolder viewHolder = (EnterClassCardViewHolder) holder;
            viewHolder.lottie_view.cancelAnimation();
            Drawable d = viewHolder.lottie_view.getDrawable();
            if (d instanceof LottieDrawable) {
                LottieDrawable lottieDrawable = (LottieDrawable) d;
                lottieDrawable.clearComposition();
            }
        }
    }

    /**
     * Binds a quiz card from a TestListingData item. It chooses between a not-attempted layout and
     * a score layout based on whether any attempt is recorded.
     */
    private void setTestData(RecyclerView.ViewHolder holder, int position) {
        LiveClassQuizViewHolder testViewHolder = (LiveClassQuizViewHolder) holder;
        TestListingData testDetailData = (TestListingData) getItem(position);
        if (testDetailData == null) {
            return;
        }

        // testmarks must contain a number (surrounding spaces are trimmed), as Float.valueOf
        // throws otherwise. This runs before the attempts check, so it applies to quizzes never
        // attempted too.
        float tmarks = Float.valueOf(testDetailData.getTestmarks().trim());
        // With no attempts, only the quiz name and the not-attended label are shown; score, rating
        // and the action button are hidden.
        if (testDetailData.getAttemptsList() == null || testDetailData.getAttemptsList().isEmpty()) {
            testViewHolder.tvScoreLabel.setVisibility(View.GONE);
            testViewHolder.tvScore.setVisibility(View.GONE);
            testViewHolder.ratingBar.setVisibility(View.GONE);
            testViewHolder.tvQuizNotAttended.setVisibility(View.VISIBLE);
            testViewHolder.tvTakeTest.setVisibility(View.GONE);
            testViewHolder.tvQuizName.setText(testDetailData.getTestDisplayName() + "");
        } else {
            // Only the first entry in the attempts list is shown.
            float marksAttained = testDetailData.getAttemptsList().get(0).getMarksSecured();
            float marks = tmarks;
            // Scales the score to a five-star rating: 12 marks out of 20 gives 5 × 12 / 20 = 3.0
            // stars.
            float ratingValue = 5.0f * testDetailData.getAttemptsList().get(0).getMarksSecured()
                    / marks;
            // Both numbers are truncated to int for the label, so 12.5 of 20 shows as " 12/20".
            String marksScored = (int) marksAttained + "/" + (int) marks;
            testViewHolder.tvScore.setText(" " + marksScored);
            testViewHolder.ratingBar.setRating(ratingValue);
            testViewHolder.tvQuizName.setText(testDetailData.getTestDisplayName() + "");
            testViewHolder.tvQuizNotAttended.setVisibility(View.GONE);
            testViewHolder.tvTakeTest.setText("View Report");
            // The button and the whole card open the same attempt history screen with identical
            // extras; a test id that does not parse is sent as 0.
            testViewHolder.tvTakeTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int subjectId = selectedLiveClass.getSubjectId();
                    Intent intent = new Intent(context, AttemptHistoryActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("testId", Utils.parseInt(testDetailData.getTestid(), 0));
                    intent.putExtra("test_category", TEST_CATEGORY.CONST_TEST_ONLINE_TUITION);
                    ((BaseActivity) context).openActivity(intent);
                }
            });
            testViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int subjectId = selectedLiveClass.getSubjectId();
                    Intent intent = new Intent(context, AttemptHistoryActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("testId", Utils.parseInt(testDetailData.getTestid(), 0));
                    intent.putExtra("test_category", TEST_CATEGORY.CONST_TEST_ONLINE_TUITION);
                    ((BaseActivity) context).openActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the item's description as formatted text. It first strips HTML tags and every %
     * character, then Html.fromHtml renders whatever markup or entities remain.
     */
    private void setWhatYouWillLearnCardData(RecyclerView.ViewHolder holder, int position) {
        LiveClassDescriptionViewHolder descriptionViewHolder = (LiveClassDescriptionViewHolder) holder;

        FreemiumLiveClassData data = (FreemiumLiveClassData) getItem(position);

        String what_you_ll_learn = data.getDescription();
        what_you_ll_learn = CommonUtils.removeHTMLTags(what_you_ll_learn);
        what_you_ll_learn = what_you_ll_learn.replaceAll("%", "");
        descriptionViewHolder.tvClassDescription.setText(Html.fromHtml(what_you_ll_learn));
    }

    /**
     * Binds the class detail card: title, status or countdown, action button, seat progress,
     * header image, and the share and back actions. The action button's text is both what the
     * student sees and the state its click listener reads.
     */
    private void setProfileDetailCardData(RecyclerView.ViewHolder holder, int position) {
        FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) getItem(position);

        TeacherProfileDetailViewHolder viewHolder = (TeacherProfileDetailViewHolder) holder;
        viewHolder.tvClassTitle.setText(liveClassData.getTitle());

        // The manager fills the status and time views first; the status switch below may then
        // overwrite them or hide the time.
        LiveClassManager liveClassManager = new LiveClassManager();
        liveClassManager.setLiveClassDateTime(liveClassData, viewHolder.tvClassStatus, viewHolder.tvClassTime);

        // Cleared first so the later text check sees only what this bind set, not a label left on
        // a recycled holder.
        viewHolder.btnLiveClassAction.setText("");
        // Only three status strings are handled. Any other non-empty value leaves the button
        // blank, so it then gets the enroll or enrolled label below.
        String liveClassStatus = liveClassManager.getLiveClassStatus(liveClassData);
        if (!TextUtils.isEmpty(liveClassStatus)) {
            switch (liveClassStatus) {
                case "Watch Recording": {
                    viewHolder.tvClassStatus.setText("CLASS\n ALREADY ENDED ");
                    viewHolder.tvClassStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvClassTime.setVisibility(View.GONE);
                    viewHolder.btnLiveClassAction.setText("Watch Recording");
                    viewHolder.btnLiveClassAction.setBackgroundResource(R.drawable.shape_rounded_corner_transparent_grey);
                    viewHolder.btnLiveClassAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                }
                case "Enter class": {
                    viewHolder.tvClassStatus.setText("CLASS IN\nPROGRESS");
                    viewHolder.tvClassStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvClassTime.setVisibility(View.GONE);
                    viewHolder.btnLiveClassAction.setText("Enter class");
                    viewHolder.btnLiveClassAction.setBackgroundResource(R.drawable.shape_rounded_corner_transparent_grey);
                    viewHolder.btnLiveClassAction.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;

                }
                // Any timers left on a recycled holder are cancelled before new ones start, so
                // only one pair ticks per holder. The first counts down to the start using the
                // server clock, e.g. start 10:00:00 with server time 09:58:30 gives 90,000 ms;
                // when it ends onFinishTimer receives the classId.
                case "class_starts_in_timer": {
                    if (viewHolder.countDownTimer != null) {
                        viewHolder.countDownTimer.cancel();
                    }
                    CountDownTimerHelper countDownTimerHelper = new CountDownTimerHelper((BaseActivity) context);
                    countDownTimerHelper.setColor(Color.WHITE);
                    countDownTimerHelper.setStartTimer(this);
                    viewHolder.countDownTimer = countDownTimerHelper.setTimerForTextView(liveClassData.getStartTime() - ServerTimerHelper.getInstance().getCurrentTimeInMillis(), viewHolder.tvClassTime,
                            liveClassData.getClassId());

                    if (viewHolder.liveClassEndCountDownTimer != null) {
                        viewHolder.liveClassEndCountDownTimer.cancel();
                    }

                    // The end time is the start plus duration minutes in milliseconds, e.g. 45
                    // minutes adds 2,700,000 ms. The end timer counts down to that time and then
                    // calls onClassEnd.
                    long batchEndTime = liveClassData.getStartTime() + (liveClassData.getDuration() * 60 * 1000);
                    CountDownTimerHelper countDownTimerHelperState = new CountDownTimerHelper((BaseActivity) context);
                    countDownTimerHelperState.setColor(Color.WHITE);
                    countDownTimerHelperState.setLiveClassEndTimer(this);
                    viewHolder.liveClassEndCountDownTimer = countDownTimerHelperState.setClassEndTimerTic(batchEndTime - ServerTimerHelper.getInstance().getCurrentTimeInMillis(), liveClassData.getClassId());
                    break;
                }
            }

        } else {
            viewHolder.btnLiveClassAction.setText("");
        }

        String action = viewHolder.btnLiveClassAction.getText().toString();
        if (action.equalsIgnoreCase("Watch Recording")
                || action.equalsIgnoreCase("Enter class")) {
            // the action button keeps its class status text
        } else {
            if (liveClassData.getStudentMapToClass() <= 0) {
                viewHolder.btnLiveClassAction.setText(context.getResources().getString(R.string.enroll_now));
            } else {
                viewHolder.btnLiveClassAction.setBackground(null);
                viewHolder.btnLiveClassAction.setText(context.getResources().getString(
                        R.string.enrolled));
                viewHolder.btnLiveClassAction.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_white_24dp_right_tick, 0, 0, 0);

            }

            // The tag is what the click listener reads to choose between enrolling and the "class
            // full" toast. It is reset to Enabled on every bind before the full check.
            viewHolder.btnLiveClassAction.setTag("Enabled");
            // Full means interested count ≥ attendee limit. With limit 100 and 100 interested, an
            // enrolled student keeps an opaque button, while an unenrolled one gets a
            // half-transparent background, no elevation, faded text and the Disabled tag. A limit
            // of 0 with 0 interested also counts as full.
            if (liveClassData.getInterestedStudentCount() >= liveClassData.getAttendeeLimit()) {
                if (liveClassData.getStudentMapToClass() > 0) {
                    viewHolder.btnLiveClassAction.setVisibility(View.VISIBLE);
                    if (viewHolder.btnLiveClassAction.getBackground() != null) {
                        viewHolder.btnLiveClassAction.getBackground().setAlpha(255);
                    }
                } else {
                    if (viewHolder.btnLiveClassAction.getBackground() != null) {
                        viewHolder.btnLiveClassAction.getBackground().setAlpha(128);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        viewHolder.btnLiveClassAction.setElevation(0);
                    }
                    viewHolder.btnLiveClassAction.setTag("Disabled");
                    viewHolder.btnLiveClassAction.setTextColor(Color.parseColor("#AAFFFFFF"));
                }
            } else {
                viewHolder.btnLiveClassAction.setVisibility(View.VISIBLE);
            }
        }
        viewHolder.tvStudentsCount.setText(" -  " + liveClassData.getInterestedStudentCount());

        String progress_limit = LiveClassUtils.formatNumber(liveClassData.getAttendeeLimit());
        viewHolder.tvProgress2.setText(progress_limit);

        // Integer seat percentage, truncated: 37 of 150 gives 3700 / 150 = 24. A limit of 0 or
        // less shows 0 and avoids dividing by zero.
        int progress_seats = liveClassData.getAttendeeLimit() > 0 ? liveClassData.getInterestedStudentCount() * 100 / liveClassData.getAttendeeLimit() : 0;
        viewHolder.progressbar.setProgress(progress_seats);

        if (((BaseActivity) context).checkIsTablet10Inch()) {
            if (!TextUtils.isEmpty(liveClassData.getDesktopThumbnailUrl())) {

                String imageurl = liveClassData.getDesktopThumbnailUrl();
                imageurl = imageurl.startsWith("https://") ? imageurl : CommonConstants.MN_DOMAIN_NAME + imageurl;
                viewHolder.imgvHeaderbg.setImageUrl(imageurl, QuavodorApplication.getInstance().getImageLoader());
            }
        } else {
            if (!TextUtils.isEmpty(liveClassData.getImage())) {

                String imageurl = liveClassData.getImage();
                imageurl = imageurl.startsWith("https://") ? imageurl : CommonConstants.MN_DOMAIN_NAME + imageurl;
                viewHolder.imgvHeaderbg.setImageUrl(imageurl, QuavodorApplication.getInstance().getImageLoader());
            }
        }

        viewHolder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(liveClassData);
            }
        });

        viewHolder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LiveClassTeacherProfileDetailActivity) context).finish();
            }
        });

        viewHolder.btnLiveClassAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read at tap time, so it reflects the latest bind. "Watch Recording"
                // opens the recording and then falls through to the enroll check; "Enter class"
                // returns right after entering.
                String actionTxt = viewHolder.btnLiveClassAction.getText().toString();
                switch (actionTxt) {
                    case "Watch Recording":
                        new LiveClassFreemiumDashboardAdapter(context).onClickViewRecording(liveClassData);
                        break;
                    case "Enter class":
                        enterInLiveClass(liveClassData);
                        return;
                }

                // Enrolling happens only when the student is unmapped (exactly 0), the class is
                // not past, and the tag says Enabled. A full class shows a toast, and a past class
                // does nothing.
                if (liveClassData.getStudentMapToClass() == 0) {
                    LiveClassManager manager = new LiveClassManager();
                    if (!manager.isPastClass(liveClassData)) {
                        if (viewHolder.btnLiveClassAction.getTag() != null && ((String) viewHolder.btnLiveClassAction.getTag()).equalsIgnoreCase("Enabled")) {
                            // The row position captured at bind time and true go to the parser.
                            // onAPIResponse then uses that position to update and refresh this
                            // row, and may show the success toast.
                            LiveClassParser liveClassParser = new LiveClassParser(position, true);
                            LiveClassManager liveClassManager = new LiveClassManager(liveClassParser, LiveClassFreemiumAdapter.this);
                            liveClassManager.enrollMe(liveClassData.getBatchId(), liveClassData.getClassId(), "req_tag_enroll_me");
                            trackFreemiumLiveClassWebEngageEvent("Freemium_Interested", liveClassData);
                        } else {
                            ((BaseActivity) context).showShortToast("Oops! The class is already full.");
                        }
                    }
                }
            }
        });

        // The student count and progress row appear only when at least one student is interested.
        if (liveClassData.getInterestedStudentCount() <= 0) {
            viewHolder.ll_student_cnt_prgrss.setVisibility(View.GONE);
        } else {
            viewHolder.ll_student_cnt_prgrss.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the teacher card from the item's ProfessorData. Without professor data it shows fixed
     * placeholder texts. On tablets it also shows the what-you-will-learn text and a separate
     * testimonial carousel.
     */
    private void setTopProfileCardData(RecyclerView.ViewHolder holder, int position) {

        TeacherProfileOnTopDetailViewHolder viewHolder = (TeacherProfileOnTopDetailViewHolder) holder;
        FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) getItem(position);
        ProfessorData professorData = liveClassData.getProfessorData();
        if (professorData != null) {
            viewHolder.tvProfileName.setText(professorData.getTeacherName());
            // The subject name is looked up by the teacher's expertise id in SUBJECT_NAME_MAP and
            // placed before the fixed " faculty at" text.
            String subject = SubjectDesignConstants.SUBJECT_NAME_MAP.get(professorData.getProfExpertInSubject());

            viewHolder.tvProfession.setText(subject + " faculty at Quavodor");

            viewHolder.tvQualification.setText(professorData.getTeacherQualification());
            viewHolder.ivTeacherProfilePic.setImageUrl(professorData.getTeacherProfileImage(), QuavodorApplication.getInstance().getImageLoader());
            viewHolder.tvConnectTeacher.setText("Attend the class and connect with\n" + professorData.getTeacherName());

            // The about text gets the same treatment as descriptions: tags and % characters
            // removed, then rendered with Html.fromHtml. An empty value clears the view.
            if (!TextUtils.isEmpty(professorData.getProfAbout())) {
                String about = professorData.getProfAbout();
                about = CommonUtils.removeHTMLTags(about);
                about = about.replaceAll("%", "");

                viewHolder.tvClassDescription.setText(Html.fromHtml(about));
            } else {
                viewHolder.tvClassDescription.setText("");
            }
        } else {
            viewHolder.tvProfileName.setText("");
            viewHolder.tvProfession.setText(" Faculty at Quavodor");
            viewHolder.tvQualification.setText("");
            viewHolder.tvConnectTeacher.setText("Attend the class and connect with\n");
        }

        // The text link and the icon both open the store page for the same fixed package id.
        viewHolder.tvConnectTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openPlayStore(context, "com.quavodor.teacher_connect");
            }
        });

        viewHolder.ivDownloadTcApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openPlayStore(context, "com.quavodor.teacher_connect");
            }
        });

        // Tablet layouts carry their own description view and carousel, each checked for null
        // before use, since the layout may lack them.
        if (((BaseActivity) context).checkIsTablet10Inch()) {

            if (whatYouWillLearnData != null) {
                String what_you_ll_learn = whatYouWillLearnData.getDescription();
                what_you_ll_learn = CommonUtils.removeHTMLTags(what_you_ll_learn);
                what_you_ll_learn = what_you_ll_learn.replaceAll("%", "");
                if (viewHolder.tvClassDescriptionWhatYouWillLearn != null) {

                    viewHolder.tvClassDescriptionWhatYouWillLearn.setText(Html.fromHtml(what_you_ll_learn));
                }
            }

            RecyclerView rcvTestimonial = viewHolder.rcvTestimonial10Inch;

            // On tablets the carousel is hidden when it exists and the list is null or empty;
            // otherwise a horizontal list is attached whenever the view exists.
            if (rcvTestimonial != null && (testimonialsDataArrayList == null || testimonialsDataArrayList.isEmpty())) {
                rcvTestimonial.setVisibility(View.GONE);
            } else {

                // A new layout manager and adapter are created on every bind. Nested scrolling is
                // turned off so the inner horizontal list does not take vertical scrolls from the
                // outer one.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                if (rcvTestimonial != null) {
                    rcvTestimonial.setHasFixedSize(true);
                    rcvTestimonial.setNestedScrollingEnabled(false);  //support smooth transition
                    rcvTestimonial.setLayoutManager(layoutManager);
                    rcvTestimonial.setAdapter(new NewTestimonialAdapter(testimonialsDataArrayList));
                }
            }
        } else {

            RecyclerView rcvTestimonial = viewHolder.rcvTestimonial;

            // On phones a null list hides the carousel and blankView; an empty list does so only
            // when the carousel view exists.
            if (testimonialsDataArrayList == null || (testimonialsDataArrayList.isEmpty() && rcvTestimonial != null)) {
                rcvTestimonial.setVisibility(View.GONE);
                viewHolder.blankView.setVisibility(View.GONE);
            } else {

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                if (rcvTestimonial != null) {
                    rcvTestimonial.setHasFixedSize(true);
                    rcvTestimonial.setNestedScrollingEnabled(false);  //support smooth transition
                    rcvTestimonial.setLayoutManager(layoutManager);
                    rcvTestimonial.setAdapter(new NewTestimonialAdapter(testimonialsDataArrayList));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return liveClassItemList == null ? 0 : liveClassItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return liveClassItemList.get(position).getLiveClassItemType();
    }

    @Override
    public LiveClassItem getItem(int position) {
        if (liveClassItemList != null && liveClassItemList.size() > 0) {
            return liveClassItemList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        if (data != null) {
            if (data.isSucceeded()) {

                switch (requestTag) {
                    case "req_tag_enroll_me":
                        EnrollMe enrollMe = (EnrollMe) data;
                        // The position comes back with the reply, so the item there must still be
                        // the enrolled class. It is marked mapped (1) and its count is raised by
                        // one; notifyItemChanged only schedules the rebind, so the count raised on
                        // the next line still shows.
                        FreemiumLiveClassData freemiumLiveClassData = (FreemiumLiveClassData) getItem(enrollMe.getPosition());
                        freemiumLiveClassData.setStudentMapToClass(1);
                        notifyItemChanged(enrollMe.getPosition());
                        freemiumLiveClassData.setInterestedStudentCount(freemiumLiveClassData.getInterestedStudentCount() + 1);
                        // After enrolling from the header profile card (card type 1), the item at
                        // position 1 is updated too if it is a course enrolment card (type 12).
                        // This keeps both buttons and counts in step, e.g. enrolling from row 0
                        // also turns row 1 to enrolled with count + 1.
                        if (isHeaderProfileCard(freemiumLiveClassData)){
                            FreemiumLiveClassData enrolmentFreemiumLiveClassData = (FreemiumLiveClassData) getItem(1);
                            if (enrolmentFreemiumLiveClassData.getCardType() == 12) {
                                enrolmentFreemiumLiveClassData.setStudentMapToClass(1);
                                enrolmentFreemiumLiveClassData.setInterestedStudentCount(enrolmentFreemiumLiveClassData.getInterestedStudentCount() + 1);
                                notifyItemChanged(1);
                            }
                        }
                        // The toast depends on the flag carried by the reply. Entering a class
                        // builds its parser with false, while the enroll buttons use true.
                        if(enrollMe.isShowToastMsg())
                            ((BaseActivity) context).showShortToast("Congratulations! You have successfully Registered.");
                        // The changed item is broadcast with a null action text, unlike the timer
                        // paths, which pass a label.
                        triggerBroadcast(freemiumLiveClassData, null);
                        break;
                }
            } else {
                ((BaseActivity) context).handleCommonErrors(data);
            }
        }
    }

    @Override
    public void onFinishTimer(int classId) { //when the time will end on the live class tapped title
        rcvLiveClassDetail.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < liveClassItemList.size(); i++) {
                    if (liveClassItemList.get(i) instanceof FreemiumLiveClassData) {
                        FreemiumLiveClassData dashboardLiveClass = (FreemiumLiveClassData) getItem(i);
                        if (dashboardLiveClass.getClassId() == classId) {
                            // The started flag is toggled, not set, so a second call for the same
                            // class would flip it back. The broadcast tells listeners the action
                            // is now "Enter class".
                            dashboardLiveClass.setClassStared(!dashboardLiveClass.isClassStared());
                            triggerBroadcast(dashboardLiveClass, "Enter class");
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks every card with an enroll button (types 1 and 12) as enrolled and raises its count by
     * one, whatever its class. Each call adds one again, so it must run once per enrollment to
     * keep counts right.
     */
    public void refreshData(int classId, String actionBtnTxt) {
        rcvLiveClassDetail.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < liveClassItemList.size(); i++) {
                    if (liveClassItemList.get(i) instanceof FreemiumLiveClassData) {
                        FreemiumLiveClassData freemiumLiveClassData = (FreemiumLiveClassData) getItem(i);
                        if (hasEnrollBtnOnCard(freemiumLiveClassData)) {
                            freemiumLiveClassData.setStudentMapToClass(1);
                            freemiumLiveClassData.setInterestedStudentCount(freemiumLiveClassData.getInterestedStudentCount() + 1);
                            triggerBroadcast(freemiumLiveClassData, actionBtnTxt);
                            notifyItemChanged(i);
                            trackFreemiumLiveClassWebEngageEvent("Freemium_Interested", freemiumLiveClassData);
                        }
                    }
                }

            }
        });
    }

    /**
     * Card types 1 and 12 are the two kinds that show an enroll button, the detail card and the
     * course enrolment card.
     */
    private boolean hasEnrollBtnOnCard(FreemiumLiveClassData freemiumLiveClassData) {
        return freemiumLiveClassData.getCardType() == 1 || freemiumLiveClassData.getCardType() == 12;
    }

    /**
     * Card type 1 is the profile card whose enrollment also updates the enrolment card at position
     * 1.
     */
    private boolean isHeaderProfileCard(FreemiumLiveClassData freemiumLiveClassData) {
        return freemiumLiveClassData.getCardType() == 1;
    }

    /**
     * Holds the quiz card views. cardView is the whole item view, which opens the attempt history
     * once the quiz has an attempt.
     */
    public class LiveClassQuizViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private View cardView;
        private TextView tvTakeTest, tvScore, tvScoreLabel, tvTitle,tvQuizName,tvQuizNotAttended;

        public LiveClassQuizViewHolder(View v) {
            super(v);
            cardView = v;
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
            tvTakeTest = (TextView) v.findViewById(R.id.btnTakeTest);
            tvScore = (TextView) v.findViewById(R.id.tvScore);
            tvScoreLabel = (TextView) v.findViewById(R.id.tvScoreLabel);
            tvQuizName = (TextView) v.findViewById(R.id.tvQuizName);
            tvQuizNotAttended = (TextView) v.findViewById(R.id.tvQuizNotAttended);
        }
    }

    /**
     * Header row above quiz results; it holds only the item view and is never bound with data.
     */
    public class LiveClassQuizResultViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private View cardView;

        public LiveClassQuizResultViewHolder(View v) {
            super(v);
            cardView = v;
        }
    }

    /**
     * The whole item view acts as the download button for the item at position 0.
     */
    public class LiveClassDownloadNotesViewHolder extends RecyclerView.ViewHolder {
        private View cardView;

        public LiveClassDownloadNotesViewHolder(View v) {
            super(v);
            cardView = v;
        }
    }

    /**
     * Holds the what-you-will-learn card views. Binding sets only the description text.
     */
    public class LiveClassDescriptionViewHolder extends RecyclerView.ViewHolder {
        private TextView tvClassDescription;
        private View cardView;
        private RecyclerView rcvTestimonial;

        public LiveClassDescriptionViewHolder(View v) {
            super(v);
            cardView = v;
            tvClassDescription = (TextView) v.findViewById(R.id.tvClassDescription);
            rcvTestimonial = (RecyclerView) v.findViewById(R.id.rcvTestimonial);
        }
    }

    /**
     * Holds the class detail card views, plus the two countdown timers, which live on the holder
     * so a rebind can cancel the pair started for its previous item.
     */
    public class TeacherProfileDetailViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView tvClassTitle;
        private TextView tvClassStatus;
        private TextView tvClassTime;
        private TextView btnLiveClassAction;
        private TextView tvStudentsCount;
        private TextView tvProgress2;
        private ProgressBar progressbar;
        private LinearLayout llShare;
        private LinearLayout rlHeaderbg;
        private NetworkImageView imgvHeaderbg;
        /**
         * Counts down to the class start and is replaced on each bind of the countdown case.
         */
        public CountDownTimer countDownTimer;
        /**
         * Counts down to the class end (start plus duration) and is replaced on each bind of the
         * countdown case.
         */
        public CountDownTimer liveClassEndCountDownTimer;
        private ImageView ivBack;
        private LinearLayout ll_student_cnt_prgrss;

        public TeacherProfileDetailViewHolder(View v) {
            super(v);
            cardView = v;
            tvClassTitle = (TextView) v.findViewById(R.id.tvClassTitle);
            tvClassStatus = (TextView) v.findViewById(R.id.tvClassStatus);
            tvClassTime = (TextView) v.findViewById(R.id.tvClassTime);
            btnLiveClassAction = (TextView) v.findViewById(R.id.btnLiveClassAction);
            tvStudentsCount = (TextView) v.findViewById(R.id.tvStudentsCount);
            tvProgress2 = (TextView) v.findViewById(R.id.tvProgress2);
            progressbar = (ProgressBar) v.findViewById(R.id.progressbar);
            llShare = (LinearLayout) v.findViewById(R.id.llShare);
            rlHeaderbg = (LinearLayout) v.findViewById(R.id.rlHeaderbg);
            imgvHeaderbg = (NetworkImageView) v.findViewById(R.id.imgvHeaderbg);
            ivBack = (ImageView) v.findViewById(R.id.ivBack);
            ll_student_cnt_prgrss = (LinearLayout) v.findViewById(R.id.ll_student_cnt_prgrss);
        }
    }

    /**
     * Holds the grade header views; only the grade label is set during binding.
     */
    public class LiveClassHeaderViewHolder extends RecyclerView.ViewHolder {
        private View cardView;
        private TextView tvClassHeaderTitle,tvFreeimumLiveClassGrade;

        public LiveClassHeaderViewHolder(View v) {
            super(v);
            cardView = v;
            tvClassHeaderTitle = (TextView) v.findViewById(R.id.tvClassHeaderTitle);
            tvFreeimumLiveClassGrade = (TextView) v.findViewById(R.id.tvFreeimumLiveClassGrade);
        }
    }

    /**
     * Static "class not attended" card; nothing is bound into it.
     */
    public class LiveClassNotAttendViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private View cardView;

        public LiveClassNotAttendViewHolder(View v) {
            super(v);
            cardView = v;
        }
    }

    /**
     * Static "class attended" card; nothing is bound into it.
     */
    public class LiveClassAttendViewHolder extends RecyclerView.ViewHolder {
        private RatingBar ratingBar;
        private View cardView;

        public LiveClassAttendViewHolder(View v) {
            super(v);
            cardView = v;
        }
    }

    /**
     * Holds the teacher card views. Tablet-only views such as rcvTestimonial10Inch and
     * tvClassDescriptionWhatYouWillLearn are null when the layout lacks them.
     */
    public class TeacherProfileOnTopDetailViewHolder extends RecyclerView.ViewHolder {
        TextView tvProfileName, tvQualification, tvProfession, tvExperience, tvStrengths,tvDownloadTcApp,tvClassDescription;
        private RecyclerView rcvTestimonial, rcvTestimonial10Inch;
        private CircleImageView ivTeacherProfilePic;
        private ImageView ivDownloadTcApp;
        private TextView tvConnectTeacher;
        private View cardView, blankView;
        private TextView tvClassDescriptionWhatYouWillLearn;

        public TeacherProfileOnTopDetailViewHolder(View v) {
            super(v);
            cardView = v;
            tvProfileName = (TextView) v.findViewById(R.id.tvProfileName);
            tvQualification = (TextView) v.findViewById(R.id.tvQualification);
            tvProfession = (TextView) v.findViewById(R.id.tvProfession);
            tvExperience = (TextView) v.findViewById(R.id.tvExperience);
            tvStrengths = (TextView) v.findViewById(R.id.tvStrengths);
            tvDownloadTcApp = (TextView) v.findViewById(R.id.tvDownloadTcApp);
            tvClassDescription = (TextView) v.findViewById(R.id.tvClassDescription);
            ivTeacherProfilePic = (CircleImageView) v.findViewById(R.id.ivTeacherProfilePic);
            ivDownloadTcApp = (ImageView) v.findViewById(R.id.ivDownloadTcApp);
            rcvTestimonial = (RecyclerView) v.findViewById(R.id.rcvTestimonial);
            tvConnectTeacher = (TextView) v.findViewById(R.id.tvConnectTeacher);
            blankView = v.findViewById(R.id.blankView);
            rcvTestimonial10Inch = (RecyclerView) v.findViewById(R.id.rcvTestimonial10Inch);
            tvClassDescriptionWhatYouWillLearn = (TextView) v.findViewById(R.id.tvClassDescriptionWhatYouWillLearn);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e,String requestTag) {

    }

    @Override
    public void onInternalServerError(String requestTag,final String message) {

    }

    @Override
    public void onClassEnd(int classId) {
        rcvLiveClassDetail.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < liveClassItemList.size(); i++) {
                    if (liveClassItemList.get(i) instanceof FreemiumLiveClassData) {
                        FreemiumLiveClassData dashboardLiveClass = (FreemiumLiveClassData) getItem(i);
                        if (dashboardLiveClass.getClassId() == classId) {
                            dashboardLiveClass.setClassStared(!dashboardLiveClass.isClassStared());
                            notifyItemChanged(i);
                            triggerBroadcast(dashboardLiveClass,"Watch Recording");
                            return;
                        }
                    }
                }
            }
        },1000);
    }

    /**
     * Sets studentMapToClass to 2 for the first item with this classId. Being positive, it binds
     * as enrolled, and enroll taps ignore it because they require exactly 0.
     */
    public void invalidateAdapter(int classId) {
        rcvLiveClassDetail.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < liveClassItemList.size(); i++) {
                    if (liveClassItemList.get(i) instanceof FreemiumLiveClassData) {
                        FreemiumLiveClassData dashboardLiveClass = (FreemiumLiveClassData) getItem(i);
                        if (dashboardLiveClass.getClassId() == classId) {
                            dashboardLiveClass.setStudentMapToClass(2);
                            notifyItemChanged(i);
                            return;
                        }
                    }
                }

            }
        });
    }

    /**
     * Binds the course enrolment card: batch name, language, time range, seat progress, enroll
     * button, share actions and the gradient footer. A null item is skipped.
     */
    private void liveClassCourseEnrolmentCardData(RecyclerView.ViewHolder holder, int position) {
        FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) getItem(position);
        if(liveClassData == null){
            return;
        }

        CourseEnrolmentAdapter.CourseEnrolmentViewHolder viewHolder = (CourseEnrolmentAdapter.CourseEnrolmentViewHolder) holder;

        String title = SubjectDesignConstants.SUBJECT_NAME_MAP.get(liveClassData.getSubjectId());
        String batchName = liveClassData.getBatchName();
        // With no batch name, the subject title is used: a map value of "Maths" gives "Maths Live
        // Course".
        if(TextUtils.isEmpty(batchName)){
            batchName = title + " Live Course";
        }
        viewHolder.tvBatchName.setText(batchName);
        viewHolder.tvStudentsCount.setText("- " + liveClassData.getInterestedStudentCount());

        if(!TextUtils.isEmpty(liveClassData.getClassLanguage())){
            viewHolder.tvLanguage.setVisibility(View.VISIBLE);
            viewHolder.tvLanguage.setText("Language - "+liveClassData.getClassLanguage());
        } else {
            viewHolder.tvLanguage.setVisibility(View.GONE);
        }

        // a fixed placeholder start time means the batch has no schedule yet
        if (liveClassData.getStartTime() != 2524663800000L) {
            // The end time is start plus duration × 60000 ms, computed in long. The label uses
            // hh:mm for the start and hh:mm aa for the end, so only the end carries the AM/PM
            // marker, e.g. "04:00 - 05:00 PM".
            long endtime = liveClassData.getStartTime() + liveClassData.getDuration() * 60000L;
            String date = SessionUtil.getDate(liveClassData.getStartTime(), "hh:mm") + " - " + SessionUtil.getDate(endtime, "hh:mm aa");
            viewHolder.tvClassBatchTime.setVisibility(View.VISIBLE);
            viewHolder.tvClassBatchTime.setText(date);
        } else {
            viewHolder.tvClassBatchTime.setVisibility(View.GONE);
        }

        String progress_limit = LiveClassUtils.formatNumber(liveClassData.getAttendeeLimit());
        viewHolder.tvProgress2.setText(progress_limit);

        // Same truncating percentage as the detail card: 50 of 80 gives 5000 / 80 = 62. A limit of
        // 0 shows 0.
        int progress_seats = liveClassData.getAttendeeLimit() > 0 ? liveClassData.getInterestedStudentCount()*100/liveClassData.getAttendeeLimit() : 0;
        viewHolder.progressbar.setProgress(progress_seats);

        // A positive studentMapToClass shows white enrolled text with a tick and no background;
        // otherwise the enroll label is set and the other styling is left as it was.
        if(liveClassData.getStudentMapToClass() > 0) {
            viewHolder.btnEnrollMe.setTextColor(ContextCompat.getColor(context,R.color.white));
            viewHolder.btnEnrollMe.setBackground(null);
            viewHolder.btnEnrollMe.setText(context.getResources().getString(R.string.enrolled));
            viewHolder.btnEnrollMe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_white_24dp_right_tick, 0, 0, 0);
        } else {
            viewHolder.btnEnrollMe.setText(context.getResources().getString(R.string.enroll_now));
        }

        viewHolder.btnEnrollMe.setTag("Enabled");
        // Disabled only when the class is full and the student is not enrolled: the button goes
        // grey with the Disabled tag. An enrolled student in a full class keeps the enrolled look.
        if(liveClassData.getInterestedStudentCount() >= liveClassData.getAttendeeLimit() && liveClassData.getStudentMapToClass() <= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.btnEnrollMe.setElevation(0);
            }
            viewHolder.btnEnrollMe.setBackgroundResource(R.drawable.shape_rounded_corner_borderless_grey);
            viewHolder.btnEnrollMe.setTextColor(Color.parseColor("#9e9e9e"));
            viewHolder.btnEnrollMe.setTag("Disabled");
        }

        // Inside this lambda, this is still the adapter, so it can be passed as the response
        // listener; the anonymous classes need LiveClassFreemiumAdapter.this instead. Here the
        // tracking event is sent before the request, while the detail card sends it after.
        viewHolder.btnEnrollMe.setOnClickListener(v -> {

            if(liveClassData.getStudentMapToClass() == 0 ){
                LiveClassManager manager = new LiveClassManager();
                if(!manager.isPastClass(liveClassData)) {
                    if (viewHolder.btnEnrollMe.getTag() != null && ((String) viewHolder.btnEnrollMe.getTag()).equalsIgnoreCase("Enabled")){

                        trackFreemiumLiveClassWebEngageEvent("Freemium_Interested", liveClassData);

                        LiveClassParser liveClassParser = new LiveClassParser(position, true);
                        LiveClassManager liveClassManager = new LiveClassManager(liveClassParser, this);
                        liveClassManager.enrollMe(liveClassData.getBatchId(), liveClassData.getClassId(), "req_tag_enroll_me");
                    } else {
                        ((BaseActivity) context).showShortToast("Oops! The class is already full.");
                    }
                }
            }
        });
        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare(liveClassData);
            }
        });
        viewHolder.ivShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare(liveClassData);
            }
        });

        // The student count and its progress area appear only when someone is interested.
        if (liveClassData.getInterestedStudentCount() <= 0) {
            viewHolder.llStudentsCount.setVisibility(View.GONE);
            viewHolder.fl_stu_cnt_progress.setVisibility(View.GONE);
        } else {
            viewHolder.llStudentsCount.setVisibility(View.VISIBLE);
            viewHolder.fl_stu_cnt_progress.setVisibility(View.VISIBLE);
        }

        if(liveClassData!=null){
            // Moves the shared palette counter on, wrapping at color.length. The footer itself
            // uses the two colors stored on the item in the constructor.
            colorCounter++;
            if(colorCounter>=color.length) {
                colorCounter = 0;
            }

            // Both stored colors must be strings that Color.parseColor accepts, such as "#RRGGBB"
            // or "#AARRGGBB", or it throws IllegalArgumentException. Only the first is checked for
            // emptiness.
            if(!TextUtils.isEmpty(liveClassData.getGrad1Color())){
                int color1 = Color.parseColor(liveClassData.getGrad1Color());
                int color2 = Color.parseColor(liveClassData.getGrad2Color());
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{color1, color2});
                viewHolder.gradientFooter.setBackgroundDrawable(gradientDrawable);
            }
        }
    }

    /**
     * Holds the enter-class card and its Lottie view as public fields, read by binding and by
     * onViewRecycled.
     */
    public class EnterClassCardViewHolder extends RecyclerView.ViewHolder{
        public CardView cvLiveClassFreemium;
        public LottieAnimationView lottie_view;

        public EnterClassCardViewHolder(View itemView) {
            super(itemView);
            cvLiveClassFreemium = itemView.findViewById(R.id.cvLiveClassFreemium);
            lottie_view = itemView.findViewById(R.id.lottie_view);
        }
    }
}
