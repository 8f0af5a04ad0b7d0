/*
 * Shows a locked-chapter screen whose title, message, icon and button change with the number of
 * chapter unlocks left in shared preferences. onCreateView binds the views, fills them through
 * setData and wires the button. The button either sends an unlock request through ContentManager,
 * with this fragment as the response listener, or starts a call flow that asks for CALL_PHONE and
 * then calls or dials a number read from remote config. A successful unlock reopens
 * ChapterFeaturesActivity with hasAccess set, records access through StudyModuleManager and
 * finishes the current activity. The host must be a BaseActivity, and for unlocking a
 * ChapterFeaturesActivity whose intent extras hold subjectId, textbookID and chapter1d.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

public class FragmentPaidContent extends Fragment implements View.OnClickListener, OnAPIResponseListener, BaseActivity.PermissionListener {

    /**
     * initUi binds these views. It must run before setData and setListeners, which dereference
     * them.
     */
    private TextView tvTitle, tvContentAccess, becomePaidMember, tvUnlockAllChapters;
    private ImageView ivIconType;

    public FragmentPaidContent() {
    }

    /**
     * The arguments bundle stays empty. Screen data comes from shared preferences, the profile and
     * the host activity's intent extras instead.
     */
    public static FragmentPaidContent newInstance() {
        Bundle args = new Bundle();
        FragmentPaidContent fragment = new FragmentPaidContent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUi, setData and setListeners must run in this order, since each later step uses
        // views bound by initUi.
        View view = inflater.inflate(R.layout.fragment_paid_content, container, false);
        initUi(view);
        setData();
        setListeners();
        return view;
    }

    private void initUi(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tvName);
        tvContentAccess = (TextView) view.findViewById(R.id.tvDescription);
        tvUnlockAllChapters = (TextView) view.findViewById(R.id.tvUnlockAllChapters);

        ivIconType = (ImageView) view.findViewById(R.id.imageView);
        becomePaidMember = (TextView) view.findViewById(R.id.tvBecomePaid);
        // The button shows only when the subscription status is exactly 1. With any other status
        // it is GONE, so it cannot be tapped and onClick never sees it.
        if (QuavodorApplication.getInstance().getNewProfileData().getSubscriptionStatus() == 1) {
            becomePaidMember.setVisibility(View.VISIBLE);
        } else {
            becomePaidMember.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        becomePaidMember.setOnClickListener(this);
    }

    private void setData() {
        // An unlock count above zero selects every ChapterUnLock text and icon. A count of zero or
        // less falls back to the MnPremium set.
        boolean isUnlockChapter = (SharedPrefUtils.getChapterUnlockCount() > 0);

        String strTitle = (isUnlockChapter) ? ChapterUnLock.UNLOCK_CHAPTER_TITLE_MESSAGE : MnPremium.MN_PREMIUM_TITLE_MESSAGE;
        String strContentAccess = (isUnlockChapter) ? ChapterUnLock.CONTENT_ACCESS_MESSAGE : MnPremium.CONTENT_ACCESS_MESSAGE;
        String strBtnCaption = (isUnlockChapter) ? ChapterUnLock.BUTTON_CAPTION : MnPremium.BUTTON_CAPTION;
        int iconId = (isUnlockChapter) ? ChapterUnLock.ICON_TYPE_ID : MnPremium.ICON_TYPE_ID;

        tvTitle.setText(strTitle);

        // The count picks the plural form and also fills its format argument, so a count of 3
        // gives the plural text for 3. replaceAll then swaps each "=" in the message for that
        // text. The MnPremium message has no "=", so it passes through unchanged.
        String count = getResources().getQuantityString(
                R.plurals.chapter_unlock_count,
                SharedPrefUtils.getChapterUnlockCount(),
                SharedPrefUtils.getChapterUnlockCount());

        // "=" in the message is the placeholder for the unlock count text
        strContentAccess = strContentAccess.replaceAll("=", count);
        tvContentAccess.setText(strContentAccess);
        becomePaidMember.setText(strBtnCaption);
        ivIconType.setImageResource(iconId);
        // The hyperlink line is shown in both modes; only its caption differs.
        tvUnlockAllChapters.setVisibility(View.VISIBLE);
        setSpannableStyle(isUnlockChapter);
    }

    /**
     * The whole caption is underlined and made clickable, so a tap anywhere on it runs
     * onClickHyperLink.
     */
    private void setSpannableStyle(boolean isUnlockChapter) {
        String buttonCaption = (isUnlockChapter) ? ChapterUnLock.BUTTON_CAPTION_HYPER_LINK : MnPremium.BUTTON_CAPTION_HYPER_LINK;

        SpannableString ss = new SpannableString(buttonCaption);
        int length = buttonCaption.length();
        ss.setSpan(new UnderlineSpan(), 0, length, 0);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
                FragmentPaidContent.this.onClickHyperLink();
            }
        }, 0, length, 0);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tvUnlockAllChapters.setMovementMethod(LinkMovementMethod.getInstance());
        tvUnlockAllChapters.setText(ss);
    }

    /**
     * Handle click on the hyperlink text
     */
    public void onClickHyperLink() {
        //Go to purchase screen
        CommonUtils.openProductPurchaseInWebView((BaseActivity) getActivity());

    }

    /**
     * If CALL_PHONE is missing, request it with code 7 and this fragment as listener. The answer
     * comes back through permissionGranted, permissionDenied or permissionDeniedAndToldToNeverAsk,
     * each of which ends in makeCallOnCare.
     */
    private void onClickCallUs() {
        if (!((BaseActivity) getActivity()).checkPermission("android.permission.CALL_PHONE")) {
            ((BaseActivity) getActivity()).requestPermission(this, "android.permission.CALL_PHONE", 7, "Allow app to access call ?\nGo to permission setting");
        } else {
            makeCallOnCare(true);
        }
    }

    @Override
    public void onClick(View view) {
        // getActivity is null once the fragment is detached; every branch below casts the
        // activity.
        if (getActivity() == null) {
            return;
        }

        int id = view.getId();

        if (id == R.id.tvBecomePaid) {
            // The unlock count is read again at tap time, not taken from the value setData used.
            if (SharedPrefUtils.getChapterUnlockCount() > 0) {
                unlockChapter();
            } else {
                onClickCallUs();
            }

        }
    }

    /**
     * The progress dialog opened here is closed by onAPIResponse, onInternalServerError or
     * onAPIParsingException. The "UNLOCK_CHAPTER_TAG" tag must match the case in onAPIResponse, or
     * the result is ignored. The ids come from the host's intent extras under the keys shown.
     */
    private void unlockChapter() {
        ((BaseActivity) getActivity()).showProgressDialog(getActivity());
        Bundle bundle = getActivity().getIntent().getExtras();
        String subjectId = bundle.getString("subjectId");
        String textbookID = bundle.getString("textbookID");
        String chapter1d = bundle.getString("chapter1d");

        new ContentManager(new ContentParser(), this).unlockChapter(
                "UNLOCK_CHAPTER_TAG", subjectId, textbookID, chapter1d);
    }

    /**
     * The status check picks the remote config key: status 1 reads paid_user_contact_info, any
     * other status reads free_user_contact_info. With permission, ACTION_CALL places the call
     * directly. Without it, ACTION_DIAL only opens the dialer with the number filled in. Both
     * paths then send the same two tracking events.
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
     * The dialog is hidden before the result is examined, so a null or failed result also closes it.
     */
    @Override
    public void onAPIResponse(AppData result, String tag) {
        // Callbacks after detach are dropped, so the casts below never see a null activity.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        // A null result only closes the dialog. Failures go to handleCommonErrors, and successes
        // for any other tag do nothing.
        if (result != null) {
            if (result.isSucceeded()) {
                switch (tag) {
                    case "UNLOCK_CHAPTER_TAG": {
                        // The payload is treated as a list of ChapterData;
                        // onUnlockCountApiResponse reads its first element.
                        onUnlockCountApiResponse((List) result.getData());
                        break;
                    }
                }
            } else {
                ((BaseActivity) getActivity()).handleCommonErrors(result);
            }
        }
    }

    /**
     * A null or empty list shows "Not authorized" and leaves the screen as it is.
     */
    private void onUnlockCountApiResponse(List<ChapterData> list) {
        if (list == null || list.isEmpty()) {
            ((BaseActivity) getActivity()).showLongToast("Not authorized");
            return;
        }

        // Only the first element's hasAccess is checked, and only a value above zero counts as
        // unlocked. The host is cast to ChapterFeaturesActivity here.
        if (getActivity() != null && list.get(0).getHasAccess() > 0) {
            ChapterFeaturesActivity activity = (ChapterFeaturesActivity) getActivity();
            Bundle bundle = activity.getIntent().getExtras();
            if (bundle != null) {
                // The host's own extras get hasAccess set to 1 and are passed to a new
                // ChapterFeaturesActivity. RESULT_OK is set for the caller, the stored access for
                // the parsed textbook and chapter ids is set to 1, and the locked screen finishes.
                bundle.putInt("hasAccess", 1);
                activity.openActivity(ChapterFeaturesActivity.class, bundle);//put bundle with intent

                activity.setResult(Activity.RESULT_OK);//set result
                int textbookID = Utils.parseInt(bundle.getString("textbookID"), 0);
                int chapterId = Utils.parseInt(bundle.getString("chapter1d"), 0);
                new StudyModuleManager().updateChapterAccess(textbookID, chapterId, 1);
                //Finish current- activity
                activity.finish();
            }
        }
    }

    /**
     * Closes the dialog opened in unlockChapter and shows the server message as a toast.
     */
    @Override
    public void onInternalServerError(String message, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showLongToast(message);
        }
    }

    /**
     * Closes the dialog and shows the exception text as a toast.
     */
    @Override
    public void onAPIParsingException(JSONException e, String tag) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
            ((BaseActivity) getActivity()).showLongToast(e.toString());
        }
    }

    @Override
    public void permissionGranted(int requestCode) {
        // 7 is the request code used in onClickCallUs, so other permission results are ignored.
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
     * Texts and icon used when no chapter unlocks remain.
     */
    public interface MnPremium {
        String MN_PREMIUM_TITLE_MESSAGE = "Quavodor Premium";
        String CONTENT_ACCESS_MESSAGE = "Get access to all chapters for your class \n(videos, sample papers, revision notes and more)";
        String BUTTON_CAPTION = "Call us";
        int ICON_TYPE_ID = R.drawable.ic_premium_member;
        String BUTTON_CAPTION_HYPER_LINK = "Become A Premium member";
    }

    /**
     * Texts and icon used while unlocks remain. In CONTENT_ACCESS_MESSAGE, setData replaces "="
     * with the pluralized count.
     */
    public interface ChapterUnLock {
        String CONTENT_ACCESS_MESSAGE = "You can unlock =. Get all the tests, " +
                "study material and revision notes for this chapter for free";
        String BUTTON_CAPTION = "UNLOCK This chapter";
        int ICON_TYPE_ID = R.drawable.ic_crown_in_circle;
        String UNLOCK_CHAPTER_TITLE_MESSAGE = "Unlock this chapter";
        String BUTTON_CAPTION_HYPER_LINK = "Unlock all chapters >>";
    }
}
