/*
 * Picks the screen to show after sign-in by checking a profile in a fixed order and opening the
 * first screen whose condition holds. In almost every case it then finishes the calling activity.
 * The private predicates feed these checks by reading profile fields, shared preferences and
 * offline product data. Call setClearTask and setDashBoardBundle before navigate so the final
 * dashboard launch clears the task stack and passes extras.
 */
package com.quavodor.school.modules.app_init_auth.model.maneger;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.modules.account.controller.UserTypeVerificationActivity;
import com.quavodor.school.modules.app_init_auth.controller.AskForEmailActivity;
import com.quavodor.school.modules.app_init_auth.controller.AskForSchoolActivity;
import com.quavodor.school.modules.app_init_auth.controller.AskToActivateAppActivity;
import com.quavodor.school.modules.app_init_auth.controller.NewPostAuthActivity;
import com.quavodor.school.modules.app_init_auth.controller.VerifyMobileActivity;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.dashboard.controller.activities.BottomTabParentActivity;
import com.quavodor.school.modules.live_class.freemium.controller.FreemiumLiveClassCourseEnrolmentActivity;
import com.quavodor.school.modules.mnOffline.controller.ConvertOfflineMultiGradeProductsActivity;
import com.quavodor.school.modules.mnOffline.model.data.PurchaseDetailData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.List;

public class AppNavigationManager extends Manager {
    /**
     * When true, or when a dashboard bundle is set, navigate opens the dashboard with
     * openActivityClearTask instead of openActivity.
     */
    private boolean clearTask = false;
    private Bundle dashBoardBundle;

