/*
 * Shows the MNEye intro screen: a title, a vertical list of three fixed instruction steps, and a
 * start button that calls back into the hosting MnEyeActivity to reset it. A single fragment
 * instance and the activity reference are kept in static fields. getInstance sets them and
 * onDestroy clears them, so callers must go through getInstance for the click handler to have an
 * activity to call.
 */
package com.quavodor.school.modules.mneye.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.mneye.model.data.MnEyeFeature;

import java.util.ArrayList;

public class IntroFragment extends Fragment {
    /**
     * Shared instance, reused by every getInstance call until onDestroy clears it.
     */
    public static IntroFragment introFragment;
    public static MnEyeActivity mnEyeActivity;
    private TextView tvActivateMnEye, tvStartNow;
    private MnEyeFeatureAdapter mnEyeFeatureAdapter;
    private ArrayList<MnEyeFeature> mnEyeFeatureArrayList = new ArrayList<>();
    private RecyclerView rvFeatures;

    /**
     * Stores the given activity on every call, even when an existing fragment is returned, so the
     * most recent caller is the one reset on click.
     */
    public static IntroFragment getInstance(MnEyeActivity mnEyeActivity){
        IntroFragment.mnEyeActivity = mnEyeActivity;
        if (introFragment == null) introFragment = new IntroFragment();
        return introFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs each time the view is rebuilt. The feature list is a field, so it is cleared before
        // the three steps are added again, which keeps the count at three instead of growing by
        // three with each rebuild.
        View view = inflater.inflate(R.layout.fragment_intro2, container, false);
        tvActivateMnEye = view.findViewById(R.id.tvActivateMnEye);
        rvFeatures = view.findViewById(R.id.rvFeatures);
        tvStartNow = view.findViewById(R.id.tvStartNow);

        // Make arraylist empty
        mnEyeFeatureArrayList.clear();

        // add features
        mnEyeFeatureArrayList.add(new MnEyeFeature("Step 1", "Point the camera on the page you are studying on your NCERT Textbook (Maths or Science)", R.drawable.ic_insert_emoticon_black_36dp));
        mnEyeFeatureArrayList.add(new MnEyeFeature("Step 2", "Move your camera up/down until you see your textbook clearly", R.drawable.ic_like_after_24dp));
        mnEyeFeatureArrayList.add(new MnEyeFeature("Step 3", "Tap on the screen when you are ready to activate MNEye", R.drawable.ic_share_24dp));

        // initialize adapter
        mnEyeFeatureAdapter = new MnEyeFeatureAdapter(mnEyeFeatureArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFeatures.setLayoutManager(linearLayoutManager);
        rvFeatures.setAdapter(mnEyeFeatureAdapter);

        tvStartNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the static activity field, so this needs getInstance to have been
                // called with a non-null activity.
                mnEyeActivity.resetMnEye();
            }
        });

        return view;
    }

    /**
     * Valid only after onCreateView has run; before that tvActivateMnEye is null and setText
     * throws a NullPointerException.
     */
    public void setTitleText(String title){
        tvActivateMnEye.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears each static only if it still points at this fragment or its activity, so a newer
        // instance registered by getInstance is left alone.
        if (introFragment == this) introFragment = null;
        if (mnEyeActivity == getActivity()) mnEyeActivity = null;
    }
}
