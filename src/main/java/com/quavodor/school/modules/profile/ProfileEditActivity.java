/*
 * Shows a single profile-editing screen, chosen by an int extra that holds the view id of the
 * profile row the user tapped. onCreate reads that extra and passes it to initUi. initUi binds the
 * toolbar, picks a fragment for that id and swaps it into the container; for the mobile-number row
 * it launches a separate activity for a result instead. setupToolbar reads the toolbar field that
 * initUi assigns, so it only works once initUi has run. The mobile-number result comes back
 * through onActivityResult.
 */
package com.quavodor.school.modules.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.app_init_auth.controller.EditMobileNumber;
import com.quavodor.school.modules.app_init_auth.controller.SplashActivity;
import com.quavodor.school.modules.user.controller.MyActivities.ChangeBoardGradeFragment;
import com.quavodor.school.modules.user.controller.UpdateAddressFragment;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.Calendar;

public class ProfileEditActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Request code passed when launching the mobile-number editor; onActivityResult switches on
     * this same value, so both sides must stay in sync.
     */
    final int EDIT_MOBILE_NUMBER_REQUEST_CODE = 2585;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.activity_profile_edit);

        // Without extras, initUi never runs, so the toolbar field stays null and no fragment is
        // placed. If extras exist but lack the key, getInt returns 0, which is never a resource
        // id, so the switch takes the default branch.
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty()) {
            int clickedItemToEdit = getIntent().getExtras().getInt("clicked_profile_item_to_edit_key");
            initUi(clickedItemToEdit);
        }
    }

    /**
     * Needs the toolbar field that initUi assigns; before that it is null.
     */
    public void setupToolbar(String title, Boolean showToolbar)
    {
        toolbar.setTitle(title);
        if (showToolbar){
            toolbar.setVisibility(View.VISIBLE);
        }else{
            toolbar.setVisibility(View.GONE);
        }
    }
    private void initUi(int clickedItemId) {
        Fragment screenFragment = null;
        setContentView(R.layout.activity_profile_edit);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.background_material_light));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts hidden; each branch that places a fragment turns it back on with its own title.
        setupToolbar("My Profile",false);
        switch (clickedItemId)
        {
            case R.id.llFirstName:
                screenFragment = AccountDetailsFragment.newInstance("FirstName");
                setupToolbar("My Profile",true);
                break;
            case R.id.llLastName:
                screenFragment = AccountDetailsFragment.newInstance("LastName");
                setupToolbar("My Profile",true);
                break;
            case R.id.llUserName:
                screenFragment = AccountDetailsFragment.newInstance("UserName");
                setupToolbar("My Profile",true);
                break;
            case R.id.llEmailName:
                screenFragment = AccountDetailsFragment.newInstance("EmailName");
                setupToolbar("My Profile",true);
                break;
            case R.id.llAlternateId:
                screenFragment = AccountDetailsFragment.newInstance("AlternateId");
                setupToolbar("My Profile",true);
                break;
            // Board and class rows share one fragment, as do the address, country, state and city
            // rows further down.
            case R.id.llBoard:
            case R.id.llClass:
                screenFragment = ChangeBoardGradeFragment.newInstance();
                setupToolbar("Edit class",true);
                break;
            // Leaves screenFragment null, so no transaction is committed and the toolbar stays
            // hidden.
            case R.id.llDob:
            {
                final Calendar c = Calendar.getInstance();
                c.get(Calendar.YEAR);
                c.get(Calendar.MONTH);
                c.get(Calendar.DAY_OF_MONTH);
                setupToolbar("",false);
            }

            break;

            case R.id.llGender:
                screenFragment = DetailsFragment.newInstance();
                setupToolbar("Add Gender",true);
                break;
            // No fragment here: the editor is a separate activity, and its outcome arrives in
            // onActivityResult under EDIT_MOBILE_NUMBER_REQUEST_CODE.
            case R.id.llMobileNumber:
                 openActivityForResult(EditMobileNumber.class, null, EDIT_MOBILE_NUMBER_REQUEST_CODE);
                 setupToolbar("",false);
                 break;
            case R.id.llAddress:
                 screenFragment = UpdateAddressFragment.newInstance();
                 setupToolbar("Edit Address",true);
                 break;
            case R.id.rlChangePassword:
                screenFragment = ChangePasswordFragment.newInstance();
                setupToolbar("Change Password",true);
                break;
            case R.id.llCountryName:
                screenFragment = UpdateAddressFragment.newInstance();
                setupToolbar("Edit Address",true);
                break;
            case R.id.llStateName:
                screenFragment = UpdateAddressFragment.newInstance();
                setupToolbar("Edit Address",true);
                break;
            case R.id.llCityName:
                screenFragment = UpdateAddressFragment.newInstance();
                setupToolbar("Edit Address",true);
                break;
            // Any unmatched id, including 0 from a missing key, falls back to the board and class
            // fragment with the toolbar hidden.
            default:
                screenFragment = ChangeBoardGradeFragment.newInstance();
                setupToolbar("",false);
                break;
        }
        // Skipped for the date-of-birth and mobile-number branches, which set no fragment.
        if(screenFragment != null){
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.editprofilelayout, screenFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            // On success the OTP-sent flag is reset and the app restarts from the splash screen in
            // a cleared task. On cancel this screen just closes, and any other result code leaves
            // it open.
            case EDIT_MOBILE_NUMBER_REQUEST_CODE: {
                if (resultCode == RESULT_OK) {
                    SharedPrefUtils.otpSentOnce(false);
                    openActivityClearTask(SplashActivity.class, null);
                    finish();
                }
                else if(resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            }
        }
    }

}
