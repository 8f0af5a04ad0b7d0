/*
 * Builds the profile tab from the application's cached profile data and wires two rows to open the
 * profile and settings activities. It also offers one mode toggle whose label and action depend on
 * the offline flag read from preferences when the view is built. The toggle changes nothing
 * itself. It hands the requested mode to the host captured in onAttach, then calls the host's
 * setOnlineMode or setOfflineMode.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.user.controller.ProfileSettingsActivity;
import com.quavodor.school.modules.user.controller.UserProfilePageActivity;
import com.quavodor.school.modules.user.util.ProfileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

/**
 * The profile tab: the user's name, board and class, the way to the full profile and settings,
 * and the switch between online and offline mode, which the host (OfflineModeListener) carries
 * out.
 */
public class ProfileFragment extends Fragment {

    /**
     * Implemented by the activity hosting the tab.
     */
    public interface OfflineModeListener {
        void setOfflineMode();

        void setOnlineMode();

        void onClickSwitchMode(boolean isOffline);
    }

    private OfflineModeListener offlineModeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, and the mode
        // toggle then ignores taps.
        if (context instanceof OfflineModeListener) {
            offlineModeListener = (OfflineModeListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        NewProfileData profileData = QuavodorApplication.getInstance().getNewProfileData();
        // Without cached profile data, the name and board views keep their layout text.
        if (profileData != null) {
            ((TextView) view.findViewById(R.id.tvUserName)).setText(profileData.getFullName());
            ((TextView) view.findViewById(R.id.tvUserBoardAndClass)).setText(
                    profileData.getBoardName() + " | " + profileData.getGradeName());
        }
        view.findViewById(R.id.llMyProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileUtils.launchActivity(getActivity(), UserProfilePageActivity.class);
            }
        });
        view.findViewById(R.id.llSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileUtils.launchActivity(getActivity(), ProfileSettingsActivity.class);
            }
        });
        // Read once and captured by the click handler, so the label and action keep this value
        // until the view is recreated.
        final boolean isOffline = SharedPrefUtils.getSwitchMode();
        TextView tvSwitchMode = (TextView) view.findViewById(R.id.tvSwitchMode);
        tvSwitchMode.setText(isOffline ? R.string.switch_to_online_mode : R.string.switch_to_offline_mode);
        tvSwitchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offlineModeListener == null) {
                    return;
                }
                // Passes the requested mode, the opposite of the stored one: a stored true sends
                // false, then calls setOnlineMode.
                offlineModeListener.onClickSwitchMode(!isOffline);
                if (isOffline) {
                    offlineModeListener.setOnlineMode();
                } else {
                    offlineModeListener.setOfflineMode();
                }
            }
        });
        return view;
    }
}
