/*
 * Shows a bottom sheet that pushes the user toward a purchase, with an optional custom title,
 * subtitle and description, a horizontal row of fixed testimonials, a row of companion apps, and
 * call or purchase actions. setupDialog drives the build: it fills the two in-memory lists, binds
 * them to adapters while finding views, wires the clicks, and then sets the sheet's peek height
 * once layout has been measured. A chat flag and the profile's subscription status decide which
 * action views show. Call taps go through a runtime CALL_PHONE permission check. Its callbacks
 * choose between a direct call and the dialer, and each attempt is tracked.
 */
package com.quavodor.school.modules.purchase.controller;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.chat.ChatActivity;
import com.quavodor.school.modules.content.controller.adapters.AppAdapter;
import com.quavodor.school.modules.content.controller.adapters.TestimonialAdapter;
import com.quavodor.school.modules.content.model.data.TestimonialData;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as its own click handler, API response listener and permission listener. The host activity
 * must be a BaseActivity, because most handlers cast getActivity() to it.
 */
public class PurchaseBottomSheetWithChat extends BottomSheetDialogFragment implements View.OnClickListener, OnAPIResponseListener, BaseActivity.PermissionListener {

    private TextView tvSubTitle, tvTitle, tvDescription, tvOR, tvapps, tvCallUs;
    private ImageView imageView;
    private Button btn_buy_course, bCallUs;
    /**
     * Assigned only when the sheet's container carries a BottomSheetBehavior. Read later by the
     * one-shot layout listener to set the peek height.
     */
    BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Told only when the sheet is cancelled. A dismiss() call from code doesn't go through
     * onCancel, so it doesn't notify this listener.
     */
    private PurchaseBottomSheetDismissListener purchaseBottomSheetDismissListener;
    private RecyclerView rvTestimonial;
    private RecyclerView rvApps;

    private TestimonialAdapter testimonialAdapter;
    private AppAdapter appAdapter;
    /**
     * These lists belong to the fragment and are handed straight to the adapters, so they must be
     * filled before initUi builds the adapters.
     */
    private ArrayList<TestimonialData> TestimonialDataArrayList = new ArrayList<>();
    /**
     * Holds app entries as TestimonialData objects, using only their icon, name and package
     * fields.
     */
    private ArrayList<TestimonialData> AppDataArrayList = new ArrayList<>();

    public interface PurchaseBottomSheetDismissListener {
        void onPurchaseScreenHide();
    }

    public PurchaseBottomSheetWithChat() {
        // Required empty public constructor
    }

