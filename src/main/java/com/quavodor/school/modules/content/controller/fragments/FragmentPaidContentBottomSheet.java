/*
 * Shows a bottom sheet with a call-us action and an underlined link to the purchase page.
 * setupDialog inflates the layout, styles the link, sets the dialog content and wires the call
 * button. When the sheet's parent uses a BottomSheetBehavior, it sets the peek height to the
 * content's measured height after the first layout, so the sheet opens to its full content.
 * Calling asks for CALL_PHONE with request code 7, and the permission callbacks then call or dial
 * a remote config number chosen by subscription status.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class FragmentPaidContentBottomSheet extends BottomSheetDialogFragment implements BaseActivity.PermissionListener {

    private TextView tvCallUs, becomePaidMember;
    /**
     * Set only when the parent's behavior is a BottomSheetBehavior; the layout listener below uses
     * it to set the peek height.
     */
    BottomSheetBehavior mBottomSheetBehavior;

    public static FragmentPaidContentBottomSheet newInstance() {
        Bundle args = new Bundle();
        FragmentPaidContentBottomSheet fragment = new FragmentPaidContentBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setupDialog(Dialog dialog, int style) {

        super.setupDialog(dialog, style);
        // The layout is inflated with no parent because dialog.setContentView attaches it.
        final View root = View.inflate(getContext(), R.layout.fragment_paid_alert_content, null);
        tvCallUs = (TextView) root.findViewById(R.id.tvCallUs);
        becomePaidMember = (TextView) root.findViewById(R.id.tvBecomePaid);
        // This must come after becomePaidMember is bound, since setSpannableStyle sets its text.
        setSpannableStyle();
        dialog.setContentView(root);

        root.findViewById(R.id.tvBecomePaid);
        tvCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    onClickCallUs();
                }
            }
        });

        // root has a parent only after setContentView, so this lookup must follow it. The parent's
        // layout params are assumed to be CoordinatorLayout params.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                ((View) root.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if( behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            final View finalRoot = root;
            // Once laid out, peek at the full content height so the sheet opens fully
            root.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first call, so the peek height is
                            // set once. For example, content measured at 600 px gives a 600 px
                            // peek height.
                            finalRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            final int contentHeight = finalRoot.getMeasuredHeight();
                            mBottomSheetBehavior.setPeekHeight(contentHeight);
                        }
                    });
        }

    }

    /**
     * A missing CALL_PHONE permission is requested with code 7. The result comes back through the
     * PermissionListener methods, which call makeCallOnCare.
     */
    private void onClickCallUs() {
        if (!((BaseActivity) getActivity()).checkPermission("android.permission.CALL_PHONE")) {
            ((BaseActivity) getActivity()).requestPermission(this, "android.permission.CALL_PHONE", 7, "Allow app to access call ?\nGo to permission setting");
        } else {
            makeCallOnCare(true);
        }
    }


    @Override
    public void permissionGranted(int requestCode) {
        if (requestCode == 7) {
            makeCallOnCare(true);
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        // A denied permission still opens the dialer, which needs no CALL_PHONE permission.
        if (requestCode == 7) {
            makeCallOnCare(false);
        }

    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {
        if (requestCode == 7) {
            makeCallOnCare(false);
        }
    }

    /**
     * Status 1 reads paid_user_contact_info and any other status reads free_user_contact_info. A
     * granted permission uses ACTION_CALL to call directly, otherwise ACTION_DIAL opens the dialer
     * with the number filled in. Both paths send the same two tracking events.
     */
    private void makeCallOnCare(boolean isPermissionGranted) {
        FirebaseRemoteConfig remoteConfig;
        String contactInfoKey;
        if (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            contactInfoKey = "paid_user_contact_info";
        } else {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            contactInfoKey = "free_user_contact_info";
        }
        String helpLineNumber = remoteConfig.getString(contactInfoKey);
        if (isPermissionGranted) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + helpLineNumber));
            ((BaseActivity) getActivity()).openActivity(callIntent);
        } else {
            Intent dial = new Intent(Intent.ACTION_DIAL);
            dial.setData(Uri.parse("tel:" + helpLineNumber));
            ((BaseActivity) getActivity()).openActivity(dial);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("Type", "call");
        Utils.trackWebEngageEvent("Inbound", data);

        InternalTrackingManager.getInstance().sendInternalTracking(
                InternalTrackingManager.getInstance()
                        .getOTypeSpecificTrackingInstance("BUTTON_CLICK")
                        .setButtonId(52)
                        .setBtype("CALL_US"));
    }

    /**
     * The span range 0 to 23 matches the 23-character caption, so the whole text is underlined and
     * clickable. A different caption needs a matching end index.
     */
    private void setSpannableStyle() {

        String buttonCaption = "Become A Premium member";
        SpannableString ss = new SpannableString(buttonCaption);
        ss.setSpan(new UnderlineSpan(), 0, 23, 0);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                FragmentPaidContentBottomSheet.this.onClickHyperLink();
            }
        }, 0, 23, 0);
        becomePaidMember.setMovementMethod(LinkMovementMethod.getInstance());
        becomePaidMember.setText(ss);
    }

    /**
     * Opens the purchase page through CommonUtils.openPurchasePage with the host cast to
     * BaseActivity.
     */
    public void onClickHyperLink() {
        CommonUtils.openPurchasePage((BaseActivity) getActivity());
    }
}
