/*
 * Screen that checks whether this phone qualifies for a free-trial offer and lets the user
 * activate it, skip it or leave. On start it either asks for READ_PHONE_STATE or reads the IMEI
 * and sends a check request. The activity is its own listener, so onAPIResponse routes each reply
 * by request tag to a handler that picks one of four views. Every view reuses the same icon, texts
 * and action widgets. The click listeners either send the activation request with the stored IMEI,
 * or save an offer status to the profile and navigate on.
 */
package com.quavodor.school.modules.nuu_mobile.controller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.data.CourseData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.nuu_mobile.IMEI_VERIFICATION_CODE;
import com.quavodor.school.modules.nuu_mobile.NUU_OFFER_STATUS;
import com.quavodor.school.modules.nuu_mobile.model.data.NUUData;
import com.quavodor.school.modules.nuu_mobile.model.manager.NuuMobileManager;
import com.quavodor.school.modules.nuu_mobile.model.parser.NuuMobileParser;

import java.util.List;

import org.json.JSONException;

public class NUUOfferActivity extends BaseActivity implements OnAPIResponseListener, BaseActivity.PermissionListener {

    /**
     * Panels framing the card; they stay invisible while the check runs, and each show method
     * makes them visible.
     */
    private LinearLayout layWhite, layGreen;
    private TextView tvTopTitle, tvSubTitle, tvAction, tvSubTitle2;
    private ImageView ivTopIcon;
    /**
     * Set in checkNuuOffer; activateListener reuses it, so activation depends on that check having
     * run.
     */
    String imeiNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);

        setContentView(R.layout.activity_nuuoffer);

        initViews();
    }

    private void initViews() {


        layWhite = (LinearLayout) findViewById(R.id.layWhite);
        layGreen = (LinearLayout) findViewById(R.id.layGreen);

        tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvSubTitle = (TextView) findViewById(R.id.tvSubTitle);
        tvAction = (TextView) findViewById(R.id.tvAction);
        tvSubTitle2 = (TextView) findViewById(R.id.tvSubTitle2);

        ivTopIcon = (ImageView) findViewById(R.id.ivTopIcon);

        // If permission is already granted, the panels stay invisible until the server reply picks
        // a view; otherwise the permission view is shown at once.
        if (checkPermission(Manifest.permission.READ_PHONE_STATE)) {
            layWhite.setVisibility(View.INVISIBLE);
            layGreen.setVisibility(View.INVISIBLE);

            checkNuuOffer();
        } else {
            showPermissionView();
        }
    }

    private void checkNuuOffer() {

        // The dialog stays up until one of the listener callbacks hides it.
        showProgressDialog(this);
        TelephonyManager telephonyManager = ((TelephonyManager) NUUOfferActivity.this.getSystemService(Context.TELEPHONY_SERVICE));
        // Requires READ_PHONE_STATE, which is why this runs only after the permission check or the
        // grant callback.
        imeiNumber = telephonyManager.getDeviceId();
        // The tag must match the case in onAPIResponse that sends the reply to
        // handleImeiValidation.
        new NuuMobileManager(new NuuMobileParser(), NUUOfferActivity.this).checkNuuOffer("CHECK_NUU_OFFER", imeiNumber);
    }

    @Override
    public void onAPIResponse(AppData data, String requestTag) {
        hideProgressDialog();
        // A null reply, or one not marked succeeded, goes to the shared error handling instead of
        // either handler.
        if (null != data && data.isSucceeded()) {
            switch (requestTag) {
                case "CHECK_NUU_OFFER":
                    handleImeiValidation((NUUData) data);
                    break;
                case "ACTIVATE_NUU_OFFER":
                    handleFreeTrial((NUUData) data);
                    break;

            }
        } else {
            handleCommonErrors(data);
        }
    }

    /**
     * Maps the check result to a view: INVALID shows not eligible, VALID shows the eligibility
     * view with the trial period, and ALREADY_AVAILED shows the already-availed view with its
     * grade. For example, code 2 gives the already-availed view; a code outside 0 to 2 leaves the
     * screen as it is.
     */
    private void handleImeiValidation(NUUData data) {
        switch (data.getVerificationCode()) {
            case IMEI_VERIFICATION_CODE.INVALID:
                showNotEligibilityView();
                break;

            case IMEI_VERIFICATION_CODE.VALID:
                showEligibilityView(data.getTrialPeriod());
                break;

            case IMEI_VERIFICATION_CODE.ALREADY_AVAILED:
                showAlreadyAvailed(data.getAlreadyTakenForGrade());
                break;
        }
    }

    /**
     * Shows a failure view for INVALID or ALREADY_AVAILED, then checks isActivated separately. An
     * activated reply saves EXECUTED_ACTIVATED to the profile, clears its profile-detail-fetched
     * flag, stores the profile and navigates on.
     */
    private void handleFreeTrial(NUUData data) {
        switch (data.getVerificationCode()) {

            case IMEI_VERIFICATION_CODE.INVALID:
                showNotEligibilityView();
                break;

            case IMEI_VERIFICATION_CODE.ALREADY_AVAILED:
                showAlreadyAvailed(data.getAlreadyTakenForGrade());
                break;
        }
        if (data.isActivated()) {
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            newProfileData.setNuuOfferStatus(NUU_OFFER_STATUS.EXECUTED_ACTIVATED);
            newProfileData.setProfileDetailFetched(false);
            AuthManager authManager = new AuthManager();
            authManager.updateUserProfile(newProfileData);
            new AppNavigationManager().navigate(this, newProfileData);
        }
    }

    @Override
    public void onInternalServerError(String message, String requestTag) {
        hideProgressDialog();
        showLongToast(message);
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestTag) {
        hideProgressDialog();
        showLongToast(e.getMessage());
    }

    @Override
    public void permissionGranted(int requestCode) {
        switch (requestCode) {
            case 5:
                checkNuuOffer();
                break;
        }
    }

    @Override
    public void permissionDenied(int requestCode) {

    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {

    }

    private View.OnClickListener givePermissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPermission(NUUOfferActivity.this, Manifest.permission.READ_PHONE_STATE, 5, null);
        }
    };

    private View.OnClickListener callNowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_DIAL opens the dialler with the number filled in but does not place the call,
            // so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:+911155501234"));
            startActivity(intent);
        }
    };

    /**
     * Used only from the permission view; it records SKIPPED before navigating.
     */
    private View.OnClickListener gotoDashboardListenerSkip = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            newProfileData.setNuuOfferStatus(NUU_OFFER_STATUS.SKIPPED);
            AuthManager authManager = new AuthManager();
            authManager.updateUserProfile(newProfileData);
            new AppNavigationManager().navigate(NUUOfferActivity.this, newProfileData);
        }
    };

    /**
     * Shared by the not-eligible and already-availed views, so both record EXECUTED_NOT_ALLOWED.
     */
    private View.OnClickListener gotoDashboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
            newProfileData.setNuuOfferStatus(NUU_OFFER_STATUS.EXECUTED_NOT_ALLOWED);
            AuthManager authManager = new AuthManager();
            authManager.updateUserProfile(newProfileData);
            new AppNavigationManager().navigate(NUUOfferActivity.this, QuavodorApplication.getInstance().getNewProfileData());
        }
    };

    private View.OnClickListener activateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty or null IMEI makes the click do nothing.
            if (TextUtils.isEmpty(imeiNumber)) {
                //do nothing
            } else {
                showProgressDialog(NUUOfferActivity.this);
                AccountManager accountManager = new AccountManager();
                // The main course list is sent along with the IMEI; the reply comes back under
                // ACTIVATE_NUU_OFFER and goes to handleFreeTrial.
                List<CourseData> list = accountManager.getMainCourseList();
                new NuuMobileManager(new NuuMobileParser(), NUUOfferActivity.this).activateFreeTrial("ACTIVATE_NUU_OFFER", imeiNumber, list);
            }
        }
    };

    private void showPermissionView() {
        // Each view sets visibility, text, size and listener on the shared widgets again, because
        // an earlier view may have changed them; for example, showAlreadyAvailed hides
        // tvSubTitle2.
        layWhite.setVisibility(View.VISIBLE);
        layGreen.setVisibility(View.VISIBLE);

        ivTopIcon.setImageResource(R.drawable.ic_nuu_locked);

        tvTopTitle.setText("Permission Required");
        tvTopTitle.setTextColor(getResources().getColor(R.color.color_accent));

        tvSubTitle.setText("To activate free Trial allow Quavodor to access phone details.");

        tvAction.setText("Give Permission");
        tvAction.setOnClickListener(givePermissionListener);

        tvSubTitle2.setVisibility(View.VISIBLE);
        tvSubTitle2.setText("SKIP");
        tvSubTitle2.setTextSize(20);
        tvSubTitle2.setOnClickListener(gotoDashboardListenerSkip);
    }

    private void showEligibilityView(String time) {
        layWhite.setVisibility(View.VISIBLE);
        layGreen.setVisibility(View.VISIBLE);

        ivTopIcon.setImageResource(R.drawable.ic_nuu_like);

        tvTopTitle.setText("CONGRATS!");
        tvTopTitle.setTextColor(getResources().getColor(R.color.color_primary_dark));

        // time is the trial-period text from the check reply, inserted into both lines as given.
        tvSubTitle.setText("You are eligible for " + time + " FREE Quavodor Subscription*");

        tvAction.setText("Activate");
        tvAction.setOnClickListener(activateListener);

        tvSubTitle2.setVisibility(View.VISIBLE);
        tvSubTitle2.setText("*Your " + time + " Free Subscription will be activated only on one class");
        tvSubTitle2.setTextSize(12);
        // Clears any listener left by the permission or not-eligible view, so the footnote line is
        // not clickable.
        tvSubTitle2.setOnClickListener(null);
    }

    private void showNotEligibilityView() {
        layWhite.setVisibility(View.VISIBLE);
        layGreen.setVisibility(View.VISIBLE);

        ivTopIcon.setImageResource(R.drawable.ic_nuu_dislike);

        tvTopTitle.setText("Not Eligible");
        tvTopTitle.setTextColor(getResources().getColor(R.color.color_accent));

        tvSubTitle.setText("Free Trial available only for Nuu Mobile Users.\n\nFor details call 011-55501234");

        tvAction.setText("Call Now");
        tvAction.setOnClickListener(callNowListener);

        tvSubTitle2.setVisibility(View.VISIBLE);
        tvSubTitle2.setText("GO TO DASHBOARD");
        tvSubTitle2.setTextSize(20);
        tvSubTitle2.setOnClickListener(gotoDashboardListener);
    }

    private void showAlreadyAvailed(String gradeId) {
        layWhite.setVisibility(View.VISIBLE);
        layGreen.setVisibility(View.VISIBLE);

        ivTopIcon.setImageResource(R.drawable.ic_bin);

        tvTopTitle.setText("Offer Already Availed");
        tvTopTitle.setTextColor(getResources().getColor(R.color.color_accent));
        // A null grade falls back to text that names no class; otherwise the grade id is shown as
        // given.
        if (gradeId != null) {
            tvSubTitle.setText("Free Trial for class " + gradeId + " has already been activated on this mobile.\n\nHAPPY STUDYING!");
        } else {
            tvSubTitle.setText("Free Trial has already been activated on this mobile.\n\nHAPPY STUDYING!");
        }

        tvAction.setText("GO TO DASHBOARD");
        tvAction.setOnClickListener(gotoDashboardListener);

        // GONE rather than INVISIBLE, so the hidden line takes up no space.
        tvSubTitle2.setVisibility(View.GONE);
    }
}
