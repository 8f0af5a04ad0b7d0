/*
 * Shows a two-choice gender screen and saves the choice. Tapping either row shows the host
 * activity's progress dialog, writes "M" or "F" into the profile object held by
 * QuavodorApplication, passes that object to AuthManager and sends a single-field profile update
 * through UserManager with this fragment as the listener. The three listener callbacks hide the
 * dialog and report the outcome, and on a recognised result they close the host activity. The
 * fragment assumes its host is a BaseActivity, since every callback casts getActivity() to it.
 */
package com.quavodor.school.modules.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;

import org.json.JSONException;

public class DetailsFragment extends Fragment implements OnAPIResponseListener {
    /**
     * Both rows are assigned in InitializeUI and stay null until onCreateView has run.
     */
    private LinearLayout llboy, llgirl;

    public static Fragment newInstance() {
        DetailsFragment fragment = new DetailsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.select_gender, container, false);
        // InitializeUI must run first, because the listener setup dereferences llboy and llgirl
        // and would throw on null.
        InitializeUI(view);
        getActivityOnClickListeners();
        return view;
    }

    private void getActivityOnClickListeners() {
        llboy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).showProgressDialog(getActivity());
                // This is the instance held by QuavodorApplication, so other screens that read
                // it, such as ProfileActivity, see the new gender.
                NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                newProfileData.setGender("M");
                new AuthManager().updateUserProfile(newProfileData);
                // The parser and the request get the same field key and value. Passing
                // DetailsFragment.this routes the result to onAPIResponse or to one of the two
                // error callbacks below.
                new UserManager(new UserParser("data[profile][gender]", "M"), DetailsFragment.this).UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][gender]", "M");
            }
        });

        llgirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).showProgressDialog(getActivity());
                NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                newProfileData.setGender("F");
                new AuthManager().updateUserProfile(newProfileData);
                new UserManager(new UserParser("data[profile][gender]", "F"), DetailsFragment.this).UpadateProfile("USER_UPDATE_PROFILE_TAG", "data[profile][gender]", "F");
            }
        });
    }

    private void InitializeUI(View view) {
        llboy = (LinearLayout) view.findViewById(R.id.boy_ll);
        llgirl = (LinearLayout) view.findViewById(R.id.girl_ll);
    }


    @Override
    public void onAPIResponse(AppData data, String msg) {
        // The reply can arrive after the fragment has left its activity, and returning here avoids
        // casting a null activity.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        if (data == null) {
            return;
        }
        if (data.isSucceeded()) {
            // Success is read from the update status on the shared profile, not from data. If
            // neither this nor the failed case matches, the dialog is hidden but the screen stays
            // open.
            if (QuavodorApplication.getInstance().getNewProfileData().getUpdateStatus().equals("succcess")) {
                Toast.makeText(getContext(), "Profile updated successfully", Toast.LENGTH_LONG).show();
                ((BaseActivity) getActivity()).finish();
            } else if (data.getData().equals("failed")) {
                Toast.makeText(getContext(), data.getErrorMessage(), Toast.LENGTH_LONG).show();
                ((BaseActivity) getActivity()).finish();
            }
        } else {
            ((BaseActivity) getActivity()).handleCommonErrors(data);
        }
    }

    @Override
    public void onInternalServerError(String errorMessage, String oldtag) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showShortToast(errorMessage);
    }

    @Override
    public void onAPIParsingException(JSONException e, String oldtag) {
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
        ((BaseActivity) getActivity()).showShortToast(e.toString());
    }
}
