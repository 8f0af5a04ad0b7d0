/*
 * Collects contact details for a student's mother, father and guardian on three swipeable cards
 * and submits them into the shared new-profile record. The pager adapter inflates each card,
 * prefills it from the application-wide NewProfileData and registers its ViewHolder in
 * viewHolderMap by parent index. activateAccount later reads those holders and grades every field
 * into a three-by-three status grid. isValidToSave then decides from that grid whether to submit
 * or to show one error dialog. On success submitFormValues copies the fields into NewProfileData
 * and posts them through AuthManager, whose answer arrives in onAPIResponse under the
 * POST_PARENT_CONTACT tag. The same screen serves both signup and profile editing, told apart by
 * an intent extra.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AppNavigationManager;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.app_init_auth.model.parser.AuthParser;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AskForParentDetailActivity extends BaseActivity implements OnAPIResponseListener {
    /**
     * Card holders keyed by PARENTS index, filled by the adapter's instantiateItem.
     * activateAccount and submitFormValues assume all three keys are present, which the offscreen
     * page limit set in onCreate provides; destroyItem never removes entries.
     */
    private Map<Integer, ViewHolder> viewHolderMap = new HashMap<>();
    /**
     * Error text looked up as errorMessagesMap[parent][detail], built in the constructor and read
     * by getValidationError.
     */
    HashMap<Integer, HashMap<Integer, String>> errorMessagesMap = new HashMap<>();
    /**
     * Shared profile object from the application singleton: read to prefill the cards and written
     * with the submitted values.
     */
    NewProfileData newProfileData;

    ViewPager pager;

    /**
     * Per-field grades stored in the grid built by activateAccount. NOT_FILLED is 0, so a freshly
     * allocated int grid starts with every field NOT_FILLED, and isWholeRowZero relies on that
     * value.
     */
    interface VALIDATION_STATUS {
        int NOT_FILLED = 0;
        int FILLED_NOT_VALID = 1;
        int FILLED_VALID = 2;
    }

    /**
     * These indices double as pager positions, row indices of the status grid and keys of
     * viewHolderMap and errorMessagesMap, so they must stay 0..TOTAL-1 in page order.
     */
    interface PARENTS {
        int TOTAL = 3;
        int MOTHER = 0;
        int FATHER = 1;
        int GUARDIAN = 2;
    }

    /**
     * Column indices of the status grid; the order NAME, MOBILE, EMAIL is also the order in which
     * fields are scanned for the first error.
     */
    interface PARENTS_DETAIL {
        int TOTAL = 3;
        int NAME = 0;
        int MOBILE = 1;
        int EMAIL = 2;
    }

    /**
     * Builds the three-by-three message table; a required field left blank reuses the same "not
     * valid" text, since isValidToSave has no separate message for it.
     */
    public AskForParentDetailActivity() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(PARENTS_DETAIL.NAME, "Mother's name is not valid");
        map.put(PARENTS_DETAIL.MOBILE, "Mother's mobile is not valid");
        map.put(PARENTS_DETAIL.EMAIL, "Mother's email is not valid");
        errorMessagesMap.put(PARENTS.MOTHER, map);
        map = new HashMap<>();
        map.put(PARENTS_DETAIL.NAME, "Father's name is not valid");
        map.put(PARENTS_DETAIL.MOBILE, "Father's mobile is not valid");
        map.put(PARENTS_DETAIL.EMAIL, "Father's email is not valid");
        errorMessagesMap.put(PARENTS.FATHER, map);
        map = new HashMap<>();
        map.put(PARENTS_DETAIL.NAME, "Guardian's name is not valid");
        map.put(PARENTS_DETAIL.MOBILE, "Guardian's mobile is not valid");
        map.put(PARENTS_DETAIL.EMAIL, "Guardian's email is not valid");
        errorMessagesMap.put(PARENTS.GUARDIAN, map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedTheme = THEME.LIGHT;
        super.onCreate(savedInstanceState);
        // Fetched before the adapter is set because instantiateItem reads it to prefill each card.
        newProfileData = QuavodorApplication.getInstance().getNewProfileData();
        makeScreenFullScreen();
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_ask_for_parent_detail);

        Utils.hideKeyboardOnLoadingScreen(this);

        pager = (ViewPager) findViewById(R.id.view_pager);
        PagerAdapter pagerAdapter = new MyPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three cards instantiated at once, so
        // viewHolderMap holds every parent before the user can submit. With the default limit of
        // one, the guardian card would not exist while the mother card is shown, and
        // viewHolderMap.get would return null.
        pager.setOffscreenPageLimit(pagerAdapter.getCount());

        // In the edit-profile flow the action button is relabelled, and onAPIResponse finishes the
        // screen instead of navigating onward.
        if (isUserCameFromEditProfile()) {
            TextView activeBtnTxtView = (TextView) findViewById(R.id.tvActivate);
            activeBtnTxtView.setText("Save Detail");
        }

    }

    /**
     * Handler for the action button, also called with a null view from each email field's Done
     * key; the view is unused. Grades each parent's three trimmed fields as NOT_FILLED,
     * FILLED_NOT_VALID or FILLED_VALID, then hands the grid to saveParentInformation.
     */
    public void activateAccount(View view) {
        int[][] parentInfos = new int[PARENTS.TOTAL][PARENTS_DETAIL.TOTAL];

        for (int parent = 0; parent < PARENTS.TOTAL; parent++) {
            // Relies on every card having been registered; see the offscreen page limit in
            // onCreate.
            ViewHolder viewHolder = viewHolderMap.get(parent);

            if (TextUtils.isEmpty(viewHolder.etParentName.getText().toString().trim())) {
                parentInfos[parent][PARENTS_DETAIL.NAME] = VALIDATION_STATUS.NOT_FILLED;
            } else if (isNameValid(viewHolder.etParentName.getText().toString().trim())) {
                parentInfos[parent][PARENTS_DETAIL.NAME] = VALIDATION_STATUS.FILLED_VALID;
            } else {
                parentInfos[parent][PARENTS_DETAIL.NAME] = VALIDATION_STATUS.FILLED_NOT_VALID;
            }

            if (TextUtils.isEmpty(viewHolder.etParentMobile.getText().toString().trim())) {
                parentInfos[parent][PARENTS_DETAIL.MOBILE] = VALIDATION_STATUS.NOT_FILLED;
            } else {
                // The mobile field is rewritten in place with leading zeros stripped and the
                // cursor moved to the end. The user sees the normalised number, and
                // submitFormValues later reads it, even if validation then fails; e.g.
                // "0091827364" becomes "91827364".
                String mob = trimZeroFromPrefix(viewHolder.etParentMobile.getText().toString().trim());
                viewHolder.etParentMobile.getText().clear();
                viewHolder.etParentMobile.setText(mob);
                viewHolder.etParentMobile.setSelection(mob.length());
                if (isMobileNumberValid(mob)) {
                    parentInfos[parent][PARENTS_DETAIL.MOBILE] = VALIDATION_STATUS.FILLED_VALID;
                } else {
                    parentInfos[parent][PARENTS_DETAIL.MOBILE] = VALIDATION_STATUS.FILLED_NOT_VALID;
                }
            }

            if (TextUtils.isEmpty(viewHolder.etParentEmail.getText().toString().trim())) {
                parentInfos[parent][PARENTS_DETAIL.EMAIL] = VALIDATION_STATUS.NOT_FILLED;
            } else if (isEmailIdValid(viewHolder.etParentEmail.getText().toString().trim())) {
                parentInfos[parent][PARENTS_DETAIL.EMAIL] = VALIDATION_STATUS.FILLED_VALID;
            } else {
                parentInfos[parent][PARENTS_DETAIL.EMAIL] = VALIDATION_STATUS.FILLED_NOT_VALID;
            }

        }

        saveParentInformation(parentInfos);
    }

    private void saveParentInformation(int[][] parentInfos) {
        if (isValidToSave(parentInfos)) {
            submitFormValues();
        }
    }

    /**
     * Accepts when at least one parent has all three fields valid and no field anywhere is filled
     * but invalid; other parents may then be blank or partly blank. Otherwise it shows one dialog
     * for the first problem found and returns false. The scan goes mother, father, guardian, and
     * within each parent name, mobile, email.
     */
    private boolean isValidToSave(int[][] parentInfos) {
        //if at least one parent has all details filled and valid
        ArrayList<Integer> validParents = findValidParents(parentInfos);
        if (validParents.size() > 0) {
            // All three parents are complete, so no field can be invalid.
            if (validParents.size() == PARENTS.TOTAL) {
                return true;
            } else {
                // Example: mother complete, father's mobile "123" graded FILLED_NOT_VALID. The
                // scan stops at father/mobile, shows "Father's mobile is not valid" and moves the
                // pager to page 1.
                for (int parent = 0; parent < PARENTS.TOTAL; parent++) {
                    for (int parentInfo = 0; parentInfo < PARENTS_DETAIL.TOTAL; parentInfo++) {
                        if (parentInfos[parent][parentInfo] == VALIDATION_STATUS.FILLED_NOT_VALID) {
                            error(getValidationError(parent, parentInfo));
                            return false;
                        }
                    }
                }
                // Outside the complete parent only blank fields remain, which is allowed.
                return true;
            }
        } else {
            // No parent is complete. Each parent with at least one filled field has its gaps
            // reported: any invalid field, or a blank field in a row that is not entirely blank.
            ArrayList<Integer> fillButNotValidParents = findPartiallyFilledParentsDetail(parentInfos);
            if (fillButNotValidParents.size() > 0) {
                for (int parent = 0; parent < PARENTS.TOTAL; parent++) {
                    for (int parentInfo = 0; parentInfo < PARENTS_DETAIL.TOTAL; parentInfo++) {
                        if (parentInfos[parent][parentInfo] == VALIDATION_STATUS.FILLED_NOT_VALID) {
                            error(getValidationError(parent, parentInfo));
                            return false;
                        } else if (parentInfos[parent][parentInfo] == VALIDATION_STATUS.NOT_FILLED && !isWholeRowZero(parentInfos, parent)) {
                            error(getValidationError(parent, parentInfo));
                            return false;
                        }
                    }
                }
            } else {
                // Every field of every parent is blank.
                error("Please provide at least one parent's complete contact details to activate the account");
            }
        }
        // Reached after one of the dialogs above; false means nothing is submitted.
        return false;
    }

    /**
     * True when all three fields of the row are NOT_FILLED, the value 0.
     */
    private boolean isWholeRowZero(int[][] parentInfos, int parent) {
        int count = 0;
        for (int parentInfo = 0; parentInfo < PARENTS_DETAIL.TOTAL; parentInfo++) {
            if (parentInfos[parent][parentInfo] == VALIDATION_STATUS.NOT_FILLED) {
                count++;
            }
        }
        return count == PARENTS_DETAIL.TOTAL;
    }

    /**
     * Besides returning the message, switches the pager to that parent's card so the field in
     * question is on screen; callers rely on this side effect.
     */
    private String getValidationError(int parent, int parentInfo) {
        pager.setCurrentItem(parent);
        return errorMessagesMap.get(parent).get(parentInfo);
    }

    /**
     * Parents with at least one field filled, valid or not; isValidToSave uses only the list's
     * size.
     */
    private ArrayList<Integer> findPartiallyFilledParentsDetail(int[][] parentInfos) {
        ArrayList<Integer> parents = new ArrayList<>();
        for (int parent = 0; parent < PARENTS.TOTAL; parent++) {
            int count = 0;
            for (int parentInfo = 0; parentInfo < PARENTS_DETAIL.TOTAL; parentInfo++) {
                if (parentInfos[parent][parentInfo] == VALIDATION_STATUS.FILLED_NOT_VALID || parentInfos[parent][parentInfo] == VALIDATION_STATUS.FILLED_VALID) {
                    count++;
                }
            }
            if (count > 0) {
                parents.add(parent);
            }
        }
        return parents;
    }

    /**
     * Parents whose three fields are all FILLED_VALID.
     */
    private ArrayList<Integer> findValidParents(int[][] parentInfos) {
        ArrayList<Integer> parents = new ArrayList<>();
        for (int parent = 0; parent < PARENTS.TOTAL; parent++) {
            int count = 0;
            for (int parentInfo = 0; parentInfo < PARENTS_DETAIL.TOTAL; parentInfo++) {
                if (parentInfos[parent][parentInfo] == VALIDATION_STATUS.FILLED_VALID) {
                    count++;
                }
            }
            if (count == PARENTS_DETAIL.TOTAL) {
                parents.add(parent);
            }
        }
        return parents;
    }

    /**
     * Shows a modal alert with the message and a single OK button; it does not change the status
     * grid or the pager.
     */
    private void error(String message) {
        new MaterialStyledDialog.Builder(this)
                .setIcon(new IconicsDrawable(this).icon(MaterialDesignIconic.Icon.gmi_alert_triangle).color(Color.WHITE))
                .withDialogAnimation(true)
                .setTitle("Error")
                .setHeaderColor(R.color.color_primary)
                .setDescription(message)
                .setNegativeText("OK")
                .show();
    }

    /**
     * Runs only after isValidToSave passed. Copies every non-blank trimmed field into
     * newProfileData; blank fields are skipped, so any value newProfileData already held for them
     * stays. Then it shows the progress dialog and posts the whole object under the tag that
     * onAPIResponse matches on.
     */
    private void submitFormValues() {

        ViewHolder viewHolder = viewHolderMap.get(PARENTS.MOTHER);

        if (!TextUtils.isEmpty(viewHolder.etParentName.getText().toString().trim())) {
            newProfileData.setMotherName(viewHolder.etParentName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(viewHolder.etParentMobile.getText().toString().trim())) {
            newProfileData.setMotherMobileNumber(viewHolder.etParentMobile.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(viewHolder.etParentEmail.getText().toString().trim())) {
            newProfileData.setMotherEmail(viewHolder.etParentEmail.getText().toString().trim());
        }


        viewHolder = viewHolderMap.get(PARENTS.FATHER);

        if (!TextUtils.isEmpty(viewHolder.etParentName.getText().toString().trim())) {
            newProfileData.setFatherName(viewHolder.etParentName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(viewHolder.etParentMobile.getText().toString().trim())) {
            newProfileData.setFatherMobileNumber(viewHolder.etParentMobile.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(viewHolder.etParentEmail.getText().toString().trim())) {
            newProfileData.setFatherEmail(viewHolder.etParentEmail.getText().toString().trim());
        }


        viewHolder = viewHolderMap.get(PARENTS.GUARDIAN);

        if (!TextUtils.isEmpty(viewHolder.etParentName.getText().toString().trim())) {
            newProfileData.setGuardianName(viewHolder.etParentName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(viewHolder.etParentMobile.getText().toString().trim())) {
            newProfileData.setGuardianMobileNumber(viewHolder.etParentMobile.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(viewHolder.etParentEmail.getText().toString().trim())) {
            newProfileData.setGuardianEmail(viewHolder.etParentEmail.getText().toString().trim());
        }


        // Each of the three response callbacks hides this dialog.
        showProgressDialog(this);

        new AuthManager(new AuthParser(), this).saveParentContactInfo("POST_PARENT_CONTACT", newProfileData);

    }

    /**
     * True only when the launching intent carries the boolean extra set to true; a missing bundle
     * or extra means the signup flow.
     */
    private boolean isUserCameFromEditProfile() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean("isUserCameFromEditProfile", false)) {
            return true;
        }
        return false;
    }

    @Override
    public void onAPIResponse(AppData appData, String takeOverTag) {
        // Every outcome of the request hides the progress dialog first.
        hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            switch (takeOverTag) {

                // Only this tag is handled; responses with any other tag are ignored.
                case "POST_PARENT_CONTACT":
                    Boolean status = (Boolean) appData.getData();
                    // A false status leaves the user on the screen with no message.
                    if (status) {
                        new AuthManager().updateUserProfile(newProfileData);

                        if (isUserCameFromEditProfile()) {
                            finish();
                        } else {
                            // Signup flow: hands the updated profile to AppNavigationManager with
                            // setClearTask(true) to pick and open the next screen.
                            new AppNavigationManager().setClearTask(true).navigate(this, newProfileData);
                        }

                        // finish and navigate only take effect after this method returns, so the
                        // analytics calls still run on both paths.
                        Map<String, Object> eventDetail = new HashMap<>();
                        eventDetail.put("UserId", newProfileData.getUserId());
                        Utils.trackWebEngageEvent("Add Parent Details", eventDetail);
                        QuavodorApplication.getInstance().initWebEngageUser();
                    }
                    break;

            }

        } else {
            // A null or failed response goes to the base handler.
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String errMessage, String takeOverTag) {
        // Shows the server's error text as a long toast; the form stays filled so the user can
        // retry.
        hideProgressDialog();
        showLongToast(errMessage);
    }

    @Override
    public void onAPIParsingException(JSONException e, String takeOverTag) {
        // A response that could not be parsed reports the JSON exception's message.
        hideProgressDialog();
        showLongToast(e.getMessage());
    }

    /**
     * Strips leading '0' characters but always keeps at least one character: "00123" gives "123",
     * "000" gives "0", and empty or null input gives "".
     */
    private String trimZeroFromPrefix(String str) {
        if (TextUtils.isEmpty(str)) return "";
        while (true) {
            if (str.charAt(0) != '0' || str.length() <= 1)
                break;
            str = str.substring(1);
        }
        return str;
    }

    private void setOnEditorAction(EditText editText) {
        // Done on the keyboard submits the form like the button; returning false leaves the event
        // unconsumed, so the default Done handling still runs.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activateAccount(null);
                }
                return false;
            }
        });
    }

    /**
     * Accepts only ASCII letters, spaces and dots, with at least one character; accented letters,
     * digits and hyphens fail, e.g. "Anne-Marie" is rejected.
     */
    public boolean isNameValid(String name) {
        return name.matches("[a-zA-Z .]+");
    }

    public boolean isEmailIdValid(String emailId) {
        // Uses Android's built-in email address pattern.
        return Patterns.EMAIL_ADDRESS.matcher(emailId).matches();
    }

    /**
     * Rejects a number in three steps: when its first eight or more characters are identical, when
     * its length is outside 8–16 characters, or when it contains seven consecutive ascending or
     * descending digits such as 1234567 or 6543210.
     */
    public boolean isMobileNumberValid(String mobileNumber) {

        // matches() must cover the whole string, so this hits only numbers whose first eight or
        // more characters are identical: "11111111" and "999999995" fail, "12222222" does not.
        if (mobileNumber.matches("(.)\\1{7,}.*")) {
            return false;
        }

        /**
         * rule1: mobile num should be of atleast 8 digit
         * rule2: mobile num should be of atmost 16 digit
         **/

        boolean NUM_IS_OF_8_16_DIGIT = mobileNumber.length() >= 8 && mobileNumber.length() <= 16;
        // Length is counted in characters. This check comes before the window below, so
        // substring(0, 6) cannot run past the end.
        if (!NUM_IS_OF_8_16_DIGIT)
            return false;


        // Seeds a seven-character window with a placeholder plus the first six characters, so the
        // first loop step yields characters 0–6.
        String window = "_" + mobileNumber.substring(0, 6);

        //check for sequence snipet like 012345 987654 and reverse
        for (int i = 6; i < mobileNumber.length(); i++) {
            char ch = mobileNumber.charAt(i);
            // Slides the window one place, so it always holds characters i-6..i. Example
            // "91234567890": i=6 gives "9123456", then i=7 gives "1234567", which is found in the
            // ascending string, so the number is rejected.
            window = window.substring(1) + ch;
            if ("0123456789".indexOf(window) > -1 || "9876543210".indexOf(window) > -1) {
                return false;
            }
        }

        // Always true here, since the length test has already returned for any other case.
        return NUM_IS_OF_8_16_DIGIT;
    }


    /**
     * Looks up one card's views once per inflated page, so the form code can reach the fields
     * without further lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        EditText etParentName, etParentMobile, etParentEmail;
        LinearLayout cardContainer;
        ImageView ivIcon;
        TextView title;
        TextInputLayout tilName, tilMobile, tilEmail;

        public ViewHolder(View itemView) {
            super(itemView);
            etParentName = (EditText) itemView.findViewById(R.id.etParentName);
            etParentMobile = (EditText) itemView.findViewById(R.id.etParentMobile);
            etParentEmail = (EditText) itemView.findViewById(R.id.etParentEmail);
            cardContainer = (LinearLayout) itemView.findViewById(R.id.cardContainer);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            title = (TextView) itemView.findViewById(R.id.title);
            tilName = (TextInputLayout) itemView.findViewById(R.id.tilName);
            tilMobile = (TextInputLayout) itemView.findViewById(R.id.tilMobile);
            tilEmail = (TextInputLayout) itemView.findViewById(R.id.tilEmail);
        }
    }


    /**
     * Serves the three parent cards; each page's view is also its own key object.
     */
    private class MyPagerAdapter extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public MyPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One page per PARENTS entry; the page position is the parent index.
            return PARENTS.TOTAL;
        }

        @Override
        public float getPageWidth(int position) {
            return 0.999f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because the view is added to the container explicitly further
            // down.
            View itemView = mLayoutInflater.inflate(R.layout.layout_parent_detail_card, container, false);
            final ViewHolder viewHolder = new ViewHolder(itemView);
            // Each case labels the card, prefills any non-empty stored values and registers the
            // holder under the same index.
            switch (position) {
                case PARENTS.MOTHER:
                    viewHolder.ivIcon.setImageResource(R.drawable.ic_woman);
                    viewHolder.title.setText("Mother");
                    viewHolder.tilName.setHint("Mother's Name");
                    viewHolder.tilMobile.setHint("Mother's mobile");
                    viewHolder.tilEmail.setHint("Mother's email id");
                    if (!TextUtils.isEmpty(newProfileData.getMotherName())) {
                        viewHolder.etParentName.setText(newProfileData.getMotherName());
                    }
                    if (!TextUtils.isEmpty(newProfileData.getMotherMobileNumber())) {
                        viewHolder.etParentMobile.setText(newProfileData.getMotherMobileNumber());
                    }
                    if (!TextUtils.isEmpty(newProfileData.getMotherEmail())) {
                        viewHolder.etParentEmail.setText(newProfileData.getMotherEmail());
                    }
                    // Only the mother card, the first page, requests focus.
                    viewHolder.etParentName.requestFocus();
                    // The email field is the last field of each card, so Done there submits.
                    setOnEditorAction(viewHolder.etParentEmail);
                    viewHolderMap.put(PARENTS.MOTHER, viewHolder);
                    break;

                case PARENTS.FATHER:
                    viewHolder.ivIcon.setImageResource(R.drawable.ic_man);
                    viewHolder.title.setText("Father");
                    viewHolder.tilName.setHint("Father's Name");
                    viewHolder.tilMobile.setHint("Father's mobile");
                    viewHolder.tilEmail.setHint("Father's email id");

                    if (!TextUtils.isEmpty(newProfileData.getFatherName())) {
                        viewHolder.etParentName.setText(newProfileData.getFatherName());
                    }

                    if (!TextUtils.isEmpty(newProfileData.getFatherMobileNumber())) {
                        viewHolder.etParentMobile.setText(newProfileData.getFatherMobileNumber());
                    }
                    if (!TextUtils.isEmpty(newProfileData.getFatherEmail())) {
                        viewHolder.etParentEmail.setText(newProfileData.getFatherEmail());
                    }
                    setOnEditorAction(viewHolder.etParentEmail);
                    viewHolderMap.put(PARENTS.FATHER, viewHolder);
                    break;

                case PARENTS.GUARDIAN:
                    viewHolder.ivIcon.setImageResource(R.drawable.ic_guardian);
                    viewHolder.title.setText("Guardian");
                    viewHolder.tilName.setHint("Guardian's Name");
                    viewHolder.tilMobile.setHint("Guardian's mobile");
                    viewHolder.tilEmail.setHint("Guardian's email id");

                    if (!TextUtils.isEmpty(newProfileData.getGuardianName())) {
                        viewHolder.etParentName.setText(newProfileData.getGuardianName());
                    }
                    if (!TextUtils.isEmpty(newProfileData.getGuardianMobileNumber())) {
                        viewHolder.etParentMobile.setText(newProfileData.getGuardianMobileNumber());
                    }
                    if (!TextUtils.isEmpty(newProfileData.getGuardianEmail())) {
                        viewHolder.etParentEmail.setText(newProfileData.getGuardianEmail());
                    }
                    setOnEditorAction(viewHolder.etParentEmail);
                    viewHolderMap.put(PARENTS.GUARDIAN, viewHolder);
                    break;

            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view but leaves its holder in viewHolderMap.
            container.removeView((View) object);
        }

    }
}
