/*
 * Shows a bottom sheet that either unlocks the current chapter through an API call while the
 * stored unlock count is above zero or, otherwise, calls a contact number, with a purchase link in
 * both modes. Every text and the icon come from ChapterUnLock or MnPremium, chosen by whether
 * SharedPrefUtils.getChapterUnlockCount() is above zero. The unlock path reads chapter ids from
 * the host activity's intent, calls ContentManager, and handles the reply in onAPIResponse, which
 * reopens ChapterFeaturesActivity with access granted. The call path asks BaseActivity for
 * CALL_PHONE under request code 7 and picks a direct call or the dialer in the permission
 * callbacks.
 */
package com.quavodor.school.modules.purchase.controller;

import android.Manifest;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class UnlockChapterBottomSheet extends BottomSheetDialogFragment
        implements View.OnClickListener, OnAPIResponseListener,
        BaseActivity.PermissionListener {

    private ImageView ivIconType;
    private TextView tvTitle, tvContentAccess, tvUnlockAllChapters;
    private TextView becomePaidMember;
    /**
     * Holds the dialog's sheet behavior, set only when the content's parent carries a
     * BottomSheetBehavior; it stays null otherwise and no peek height is applied.
     */
    BottomSheetBehavior mBottomSheetBehavior;

    public static UnlockChapterBottomSheet newInstance() {
        Bundle b = new Bundle();
        UnlockChapterBottomSheet f = new UnlockChapterBottomSheet();
        f.setArguments(b);
        return f;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), R.layout.fragment_paid_content, null);
        dialog.setContentView(view);
        // initUi must run first because setData and setListeners write to the views it binds;
        // reordering would make them hit null fields.
        initUi(view);
        setData();
        setListeners();

        // The content's parent is the sheet container; its layout params are cast to
        // CoordinatorLayout.LayoutParams to reach the attached behavior, so a parent with other
        // params would throw ClassCastException.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            mBottomSheetBehavior = (BottomSheetBehavior) behavior;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first layout pass, when the content's
                    // measured height is first known, so the peek height is set once and later
                    // layouts leave it alone.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // This is the content view's measured height, not the display's, so the sheet
                    // opens with all of the content visible.
                    int screenHeight = view.getMeasuredHeight();
                    mBottomSheetBehavior.setPeekHeight(screenHeight);
                }
            });
        }
    }

    private void initUi(View view) {
        tvTitle = view.findViewById(R.id.tvName);
        tvContentAccess = view.findViewById(R.id.tvDescription);
        tvUnlockAllChapters = view.findViewById(R.id.tvUnlockAllChapters);
        ivIconType = view.findViewById(R.id.imageView);
        becomePaidMember = view.findViewById(R.id.tvBecomePaid);
    }

    private void setListeners() {
        becomePaidMember.setOnClickListener(this);
    }

    private void setData() {
        // One flag picks every text and the icon. Example: a count of 2 selects the ChapterUnLock
        // set, while 0 or any negative count selects MnPremium.
        boolean canShowChapterUnLockTexts = SharedPrefUtils.getChapterUnlockCount() > 0;

        String titleMessage = canShowChapterUnLockTexts ? ChapterUnLock.UNLOCK_CHAPTER_TITLE_MESSAGE : MnPremium.MN_PREMIUM_TITLE_MESSAGE;
        String contentAccess = canShowChapterUnLockTexts ? ChapterUnLock.CONTENT_ACCESS_MESSAGE : MnPremium.CONTENT_ACCESS_MESSAGE;
        String buttonCaption = canShowChapterUnLockTexts ? ChapterUnLock.BUTTON_CAPTION : MnPremium.BUTTON_CAPTION;
        int iconTypeId = canShowChapterUnLockTexts ? ChapterUnLock.ICON_TYPE_ID : MnPremium.ICON_TYPE_ID;

        tvTitle.setText(titleMessage);
        // The count is passed twice, once to choose the plural form and once as its format
        // argument. In the ChapterUnLock set the '=' in the message is swapped for this text; the
        // MnPremium message has no '=', so replaceAll leaves it as is.
        String texts = getResources().getQuantityString(R.plurals.chapter_unlock_count, SharedPrefUtils.getChapterUnlockCount(), SharedPrefUtils.getChapterUnlockCount());
        tvContentAccess.setText(contentAccess.replaceAll("=", texts));
        becomePaidMember.setText(buttonCaption);
        ivIconType.setImageResource(iconTypeId);
        tvUnlockAllChapters.setVisibility(View.VISIBLE);
        setSpannableStyle(canShowChapterUnLockTexts);
    }

    private void setSpannableStyle(boolean canShowChapterUnLockTexts) {
        String buttonCaptionHyperLink = canShowChapterUnLockTexts ? ChapterUnLock.BUTTON_CAPTION_HYPER_LINK : MnPremium.BUTTON_CAPTION_HYPER_LINK;
        SpannableString ss = new SpannableString(buttonCaptionHyperLink);
        int captionEndIndex = buttonCaptionHyperLink.length();
        ss.setSpan(new UnderlineSpan(), 0, captionEndIndex, 0);

        ClickableSpan cs = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                onClickHyperLink();
            }

        };

        ss.setSpan(cs, 0, captionEndIndex, 0);
        // Without LinkMovementMethod the TextView would draw the ClickableSpan but never pass taps
        // to it.
        tvUnlockAllChapters.setMovementMethod(LinkMovementMethod.getInstance());
        tvUnlockAllChapters.setText(ss);

    }

    public void onClickHyperLink() {
        CommonUtils.openPurchasePage((BaseActivity) getActivity());
    }

    @Override
    public void onClick(View v) {
        if (getActivity() == null) {
            return;
        }
        int id = v.getId();

        if (id == R.id.tvBecomePaid) {
            // The count is read again at click time rather than taken from setData, so the action
            // follows the current count even if the texts were set from an older one.
            if (SharedPrefUtils.getChapterUnlockCount() > 0) {
                unlockChapter();
            } else {
                onClickCallUs();
            }
        }
    }

    /**
     * Shows a progress dialog that the response or error callbacks hide, then reads ids under the
     * keys subjectId, textbookID and chapter1d from the host intent's extras, which must be
     * present. The tag passed here must match the case in onAPIResponse, or the reply is ignored.
     */
    private void unlockChapter() {
        ((BaseActivity) getActivity()).showProgressDialog(getActivity());
        Bundle data = getActivity().getIntent().getExtras();
        String subjectId = data.getString("subjectId");
        String textbookId = data.getString("textbookID");
        String chapterId = data.getString("chapter1d");
        ContentManager mnManager = new ContentManager(new ContentParser(), this);
        mnManager.unlockChapter("UNLOCK_CHAPTER_TAG", subjectId, textbookId, chapterId);
    }

    /**
     * If CALL_PHONE is missing, BaseActivity requests it under code 7 and the reply arrives in the
     * permission callbacks below, which act only on that same code; if it is already granted, the
     * call is placed at once.
     */
    private void onClickCallUs() {
        if (!((BaseActivity) getActivity()).checkPermission(Manifest.permission.CALL_PHONE)) {
            ((BaseActivity) getActivity()).requestPermission(this,
                    Manifest.permission.CALL_PHONE,
                    7,
                    "Allow app to access call ?\nGo to permission setting");
        } else {
            makeCallOnCare(true);
        }
    }

    /**
     * Picks the remote config key by subscription status 1 versus anything else and dials that
     * value. allowCall true uses ACTION_CALL, which places the call and needs CALL_PHONE; false
     * uses ACTION_DIAL, which only opens the dialer with the number filled in. Example: a free
     * user who denies permission gets the dialer with the free_user_contact_info value.
     */
    private void makeCallOnCare(boolean allowCall) {
        boolean isPaidUser = QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1;
        FirebaseRemoteConfig asterisk = FirebaseRemoteConfig.getInstance();
        String type = isPaidUser ? "paid_user_contact_info" : "free_user_contact_info";
        String number = asterisk.getString(type);
        if (allowCall) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            ((BaseActivity) getActivity()).openActivity(callIntent);
        } else {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + number));
            ((BaseActivity) getActivity()).openActivity(callIntent);
        }

        // Tracking runs after either intent, so a dialer fallback is counted the same as a direct
        // call.
        Map<String, Object> propertyValue = new HashMap<>();
        propertyValue.put("Type", "call");
        Utils.trackWebEngageEvent("Inbound", propertyValue);
        InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("BUTTON_CLICK").setButtonId(52).setBtype("CALL_US"));
    }

    /**
     * The progress dialog is hidden before anything else, so it also closes on a null reply, which
     * is otherwise ignored. Failed replies go to handleCommonErrors, successful ones with any
     * other tag do nothing, and the payload is cast unchecked to a ChapterData list.
     */
    @Override
    public void onAPIResponse(AppData data, String tag) {
        ((BaseActivity) getActivity()).hideProgressDialog();
        if (data != null) {
            if (data.isSucceeded()) {
                switch (tag) {
                    case "UNLOCK_CHAPTER_TAG":
                        onUnlockCountApiResponse((List<ChapterData>) data.getData());
                        break;
                }
            } else {
                ((BaseActivity) getActivity()).handleCommonErrors(data);
            }
        }
    }

    /**
     * Only the first entry's hasAccess is checked, and a value above zero means the chapter is
     * open. A zero or lower value, or null extras, leaves the sheet and the host untouched.
     */
    private void onUnlockCountApiResponse(List<ChapterData> chapterData) {
        if (chapterData == null || chapterData.isEmpty()) {
            ((BaseActivity) getActivity()).showLongToast("Not authorized");
            return;
        }
        if (getActivity() != null && chapterData.get(0).getHasAccess() > 0) {
            ChapterFeaturesActivity activity = (ChapterFeaturesActivity) getActivity();
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle != null) {
                // The same extras are reused with hasAccess set to 1, so the relaunched screen
                // opens with the same ids; RESULT_OK is set before finish so the host's caller
                // receives it.
                bundle.putInt("hasAccess", 1);
                activity.openActivity(ChapterFeaturesActivity.class, bundle);
                activity.setResult(Activity.RESULT_OK);
                // The ids are stored as strings in the extras and parsed here with 0 passed as the
                // default, then the chapter's access is recorded locally as 1.
                int textBookId = Utils.parseInt(bundle.getString("textbookID"), 0);
                int chapterId = Utils.parseInt(bundle.getString("chapter1d"), 0);
                StudyModuleManager mStudyModuleManager = new StudyModuleManager();
                mStudyModuleManager.updateChapterAccess(textBookId, chapterId, 1);
                activity.finish();
            }
        }
    }

    /**
     * Runs only while the fragment is attached, hiding the progress dialog and showing the
     * server's message.
     */
    @Override
    public void onInternalServerError(String errorMessage, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showLongToast(errorMessage);
        }
    }

    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showLongToast(e.toString());
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        if (requestCode == 7) {
            makeCallOnCare(true);
        }
    }

    /**
     * Denial falls back to the dialer, which needs no permission.
     */
    @Override
    public void permissionDenied(int requestCode) {
        if (requestCode == 7) {
            makeCallOnCare(false);
        }
    }

    /**
     * Treated like a plain denial, so the dialer opens instead.
     */
    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {
        if (requestCode == 7) {
            makeCallOnCare(false);
        }
    }

    /**
     * Texts and icon used when no unlock credits remain; its content message has no '='
     * placeholder.
     */
    public interface MnPremium {
        int ICON_TYPE_ID = R.drawable.ic_premium_member;
        String BUTTON_CAPTION = "Call us";
        String BUTTON_CAPTION_HYPER_LINK = "Become A Premium member";
        String MN_PREMIUM_TITLE_MESSAGE = "Quavodor Premium";
        String CONTENT_ACCESS_MESSAGE = "Get access to all chapters for your class \n(videos, sample papers, revision notes and more)";

    }

    /**
     * Texts and icon used when credits remain; the '=' in CONTENT_ACCESS_MESSAGE is replaced by
     * the plural count text in setData.
     */
    public interface ChapterUnLock {
        int ICON_TYPE_ID = R.drawable.ic_crown_in_circle;
        String BUTTON_CAPTION = "UNLOCK This chapter";
        String BUTTON_CAPTION_HYPER_LINK = "Unlock all chapters >>";
        String UNLOCK_CHAPTER_TITLE_MESSAGE = "Unlock this chapter";
        String CONTENT_ACCESS_MESSAGE = "You can unlock =. Get all the tests, study material and revision notes for this chapter for free";

    }
}
