/*
 * One page of the intro pager. It shows the title and Lottie animation chosen by its position
 * argument, and plays the animation once each time the page becomes visible. newInstance stores
 * the index in the arguments, onCreate reads it back, and onCreateView uses it to index the two
 * arrays.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.quavodor.school.R;

public class IntroFragment extends Fragment {

    private static final String INDEX = "index";
    private int position;
    /**
     * Both arrays are indexed by position and must keep the same order as SCREENS; an index
     * outside 0 to 4 fails in onCreateView.
     */
    private String[] titleArray = new String[]{"Your perfect study partner", "All subjects covered", "Live classes with\nthe best teachers", "Become doubt-free", "Unlimited tests and powerful reports"};
    private String[] animationJson = new String[]{"lottie/screen1anim.json", "lottie/screen2anim.json", "lottie/screen3anim.json", "lottie/screen4anim.json", "lottie/screen5anim.json"};
    private LottieAnimationView animationView;

    interface SCREENS {
        public int STUDY_PARTNER = 0;
        public int ALL_SUBJECTS = 1;
        public int LIVE_CLASS = 2;
        public int DOUBT = 3;
        public int TEST_REPORT = 4;
    }

    public static IntroFragment newInstance(int index) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, position stays 0, the first screen.
            position = getArguments().getInt(INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro, container, false);

        animationView = v.findViewById(R.id.animation_view);
        TextView title = v.findViewById(R.id.title);
        title.setText(titleArray[position]);
        animationView.setAnimation(animationJson[position]);

        // The first screen starts its animation here, because a visibility call made before the
        // view exists finds animationView null and does nothing.
        if (position == SCREENS.STUDY_PARTNER) {
            animationView.setProgress(0f);
            animationView.loop(false);
            animationView.playAnimation();
        }

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (animationView != null) {
            if (isVisibleToUser) {
                animationView.setProgress(0f);
                animationView.loop(false);
                animationView.playAnimation();
            } else {
                animationView.cancelAnimation();
            }
        }
    }
}
