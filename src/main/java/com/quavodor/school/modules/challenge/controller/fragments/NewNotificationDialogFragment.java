/*
 * Builds an alert from the unread count passed through newInstance. The positive button opens the
 * challenge notification screen and then, if the hosting activity implements the listener, calls
 * it with a null uri. The listener is taken in onAttach and dropped in onDetach, so callbacks
 * after detach are skipped.
 */
package com.quavodor.school.modules.challenge.controller.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.quavodor.school.R;
import com.quavodor.school.modules.challenge.controller.activities.ChallengeNotificationActivity;

/**
 * Tells the user how many challenge notifications are unread and offers to open them.
 */
public class NewNotificationDialogFragment extends DialogFragment {

    private static final String ARG_UNREAD_COUNT = "unread_count";

    private int mUnReadCount;
    private OnFragmentInteractionListener mListener;

    /**
     * The empty public constructor lets the system recreate the fragment; values go in through the
     * newInstance arguments instead.
     */
    public NewNotificationDialogFragment() {
    }

    public static NewNotificationDialogFragment newInstance(int unReadCount) {
        NewNotificationDialogFragment fragment = new NewNotificationDialogFragment();
        Bundle args = new Bundle();
        // Stored as an argument so the count survives the fragment being recreated.
        args.putInt(ARG_UNREAD_COUNT, unReadCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read when the dialog is built; with no arguments the count stays 0.
            mUnReadCount = getArguments().getInt(ARG_UNREAD_COUNT);
        }
        // The count fills the placeholder of new_challenge_notifications. The Later button has no
        // listener, so it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.new_challenge_notifications, mUnReadCount))
                .setPositiveButton(R.string.view_notifications, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), ChallengeNotificationActivity.class));
                        if (mListener != null) {
                            mListener.onFragmentInteraction(null);
                        }
                    }
                })
                .setNegativeButton(R.string.later, null)
                .create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