    public AppNavigationManager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        super(apiParser, onAPIResponseListener);
    }

    public AppNavigationManager() {
    }

    public AppNavigationManager(Dao dbDao) {
        super(dbDao);
    }

    public AppNavigationManager setClearTask(boolean clearTask) {
        this.clearTask = clearTask;
        return this;
    }

    public void setDashBoardBundle(Bundle dashBoardBundle) {
        this.dashBoardBundle = dashBoardBundle;
    }

    /**
     * A null activity or profile returns without navigating. The activity must be a BaseActivity,
     * since every branch casts it. Because the checks run in order, an earlier missing step
     * (email, mobile, user type, school, parent info) always wins over a later one.
     */
    public void navigate(Activity activity, NewProfileData newProfileData) {
        if (activity == null || newProfileData == null)
            return;
        // Both the profile-fetched flag and the preferences data flag must be set. Otherwise the
        // else branch restarts onboarding.
        if (newProfileData.isProfileDetailFetched() && SharedPrefUtils.isDataFetched()) {
            // The literal string "null", in any case, counts as a missing email, just like an
            // empty one.
            if (TextUtils.isEmpty(newProfileData.getEmail()) ||
                    newProfileData.getEmail().equalsIgnoreCase("null")) {
                ((BaseActivity) activity).openActivity(AskForEmailActivity.class, null);
                activity.finish();
            } else if (!newProfileData.isInternationalUser() && newProfileData.getIsMobileVerified() != 1) {
                ((BaseActivity) activity).openActivity(VerifyMobileActivity.class, null);
                activity.finish();
            } else if(isShowUserTypeScreen(newProfileData)){
                ((BaseActivity)activity).openActivity(UserTypeVerificationActivity.class,null);
                activity.finish();
            } else if (newProfileData.getSchoolId() == 0) {
                ((BaseActivity) activity).openActivity(AskForSchoolActivity.class, null);
                activity.finish();
            } else if (newProfileData.getSubscriptionStatus() == 1 && isParentInfoNotPresent(newProfileData)) {
                ((BaseActivity) activity).openActivity(AskToActivateAppActivity.class, null);
                activity.finish();
            } else if (showFreeLiveOnBoarding(newProfileData)) {
                ((BaseActivity) activity).openActivity(FreemiumLiveClassCourseEnrolmentActivity.class);
                activity.finish();
            } else {
                // Reached only when every onboarding check passes, so the flow is recorded as
                // normal.
                SharedPrefUtils.setNavigationFlow(AppNavigationManager.APP_NAVIGATION_FLOW.NORMAL);
                // revalidate the offline user to get the latest status
                OfflineUtils.isValidOfflineUser = false;
                OfflineUtils.validateUser();
                    // Unlike the other branches, this one leaves the current activity open after
                    // launching the conversion screen.
                    if (isActivateOfflineMultiGradeProducts(new ProductManager().geOfflineProductOfAnyGrade())) {
                        ((BaseActivity) activity).openActivity(ConvertOfflineMultiGradeProductsActivity.class, null);
                    } else {
                        // Example: with no bundle and clearTask false, the dashboard opens
                        // normally. Setting either one clears the task, and the bundle passed may
                        // be null when only clearTask is set.
                        if (dashBoardBundle == null && !clearTask) {
                            ((BaseActivity) activity).openActivity(BottomTabParentActivity.class, null);
                            activity.finish();
                        } else {
                            ((BaseActivity) activity).openActivityClearTask(BottomTabParentActivity.class, dashBoardBundle);
                            activity.finish();
                        }
                    }
            }
        } else {
            // Onboarding status is stored as true before restarting at NewPostAuthActivity with a
            // cleared task.
            SharedPrefUtils.setOnBoardingStatus(true);
            ((BaseActivity) activity).openActivityClearTask(NewPostAuthActivity.class, null);
            activity.finish();
        }
    }

    /**
     * True only when preferences allow freemium onboarding, the live-class onboarding count is 0,
     * and the user is either unsubscribed (status 0) or has paid for no live class. The
     * ProductManager lookup runs only when the status is nonzero.
     */
    private boolean showFreeLiveOnBoarding(NewProfileData newProfileData) {
        return SharedPrefUtils.shouldShowFreemiumOnBoarding() &&
                newProfileData.getNumberOfTimeLiveClassOnBoarded() == 0 &&
                (newProfileData.getSubscriptionStatus() == 0 ||
                        !new ProductManager().isPaidForAnyLiveClass());
    }

    /**
     * True when none of father, mother or guardian has all three of name, mobile number and email.
     * For example, a father with an empty email and no other contacts gives true, while one
     * complete guardian gives false.
     */
    private boolean isParentInfoNotPresent(NewProfileData newProfileData) {
        return (TextUtils.isEmpty(newProfileData.getFatherName()) ||
                TextUtils.isEmpty(newProfileData.getFatherMobileNumber()) ||
                TextUtils.isEmpty(newProfileData.getFatherEmail()))
                &&
                (TextUtils.isEmpty(newProfileData.getMotherName()) ||
                        TextUtils.isEmpty(newProfileData.getMotherMobileNumber()) ||
                        TextUtils.isEmpty(newProfileData.getMotherEmail()))
                &&
                (TextUtils.isEmpty(newProfileData.getGuardianName()) ||
                        TextUtils.isEmpty(newProfileData.getGuardianMobileNumber()) ||
                        TextUtils.isEmpty(newProfileData.getGuardianEmail()));
    }

    /**
     * Returns false right away when the simultaneous preference is set. Otherwise it needs more
     * than one multi-grade product (a list of one gives false), an activated product, an existing
     * root directory, and a non-null default product with a non-empty getAlohaKey value.
     */
    private boolean isActivateOfflineMultiGradeProducts(PurchaseDetailData defaultData) {
        if (SharedPrefUtils.getIsSimultaenous())
            return false;
        List<PurchaseDetailData> purchaseDetailDataList = new ProductManager().getMultiGradeProducts();
        return purchaseDetailDataList != null &&
                purchaseDetailDataList.size() > 1 &&
                SharedPrefUtils.isProductActivated() &&
                FileManager.getInstance().isRootDirExist() &&
                defaultData != null &&
                !TextUtils.isEmpty(defaultData.getAlohaKey());
    }

    /**
     * User types 1 and 2 get the user-type screen while the verification value is zero or
     * negative; any other type skips it.
     */
    private boolean isShowUserTypeScreen(NewProfileData newProfileData){
        return newProfileData.getUserTypeVerification() <= 0 && (newProfileData.getUserType() == 1 || newProfileData.getUserType() == 2);
    }

    /**
     * Values stored through setNavigationFlow; navigate itself only stores NORMAL.
     */
    public interface APP_NAVIGATION_FLOW {
        int NORMAL = 3;
        int LOGIN = 2;
        int SIGN_UP = 1;
    }

    public interface NAVIGATION_FLOW {
        String TYPE = "flow_type";
        int NORMAL = 0;
        int RETURN_RESULT = 1;
    }
}
