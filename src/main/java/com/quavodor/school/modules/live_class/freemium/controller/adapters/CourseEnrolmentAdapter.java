/*
 * Renders freemium live-class cards in a RecyclerView and handles enrolling, entering and sharing
 * from them. The constructor assigns each item a footer gradient in rotation and tells the host
 * activity, which must implement CallbackListener and be a BaseActivity, whether any class is
 * already enrolled. Binding fills a card from its item and restores or overrides the enrol
 * button's default styling. Enrol clicks send a request through a new LiveClassManager with this
 * adapter as listener. onAPIResponse then marks the item enrolled, raises its count, reorders the
 * list and refreshes every card. Interest, share and class-entry actions also send analytics
 * events.
 */
package com.quavodor.school.modules.live_class.freemium.controller.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.AppEventsLogger;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.live_class.freemium.controller.LiveClassUtils;
import com.quavodor.school.modules.live_class.freemium.model.data.EnrollMe;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.live_class.freemium.model.parser.LiveClassParser;
import com.quavodor.school.modules.onlinetution.model.data.SessionData;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;
import com.singular.sdk.Singular;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own API listener, so every enrol request made from a card reports back to
 * onAPIResponse with the tag "req_tag_enroll_me".
 */
public class CourseEnrolmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnAPIResponseListener {


    private Context context;
    /**
     * Starts as the caller's list, whose items get gradient colours written into them by the
     * constructor; replaced by the reordered list after each successful enrolment.
     */
    private List<FreemiumLiveClassData> upComingLiveClassList;
    /**
     * Used only for status checks while binding; enrol requests each build their own manager
     * carrying a parser and this listener.
     */
    private LiveClassManager liveClassManager;

    //gradient color pairs for the card footers
    protected String[][] color = new String[][]{{"#009769", "#00F1B4"}, {"#096BFF", "#75E2FF"}, {"#FF6868", "#FFbd91"}, {"#E0970c", "#eee850"}};
    /**
     * Starts at -1 so the first increment selects pair 0.
     */
    protected int colorCounter = -1;
    /**
     * Only ever set to true in this class: by an enrolled item at construction or by an enrol
     * click.
     */
    private boolean isShowProceedBtn = false;

    // tells the host whether to show the proceed button
    public interface CallbackListener{
        /**
         * Called with true when at least one shown class is enrolled or an enrol click was just
         * made.
         */
        public void showProceedBtn(boolean isShow);
    }
    private CallbackListener callbackListener;

    public CourseEnrolmentAdapter(Context context, List<FreemiumLiveClassData> upComingLiveClassList) {
        // The context must implement CallbackListener, or this cast throws ClassCastException.
        callbackListener = (CallbackListener) context;
        this.context = context;
        this.upComingLiveClassList = upComingLiveClassList;
        liveClassManager = new LiveClassManager();

        for (int i = 0; i < upComingLiveClassList.size(); i++) {
            // Skips null elements, since instanceof is false for null.
            if (upComingLiveClassList.get(i) instanceof FreemiumLiveClassData) {
                FreemiumLiveClassData freemiumLiveClassData = getItem(i);
                if (freemiumLiveClassData != null) {

                    // Cycles through the four colour pairs in list order; with five items the pair
                    // indices are 0, 1, 2, 3, 0.
                    colorCounter++;
                    if (colorCounter >= color.length) {
                        colorCounter = 0;
                    }

                    // The colours are stored on the item so a card keeps the same gradient however
                    // often it is rebound.
                    freemiumLiveClassData.setGrad1Color(color[colorCounter][0]);
                    freemiumLiveClassData.setGrad2Color(color[colorCounter][1]);

                    // A single already-enrolled class is enough to show the proceed button.
                    if (freemiumLiveClassData.getStudentMapToClass() > 0) {
                        isShowProceedBtn = true;

                    }

                }
            }
        }
        // Reports the result once, after every item has been checked.
        if (callbackListener != null) {
            callbackListener.showProceedBtn(isShowProceedBtn);
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the root's XML layout params are dropped; that is why
        // explicit params are set below.
        View v_card = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_freemium_live_class_course_enroll_card, null);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        // A lone card fills the list's width; with two or more, each card is 280dp wide so the
        // next one shows beside it.
        if (upComingLiveClassList != null && upComingLiveClassList.size() == 1) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = (int) context.getResources().getDimension(R.dimen.mn_280dp);
        }
        v_card.setLayoutParams(layoutParams);
        CourseEnrolmentViewHolder courseEnrolmentViewHolder = new CourseEnrolmentViewHolder(v_card);
        return courseEnrolmentViewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Only CourseEnrolmentViewHolder is created by onCreateViewHolder, so this cast matches
        // every holder this adapter gets.
        CourseEnrolmentViewHolder viewHolder = (CourseEnrolmentViewHolder) holder;
        FreemiumLiveClassData liveClassData = getItem(position);
        // getItem returns null only when the list is null or empty.
        if (liveClassData == null) {
            return;
        }

