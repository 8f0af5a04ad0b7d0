/*
 * Declares only the listener type its hosts implement; the fragment itself adds nothing to
 * DialogFragment.
 */
package com.quavodor.school.modules.challenge.controller.fragments;

import android.net.Uri;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog shown when every set of a topic has been played. Its hosts implement the listener.
 */
public class TopicFinishDialogFragment extends DialogFragment {

    public interface OnTopicFinishFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