    /**
     * Empty or null strings are never stored. Reading the key back then gives null, and
     * setCustomisedText keeps the layout's default text for that view.
     */
    public static PurchaseBottomSheetWithChat newInstance(String title, String subTitle, String desc) {
        Bundle bundle = new Bundle();
        PurchaseBottomSheetWithChat fragment = new PurchaseBottomSheetWithChat();
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            bundle.putString("subTitle", subTitle);
        }
        if (!TextUtils.isEmpty(desc)) {
            bundle.putString("description", desc);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPurchaseBottomSheetDismissListener(PurchaseBottomSheetDismissListener purchaseBottomSheetDismissListener) {
        this.purchaseBottomSheetDismissListener = purchaseBottomSheetDismissListener;
    }

    /**
     * Back press and outside taps end up here. The listener is null-checked because callers may
     * never set it.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (purchaseBottomSheetDismissListener != null) {
            purchaseBottomSheetDismissListener.onPurchaseScreenHide();
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.fragment_paid_content_with_chat, null);
        dialog.setContentView(view);
        setTestimonialData();

        setAppData();
        initUi(view);
        setListeners();
        // The parent's layout params hold the CoordinatorLayout behavior. A parent with other
        // layout params would make this cast throw.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;

            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // The listener is removed first so that the peek height is set only
                            // once, after the first measured layout, and not on every later layout
                            // pass.
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // peek at three quarters of the measured content height
                            int desiredPeekHeight = (view.getMeasuredHeight() * 3) / 4;
                            // Integer division truncates. A measured height of 800 px gives a peek
                            // of 600, and 801 px also gives 600 (2403 / 4).
                            mBottomSheetBehavior.setPeekHeight(desiredPeekHeight);
                        }

                    });
        }

    }

    private void initUi(View view) {
        tvDescription = view.findViewById(R.id.tvDescription);
        imageView = view.findViewById(R.id.imageView);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubTitle = view.findViewById(R.id.tvSubTitle);

        // The stored paid text is applied first. setCustomisedText runs later, so a description
        // passed in the arguments overrides it.
        if(SharedPrefUtils.getUserPaidText() != null){
            tvDescription.setText(SharedPrefUtils.getUserPaidText());
        }


        tvCallUs = view.findViewById(R.id.tvCallUs);

        btn_buy_course = view.findViewById(R.id.bChat);
        bCallUs = view.findViewById(R.id.bCallUs);

        tvOR = view.findViewById(R.id.textView13);


        //apps
        tvapps = view.findViewById(R.id.tvapps);
        // The string is HTML, so only the word FREE is drawn in the given green.
        tvapps.setText(Html.fromHtml("Explore our<font color=#008F63> FREE</font> Apps"));

        LinearLayoutManager layoutTestimonial = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rvTestimonial = (RecyclerView) view.findViewById(R.id.rltestimonial);
        // Fixed size lets the RecyclerView skip remeasuring itself when item content changes.
        // Nested scrolling is off so horizontal swipes don't fight the sheet's drag.
        rvTestimonial.setHasFixedSize(true);
        rvTestimonial.setNestedScrollingEnabled(false);
        rvTestimonial.setLayoutManager(layoutTestimonial);
        testimonialAdapter = new TestimonialAdapter(TestimonialDataArrayList);
        rvTestimonial.setAdapter(testimonialAdapter);


        LinearLayoutManager layoutmanagerApps = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        rvApps = (RecyclerView) view.findViewById(R.id.rlapps);
        rvApps.setHasFixedSize(true);
        rvApps.setNestedScrollingEnabled(false);
        rvApps.setLayoutManager(layoutmanagerApps);
        appAdapter = new AppAdapter(getActivity(), AppDataArrayList);
        rvApps.setAdapter(appAdapter);


        // This first pass picks the actions from the "ask" chat flag alone. If the flag is on,
        // only bCallUs shows. If it is off, the purchase button, the call text and the separator
        // show.
        if(Utils.isChatActiveFor("ask")){
            bCallUs.setVisibility(View.VISIBLE);
            btn_buy_course.setVisibility(View.GONE);
            tvCallUs.setVisibility(View.GONE);
            tvOR.setVisibility(View.GONE);
        } else {
            btn_buy_course.setVisibility(View.VISIBLE);
            bCallUs.setVisibility(View.GONE);
            tvCallUs.setVisibility(View.VISIBLE);
            tvOR.setVisibility(View.VISIBLE);
        }
        setCustomisedText();

        // The subscription check then refines the first pass. Trace for status 1: the flag on
        // leaves bCallUs visible, and the flag off leaves tvCallUs visible. Trace for any other
        // status: both call views and the separator are hidden. The purchase button keeps its
        // first-pass state, so it is gone when the flag is on, and then no action view shows at
        // all.
        if(QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus()==1)
        {
            if(Utils.isChatActiveFor("ask"))
            {
                bCallUs.setVisibility(View.VISIBLE);
            }
            else
                {
                    tvCallUs.setVisibility(View.VISIBLE);
                }
        }
        else
            {
                tvCallUs.setVisibility(View.GONE);
                bCallUs.setVisibility(View.GONE);
                // Looks up the same view as tvOR again by its id.
                view.findViewById(R.id.textView13).setVisibility(View.GONE);
            }
    }

    private void setCustomisedText() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                // A custom title turns off all-caps, and the header image switches to the lock
                // drawable.
                tvTitle.setAllCaps(false);
                imageView.setImageResource(R.drawable.lock);
            }

            String subtitle = bundle.getString("subTitle");
            if (!TextUtils.isEmpty(subtitle)) {
                // The subtitle is trimmed before it is shown. A value that is only whitespace,
                // such as "  ", trims to empty and hides the subtitle view. A null subtitle leaves
                // the view as laid out.
                final String trimmedSubtitle = subtitle.trim();
                if (!TextUtils.isEmpty(trimmedSubtitle)) {
                    tvSubTitle.setText(trimmedSubtitle);
                } else {
                    tvSubTitle.setVisibility(View.GONE);
                }
            }

            String desc = bundle.getString("description");
            if (!TextUtils.isEmpty(desc)) {
                tvDescription.setText(desc);
            }

        }
    }

    private void setListeners() {

        btn_buy_course.setOnClickListener(this);
        // Both call views share this one handler, and onClick sends them both to onClickCallUs.
        tvCallUs.setOnClickListener(this);
        bCallUs.setOnClickListener(this);

    }

    private void setTestimonialData() {
        // Clearing first keeps entries from doubling if setupDialog runs again on the same
        // fragment instance.
        TestimonialDataArrayList.clear();
        TestimonialData testimonialData = new TestimonialData();
        testimonialData.setDesc("Quavodor cleared my concepts amazingly. I can study anytime, anywhere and I can allot as much time as I want to study my favourite subjects.");
        testimonialData.setName("Rohan Verma, Class 10");
        testimonialData.setSchool("Gyan Bharti School, New Delhi");
        testimonialData.setProfilePic("https://cdn.example/img/testimonials/4.jpg");
        TestimonialDataArrayList.add(testimonialData);
        TestimonialData data2 = new TestimonialData();
        data2.setDesc("Quavodor is so convenient to use. The website has zero complication and its one stop solution for all my learning needs");
        data2.setName("Kabir, Class 12");
        data2.setSchool("Birla Vidya Niketan, New Delhi");
        data2.setProfilePic("https://cdn.example/img/testimonials/1.jpg");
        TestimonialDataArrayList.add(data2);
        TestimonialData data3 = new TestimonialData();
        data3.setDesc("NCERT and textbook solution in revolutionary for me. It helped me answer textbook question faster then ever.");
        data3.setName("Ananya Rao, Class 10");
        data3.setSchool("St Mary's School, New Delhi");
        data3.setProfilePic("https://cdn.example/img/testimonials/3.jpg");
        TestimonialDataArrayList.add(data3);

    }

    private void setAppData() {
        // Cleared for the same reason as the testimonial list. Two app entries are always added,
        // and a third is added depending on the grade.
        AppDataArrayList.clear();
        TestimonialData appData_ncert = new TestimonialData();
        appData_ncert.setAppIcon(R.drawable.ncert);
        appData_ncert.setAppName("NCERT\nSolutions");
        appData_ncert.setAppPackageName("com.quavodor.ncert");
        AppDataArrayList.add(appData_ncert);

        TestimonialData appData_homework = new TestimonialData();
        appData_homework.setAppIcon(R.drawable.homework);
        appData_homework.setAppName("Homework\nhelper");
        appData_homework.setAppPackageName("com.quavodor.homework");
        AppDataArrayList.add(appData_homework);
        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        // The board papers entry is added only when the profile's grade id is one of 10, 12, 13 or
        // 15. This gives three entries for those grades and two for any other.
        if((newProfileData.getGradeId() == 10) || (newProfileData.getGradeId() == 12) || (newProfileData.getGradeId() == 13) || (newProfileData.getGradeId() == 15)){
            TestimonialData appData_boardpaper = new TestimonialData();
            appData_boardpaper.setAppIcon(R.drawable.boardpaper);
            appData_boardpaper.setAppName("Board Papers\nSolutions");
            appData_boardpaper.setAppPackageName("com.quavodor.board_paper_solutions");
            AppDataArrayList.add(appData_boardpaper);
        }

    }

    public void onClickHyperLink() {
        CommonUtils.openPurchasePage(((BaseActivity) getActivity()));
    }

    @Override
    public void onClick(View v) {

        if (getActivity() == null) {
            return;
        }

        switch (v.getId()) {
            // The view with id bChat is btn_buy_course. Tapping it opens the product purchase web
            // view, not a chat.
            case R.id.bChat:
                CommonUtils.openProductPurchaseInWebView(((BaseActivity) getActivity()));
                break;
            case R.id.bCallUs:
                onClickCallUs();
                break;
            case R.id.tvCallUs:
                onClickCallUs();
                break;
        }
    }

    private void onChatWithUs() {
        String chatCookie = null;
        FragmentActivity context = getActivity();
        NewProfileData np = QuavodorApplication.getInstance().getNewProfileData();
        // Does nothing unless the "mn_chat" flag is on. With the flag on, a null cookie shows a
        // no-internet toast in place of opening ChatActivity.
        if (Utils.isChatActiveFor("mn_chat")) {
            chatCookie = QuavodorApplication.getInstance().getMnationCookieValue();

            if (chatCookie != null) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The user id and the cookie value go to ChatActivity as the "userId" and
                // "password" extras.
                intent.putExtra("userId", String.valueOf(np.getUserId()));
                intent.putExtra("password", chatCookie);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).openActivity(intent);
                }
            } else if (context instanceof BaseActivity) {
                ((BaseActivity) context).showShortToast("No Internet Access! Please check your network settings and try again.");
            }
        }
    }

    private void onClickCallUs() {
        // Without the permission, request code 7 is passed along. The permission callbacks below
        // act only on that same code, so the two values must stay in step.
        if (!((BaseActivity) getActivity()).checkPermission("android.permission.CALL_PHONE")) {
            ((BaseActivity) getActivity()).requestPermission(this, "android.permission.CALL_PHONE", 7, "Allow app to access call ?\nGo to permission setting");
        } else {
            makeCallOnCare(true);
        }
    }

    private void makeCallOnCare(boolean makeCall) {
        String callNumber;
        if(QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus()==1)
        {
            // The number comes from remote config, using a different key for subscribed users
            // (status 1) than for everyone else.
            callNumber = FirebaseRemoteConfig.getInstance().getString("paid_user_contact_info");
        }
        else
            callNumber = FirebaseRemoteConfig.getInstance().getString("free_user_contact_info");

        // true, after the permission is granted, places the call directly with ACTION_CALL. false,
        // after a denial, opens the dialer with the number already filled in, which needs no
        // permission.
        if (makeCall) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + callNumber));
            try {
                ((BaseActivity) getActivity()).openActivity(intent);
            } catch (Exception e) {
                // Launch failures are recorded and not rethrown, so the tracking below still runs
                // even when no call screen opened.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            dialIntent.setData(Uri.parse("tel:" + callNumber));
            try {
                ((BaseActivity) getActivity()).openActivity(dialIntent);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // Both trackers fire on every call attempt, whichever intent was used and whether or not
        // it launched.
        Map<String, Object> attr = new HashMap<>();
        attr.put("Type","call");
        Utils.trackWebEngageEvent("Inbound",attr);
        InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager
               .getInstance().getOTypeSpecificTrackingInstance("BUTTON_CLICK")
                       .setButtonId(52).setBtype("CALL_US"));
    }

    @Override
    public void onAPIResponse(AppData data, String tag) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        if (data != null) {
            if (data.isSucceeded()) {
                switch (tag) {
                    default:
                        break;
                }
            } else {
                ((BaseActivity) getActivity()).handleCommonErrors(data);
            }
        }

    }

    @Override
    public void onInternalServerError(String type, String message) {
        // The toast shows the type argument, not the message.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showLongToast(type);
        }

    }

    @Override
    public void onAPIParsingException(JSONException type, String message) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showLongToast(type.toString());
        }

    }

    @Override
    public void permissionGranted(int requestCode) {
        // Granting the permission places the call directly.
        if (requestCode == 7) {
            makeCallOnCare(true);
        }

    }

    @Override
    public void permissionDenied(int requestCode) {
        if (requestCode == 7) {
            // A denial still lets the user call, through the dialer.
            makeCallOnCare(false);
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {
        if (requestCode == 7) {
            // Handled the same way as a plain denial, so the dialer opens even when the system
            // will no longer prompt for the permission.
            makeCallOnCare(false);
        }
    }
}