        // Status handling runs before the enrol-button styling below, because it decides whether
        // the button is visible at all.
        setClassMetaData(position, viewHolder, liveClassData);

        setClassStatusAndTime(position, viewHolder, liveClassData);


        // The label shows the seat limit, and the bar below shows how full the class is.
        String formattedAttendeeLimit = LiveClassUtils.formatNumber(liveClassData.getAttendeeLimit());
        viewHolder.tvProgress2.setText(formattedAttendeeLimit);

        int progress = 0;
        if (liveClassData.getAttendeeLimit() > 0) {
            // Integer percentage of seats taken; 45 interested of 60 gives 4500 / 60 = 75, and 1
            // of 3 truncates to 33. A limit of 0 leaves the bar at 0 and avoids dividing by zero.
            progress = liveClassData.getInterestedStudentCount() * 100 / liveClassData.getAttendeeLimit();
        }
        viewHolder.progressbar.setProgress(progress);


        if (liveClassData.getStudentMapToClass() > 0) {
            //If studentMapToClass is greater than 0, then student is already enrolled to this class.
            viewHolder.btnEnrollMe.setTextColor(ContextCompat.getColor(context ,R.color.white));
            // Enrolled styling: white text, no background and a tick icon on the left.
            viewHolder.btnEnrollMe.setBackground(null);
            viewHolder.btnEnrollMe.setText(context.getResources().getString(R.string.enrolled));
            viewHolder.btnEnrollMe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_done_white_24dp_right_tick ,0 ,0 ,0);

        } else {
            //If studentMapToClass is not greater than 0, then student is not enrolled to this class.
            viewHolder.btnEnrollMe.setTextColor(viewHolder.defaultEnrollTextColors);
            // Holders are recycled, so defaults captured when the holder was created are restored
            // here; otherwise a card could keep the enrolled or grey style from an earlier item.
            viewHolder.btnEnrollMe.setBackground(viewHolder.defaultEnrollBackground);
            viewHolder.btnEnrollMe.setCompoundDrawables(viewHolder.defaultEnrollDrawables[0], viewHolder.defaultEnrollDrawables[1],
                    viewHolder.defaultEnrollDrawables[2], viewHolder.defaultEnrollDrawables[3]);
            viewHolder.btnEnrollMe.setText(context.getResources().getString(R.string.enroll_now));

        }

        /*If class is full then make button disabled.*/
        viewHolder.btnEnrollMe.setTag("Enabled");
        // A class counts as full when interest reaches the limit and the student is not enrolled;
        // a limit of 0 with 0 interested also counts as full. The "Disabled" tag set here is what
        // the click handler reads.
        if (liveClassData.getInterestedStudentCount() >= liveClassData.getAttendeeLimit() && liveClassData.getStudentMapToClass() <= 0) {

            // setElevation exists only from API 21, hence the version checks here and below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                viewHolder.btnEnrollMe.setElevation(0);
            }
            viewHolder.btnEnrollMe.setBackgroundResource(R.drawable.shape_rounded_corner_borderless_grey);
            viewHolder.btnEnrollMe.setTextColor(Color.parseColor("#9e9e9e"));
            // The tag, not the greyed look, decides whether a click enrols or shows the class-full
            // toast.
            viewHolder.btnEnrollMe.setTag("Disabled");
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.btnEnrollMe.setElevation(viewHolder.defaultEnrollElevation);
        }

        viewHolder.btnEnrollMe.setOnClickListener(view -> {
            // Clicks do nothing unless the enrolment flag is exactly 0 and the class is not in the
            // past.
            if (liveClassData.getStudentMapToClass() == 0 && !new LiveClassManager().isPastClass(liveClassData)) {
                if (viewHolder.btnEnrollMe.getTag()!=null && ((String)viewHolder.btnEnrollMe.getTag()).equalsIgnoreCase("Enabled")) {

                    // The interest event is logged before the request is sent, whatever the server
                    // answers.
                    trackFreemiumLiveClassWebEngageEvent("Freemium_Interested", liveClassData);

                    /*LiveClassParse - Here we set true to isShowToastMsg so that at end we can show a positive toast msg.*/
                    LiveClassParser liveClassParser = new LiveClassParser(position, true);

                    // The parser carries the card position and the toast flag; both come back in
                    // the EnrollMe result handled by onAPIResponse.
                    LiveClassManager liveClassManager = new LiveClassManager(liveClassParser, this);
                    liveClassManager.enrollMe(liveClassData.getBatchId(), liveClassData.getClassId(), "req_tag_enroll_me");

                    // The host is told to show the proceed button straight away, without waiting
                    // for the server's reply.
                    isShowProceedBtn = true;
                    if (callbackListener != null) {
                        callbackListener.showProceedBtn(isShowProceedBtn);
                    }


                } else {
                    ((BaseActivity) context).showShortToast("Oops! The class is already full.");
                }
            }
        });

        // The text label and the icon share one handler, so a tap on either opens the same share
        // chooser.
        viewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(liveClassData);
            }
        });
        viewHolder.ivShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(liveClassData);
            }
        });

        int noOfStudentsEnrolled = liveClassData.getInterestedStudentCount();
        // The count row and progress frame are hidden while nobody has shown interest.
        if(noOfStudentsEnrolled<=0){
            viewHolder.llStudentsCount.setVisibility(View.GONE);
            viewHolder.fl_stu_cnt_progress.setVisibility(View.GONE);
        }else {
            viewHolder.llStudentsCount.setVisibility(View.VISIBLE);
            viewHolder.fl_stu_cnt_progress.setVisibility(View.VISIBLE);
        }

        if(liveClassData!=null) {

            colorCounter++;
            if (colorCounter >= color.length) {
                colorCounter = 0;
            }

            // An item with no first colour skips the gradient; grad2 is parsed unchecked, so both
            // colours must be valid for Color.parseColor.
            if(!TextUtils.isEmpty(liveClassData.getGrad1Color())){
                int grad1Color =  Color.parseColor(liveClassData.getGrad1Color());
                int grad2Color = Color.parseColor(liveClassData.getGrad2Color());

                setGradient(viewHolder.gradientFooter,grad1Color,grad2Color);
            }



        }

        // This button is visible only for ongoing classes, as set in setClassStatusAndTime.
        viewHolder.llBtn.setOnClickListener(v -> {
            if (liveClassData != null) {
                enterInLiveClass(liveClassData);
            }
        });


    }

    /**
     * An unenrolled student is enrolled quietly (toast flag false) using the item's current index,
     * and the class is then opened at once without waiting for the enrol reply.
     */
    private void enterInLiveClass(FreemiumLiveClassData freemiumLiveClassData) {

        if (freemiumLiveClassData.getStudentMapToClass() == 0) {

            LiveClassParser liveClassParser = new LiveClassParser(upComingLiveClassList.indexOf(freemiumLiveClassData), false);
            LiveClassManager liveClassManager = new LiveClassManager(liveClassParser, this);
            liveClassManager.enrollMe(freemiumLiveClassData.getBatchId(), freemiumLiveClassData.getClassId(),
                    "req_tag_enroll_me");

        }

        // Starting the class is handed to a new dashboard adapter built on the same context.
        LiveClassFreemiumDashboardAdapter liveClassFreemiumDashboardAdapter = new LiveClassFreemiumDashboardAdapter(context);
         liveClassFreemiumDashboardAdapter.onClickStartClass(freemiumLiveClassData);


    }

    private void setGradient(View view, int grad1Color, int grad2Color) {

        // Three stops with the first colour repeated make the bottom-left half a solid first
        // colour, blending into the second toward the top-right corner.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{grad1Color,grad1Color, grad2Color});
        view.setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        // Null data is ignored; a failed response goes to the activity's common error handling.
        if (data != null ) {
            if (data.isSucceeded()) {

                switch (requestTag) {
                    case "req_tag_enroll_me":
                        EnrollMe enrollMe = (EnrollMe) data;
                        // The position comes from the parser made at click time and selects which
                        // item to update.
                        FreemiumLiveClassData freemiumLiveClassData = getItem(enrollMe.getPosition());
                        // Setting the flag to 1 makes later binds show the enrolled style and
                        // makes further enrol clicks do nothing.
                        freemiumLiveClassData.setStudentMapToClass(1);
                        freemiumLiveClassData.setInterestedStudentCount(freemiumLiveClassData.getInterestedStudentCount()+1);
                        // Refreshes the one card first, so it shows the enrolled state even if the
                        // reorder below leaves it in place.
                        notifyItemChanged(enrollMe.getPosition());
                        if (enrollMe.isShowToastMsg()) {
                            ((BaseActivity) context).showShortToast("Congratulations! You have successfully Registered.");
                        }

                        /*Re-manipulate the upcoming live classes list*/
                        upComingLiveClassList = new LiveClassManager().manipulateUpcomingFreemiumClassesList(upComingLiveClassList);

                        // The reordered list can move items, so every card is rebound rather than
                        // only the changed one.
                        notifyDataSetChanged();
                        break;
                }

            } else if(getBaseActivity()!= null){
                // getBaseActivity just casts the context, so this check is false only when the
                // context is null.
                getBaseActivity().handleCommonErrors(data);

            }
        }
    }

    /* Sends a broadcast to AppNotificationBridgeBroadcastReceiver so that the live class card can be updated.*/
    public void triggerBroadcast(SessionData sessionData, String liveClassStatus){
        // setClass makes the intent explicit, so only AppNotificationBridgeBroadcastReceiver gets
        // it.
        Intent intent = new Intent("com.quavodor.school.ACTION_UPDATE_LIVE_CLASS_CARD");
        intent.setClass(context, AppNotificationBridgeBroadcastReceiver.class);
        Bundle bundle = new Bundle();
        // SessionData goes in as Serializable, so the receiver must read it back with the same
        // key, "LiveClassData".
        bundle.putSerializable("LiveClassData", sessionData);
        // The status extra is left out entirely when the string is null or empty.
        if (!TextUtils.isEmpty(liveClassStatus)) {
            bundle.putSerializable("liveClassStatus", liveClassStatus);
        }
        intent.putExtras(bundle);

        context.sendBroadcast(intent);
    }

    private BaseActivity getBaseActivity() {
        return ((BaseActivity) context);
    }

    /**
     * Parse failures of enrol responses get no handling in this adapter.
     */
    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {

    }

    /**
     * Server errors for enrol requests are not handled in this adapter either.
     */
    @Override
    public void onInternalServerError(String message, String requestTag) {

    }

    /**
     * The title falls back to the subject name mapped from the subject id plus " Live Course" when
     * the batch name is empty; the language row is hidden when no language is set.
     */
    private void setClassMetaData(int position, CourseEnrolmentViewHolder viewHolder, FreemiumLiveClassData liveClassData) {

        String subjectName = SubjectDesignConstants.SUBJECT_NAME_MAP.get(liveClassData.getSubjectId());

        String courseTitle = liveClassData.getBatchName();
        if( TextUtils.isEmpty(courseTitle)){
            courseTitle = subjectName+" Live Course";
        }
        viewHolder.tvBatchName.setText(courseTitle);

        if (!TextUtils.isEmpty(liveClassData.getClassLanguage())) {
            viewHolder.tvLanguage.setVisibility(View.VISIBLE);
            viewHolder.tvLanguage.setText("Language - " + liveClassData.getClassLanguage());
        } else {
            viewHolder.tvLanguage.setVisibility(View.GONE);
        }

        // The count shows with a leading " - ", for example " - 45".
        viewHolder.tvStudentsCount.setText(" - "+liveClassData.getInterestedStudentCount() );

    }

    private void setClassStatusAndTime(int position, CourseEnrolmentViewHolder viewHolder, FreemiumLiveClassData liveClassData) {

        // Each bind first resets to the enrol state; the ongoing-class branch below then swaps it
        // for the enter button.
        viewHolder.btnEnrollMe.setVisibility(View.VISIBLE);
        viewHolder.llBtn.setVisibility(View.GONE);


        // A start time equal to this fixed constant hides the time row instead of formatting it.
        if (liveClassData.getStartTime() != 2524663800000L) {

            String startDate = SessionUtil.getDate(liveClassData.getStartTime(), "MMM dd, yyyy");
            String liveClassStartTime = SessionUtil.getDate(liveClassData.getStartTime(), "hh:mm aa");
            // Duration is in minutes; a 90-minute class ends 90 × 60000 = 5,400,000 ms after it
            // starts.
            long endTimeInMillis = liveClassData.getStartTime() + (liveClassData.getDuration() * 60000L);
            String liveClassEndTime = SessionUtil.getDate(endTimeInMillis, "hh:mm aa");

            String liveClassStartTime2 = SessionUtil.getDate(liveClassData.getStartTime(), "hh:mm");


            StringBuilder timeBuilder = new StringBuilder();
            // The start is shown without AM/PM and the end with it, giving text such as "10:30 -
            // 12:00 PM".
            timeBuilder.append(liveClassStartTime2).append(" - ").append(liveClassEndTime);

            viewHolder.tvClassBatchTime.setVisibility(View.VISIBLE);
            viewHolder.tvClassBatchTime.setText(timeBuilder.toString());
        } else {
            viewHolder.tvClassBatchTime.setVisibility(View.GONE);
        }


        //check for class status
        if (liveClassManager.isOnGoingClass(liveClassData)) {
            // An ongoing class swaps enrol and share for the "Enter class" button, the Lottie
            // animation and the shimmer.
            viewHolder.llBtn.setVisibility(View.VISIBLE);
            viewHolder.btnLiveClassStatus.setText("Enter class");

            viewHolder.btnEnrollMe.setVisibility(View.GONE);
            viewHolder.lottie_view.setVisibility(View.VISIBLE);
            viewHolder.lottie_view.playAnimation();
            viewHolder.ivShareIcon.setVisibility(View.GONE);
            viewHolder.tvShare.setVisibility(View.GONE);
            // The shimmer starts in a posted runnable so it runs after the view is laid out.
            // Tagging the container with the position is what onViewAttachedToWindow checks to
            // decide whether to restart it.
            viewHolder.shimmerViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    viewHolder.shimmerViewContainer.setVisibility(View.VISIBLE);
                    viewHolder.shimmerViewContainer.setTag(position);
                    viewHolder.shimmerViewContainer.startShimmerAnimation();

                }
            });

        } else {
            // Stops the Lottie animation and hides the shimmer so a recycled card from an ongoing
            // class does not keep them.
            viewHolder.llBtn.setVisibility(View.GONE);
            viewHolder.lottie_view.setVisibility(View.GONE);
            viewHolder.lottie_view.cancelAnimation();

            viewHolder.btnEnrollMe.setVisibility(View.VISIBLE);
            viewHolder.shimmerViewContainer.setVisibility(View.GONE);
            viewHolder.ivShareIcon.setVisibility(View.VISIBLE);
            viewHolder.tvShare.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Animations stopped on detach are restarted when the card scrolls back: the shimmer if its
     * container was tagged, Lottie if still visible.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {

        if(holder instanceof CourseEnrolmentViewHolder) {
            CourseEnrolmentViewHolder courseEnrolmentViewHolder = (CourseEnrolmentViewHolder) holder;
            if (courseEnrolmentViewHolder.shimmerViewContainer.getTag() != null) {
                courseEnrolmentViewHolder.shimmerViewContainer.startShimmerAnimation();
            } else {
                courseEnrolmentViewHolder.shimmerViewContainer.stopShimmerAnimation();
            }

            if (courseEnrolmentViewHolder.lottie_view.getVisibility() == View.VISIBLE) {
                courseEnrolmentViewHolder.lottie_view.playAnimation();
            }
        }
    }

    /**
     * Stops both animations while a card is off screen.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {

        if(holder instanceof CourseEnrolmentViewHolder) {
            CourseEnrolmentViewHolder courseEnrolmentViewHolder = (CourseEnrolmentViewHolder) holder;
            courseEnrolmentViewHolder.shimmerViewContainer.stopShimmerAnimation();

            if (courseEnrolmentViewHolder.lottie_view.getVisibility() == View.VISIBLE) {
                courseEnrolmentViewHolder.lottie_view.cancelAnimation();
            }
        }
    }

    /**
     * Logs a share event, then opens a plain-text share chooser whose subject is the headline and
     * whose body is the headline followed by a class link.
     */
    protected void onClickShare(FreemiumLiveClassData freemiumLiveClassData){

        trackFreemiumLiveClassWebEngageEvent("Freemium_Share", freemiumLiveClassData);

        String headLine = " Hi, I found this Live Class on LearnSphere worth attending. Check it out \n";

        StringBuilder linkBuilder = new StringBuilder();
        // The link path joins course, subject and class ids; courseId 12, subjectId 3 and classId
        // 456 give "/free-live-classes/12_3_0_0_456" after the domain.
        linkBuilder.append(CommonConstants.MN_DOMAIN_NAME).append("/free-live-classes/")
                .append(freemiumLiveClassData.getCourseId()).append("_")
                .append(freemiumLiveClassData.getSubjectId()).append("_0_0_")
                .append(freemiumLiveClassData.getClassId());

        String shareBody = headLine +linkBuilder.toString();

        Intent share=new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        share.putExtra(Intent.EXTRA_EMAIL,"");
        share.putExtra(Intent.EXTRA_SUBJECT, headLine);
        share.setType("text/plain");
        context.startActivity(Intent.createChooser(share, "Share with"));

    }


    /**
     * Holds the card's views and the enrol button's default background, text colours, compound
     * drawables and elevation, captured once so a rebind can restore them.
     */
    public static class CourseEnrolmentViewHolder extends RecyclerView.ViewHolder {

        public TextView tvBatchName, tvClassBatchTime, tvStudentsCount;
        public TextView tvProgress2;
        public TextView btnEnrollMe, tvShare;
        public ImageView ivShareIcon;
        public ProgressBar progressbar;
        public LinearLayout llStudentsCount;
        public FrameLayout fl_stu_cnt_progress;
        public RelativeLayout gradientFooter;
        public TextView tvLanguage;

        public LottieAnimationView lottie_view;
        public TextView btnLiveClassStatus;
        public LinearLayout llBtn;
        public ShimmerFrameLayout shimmerViewContainer;
        public Drawable defaultEnrollBackground;
        public ColorStateList defaultEnrollTextColors;
        public Drawable[] defaultEnrollDrawables;
        /**
         * Stays 0 below API 21, where elevation is not read.
         */
        public float defaultEnrollElevation;

        public CourseEnrolmentViewHolder(@NonNull View itemView) {
            super(itemView);

            tvBatchName = itemView.findViewById(R.id.tvBatchName);
            tvClassBatchTime = itemView.findViewById(R.id.tvClassBatchTime);
            tvStudentsCount = itemView.findViewById(R.id.tvStudentsCount);
            tvProgress2 = itemView.findViewById(R.id.tvProgress2);
            progressbar = itemView.findViewById(R.id.progressbar);
            btnEnrollMe = itemView.findViewById(R.id.btnEnrollMe);
            tvShare = itemView.findViewById(R.id.tvShare);
            ivShareIcon = itemView.findViewById(R.id.ivShareIcon);

            fl_stu_cnt_progress = itemView.findViewById(R.id.fl_stu_cnt_progress);
            llStudentsCount = itemView.findViewById(R.id.llStudentsCount);
            gradientFooter = itemView.findViewById(R.id.rlFooter);
            tvLanguage = itemView.findViewById(R.id.tvLanguage);

            lottie_view = itemView.findViewById(R.id.lottie_view);
            btnLiveClassStatus = itemView.findViewById(R.id.btnLiveClassStatus);
            llBtn = itemView.findViewById(R.id.llBtn);
            shimmerViewContainer = itemView.findViewById(R.id.shimmerViewContainer);

            // Captured before any binding, so these are the layout's own defaults.
            defaultEnrollBackground = btnEnrollMe.getBackground();
            defaultEnrollTextColors = btnEnrollMe.getTextColors();
            defaultEnrollDrawables = btnEnrollMe.getCompoundDrawables();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                defaultEnrollElevation = btnEnrollMe.getElevation();
            }
        }
    }

    /**
     * Builds a map of class id, title, guest URL, subject name and id, teacher, start, duration
     * and end, and sends it under the given event name. Interest and enter events also get an
     * origin key and are sent to extra loggers.
     */
    protected void trackFreemiumLiveClassWebEngageEvent(String eventName, FreemiumLiveClassData freemiumLiveClassData) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ClassId", freemiumLiveClassData.getClassId());
        map.put("Title", freemiumLiveClassData.getTitle());
        map.put("GuestURL", freemiumLiveClassData.getGuestUrl());
        map.put("SubjectName", SubjectDesignConstants.SUBJECT_NAME_MAP.get(freemiumLiveClassData.getSubjectId()));
        map.put("SubjectId", freemiumLiveClassData.getSubjectId());

        ProfessorData professorData = freemiumLiveClassData.getProfessorData();
        // A class without professor data reports a single space as the teacher.
        map.put("Teacher", professorData != null ? professorData.getTeacherName() : " ");

        long startDateMilli = freemiumLiveClassData.getStartTime();
        Calendar startCalenderDate = Calendar.getInstance();
        startCalenderDate.set(Calendar.HOUR_OF_DAY, 0);
        startCalenderDate.set(Calendar.MINUTE, 0);
        startCalenderDate.set(Calendar.SECOND, 0);
        startCalenderDate.set(Calendar.MILLISECOND, 0);
        startCalenderDate.setTimeInMillis(startDateMilli);
        Date startDate = startCalenderDate.getTime();


        /*First finding end date in milli sec*/
        long durationMilli = freemiumLiveClassData.getDuration() * 60 * 1000; /*convert min to milli sec*/
        // The end instant is the start plus duration in milliseconds; 45 minutes adds 45 × 60 ×
        // 1000 = 2,700,000 ms.
        long endDateMilli = startDate.getTime() + durationMilli;

        Calendar endCalenderDate = Calendar.getInstance();
        endCalenderDate.set(Calendar.HOUR_OF_DAY, 0);
        endCalenderDate.set(Calendar.MINUTE, 0);
        endCalenderDate.set(Calendar.SECOND, 0);
        endCalenderDate.set(Calendar.MILLISECOND, 0);
        endCalenderDate.setTimeInMillis(endDateMilli);
        Date endDate = endCalenderDate.getTime();

        map.put("StartTime", startDate);
        map.put("Duration", freemiumLiveClassData.getDuration());
        map.put("EndTime", endDate);

        // Event names are matched ignoring case; only these two add an origin entry set to
        // "OnBoarding".
        if (eventName.equalsIgnoreCase("Freemium_Interested")) {
            map.put("InterestShownFrom", "OnBoarding");
        }

        if (eventName.equalsIgnoreCase("Freemium_Enter_Class")) {
            map.put("EnteredFrom", "OnBoarding");

        }
        Utils.trackWebEngageEvent(eventName, map);

        // Extra analytics run only for a BaseActivity context, and any exception is printed and
        // swallowed so logging cannot break the click that called it.
        try {

            if(context instanceof  BaseActivity){
                if (eventName.equalsIgnoreCase("Freemium_Interested")) {
                    //Fire Base Event
                    ((BaseActivity)context).sendFireBaseAnalyticsEvent("Interest_Free_Live_Class");
                    AppEventsLogger.newLogger(context).logEvent("Interest_Free_Live_Class");
                    // Also logs a Subscribe event with a fixed order id, INR currency and value
                    // 50.
                    logSubscribeEvent("order_101","INR",50);
                    Singular.event("Interest_Free_Live_Class");
                } else if (eventName.equalsIgnoreCase("Freemium_Enter_Class")) {
                    ((BaseActivity)context).sendFireBaseAnalyticsEvent("Attended_Free_Live_Class");
                    Singular.event("Attended_Free_Live_Class");
                    AppEventsLogger.newLogger(context).logEvent("Attended_Free_Live_Class");
                    // Also logs a StartTrial event with the same fixed order id and currency and
                    // value 500.
                    logStartTrialEvent("order_101","INR",500);

                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Sends an AppEventsLogger "Subscribe" event whose value is summed and whose order id and
     * currency go in as parameters.
     */
    public void logSubscribeEvent(String orderId, String currency, double valueToSum) {
        Bundle params = new Bundle();
        params.putString("fb_order_id", orderId);
        params.putString("fb_currency", currency);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("Subscribe", valueToSum, params);

    }

    /**
     * Same as logSubscribeEvent but under the event name "StartTrial".
     */
    public void logStartTrialEvent(String orderId, String currency, double valueToSum ) {
        Bundle params = new Bundle();
        params.putString("fb_order_id", orderId);
        params.putString("fb_currency", currency);
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent("StartTrial", valueToSum, params);

    }


    /*If data not available return null.*/
    public FreemiumLiveClassData getItem(int position) {
        // A null or empty list gives null; otherwise an out-of-range position throws, as List.get
        // does.
        if (upComingLiveClassList != null && upComingLiveClassList.size() > 0) {
            return upComingLiveClassList.get(position);
        } else {
            return null;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return (upComingLiveClassList == null) ? 0 : upComingLiveClassList.size();
    }
}
