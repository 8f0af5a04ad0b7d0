/*
 * Dialog fragment that explains one profile badge: its name in the header and, for the gold,
 * silver and bronze levels, the icon and the condition for earning it. newInstance puts the badge
 * index in the arguments, onCreate reads it back, and onCreateView fills the header and a footer
 * from the index-aligned tables below, wrapping the footer in a ScrollView inside rootContainer.
 * The header color is the one passed to newInstance, or the saved profile theme color when that is
 * zero.
 */
package com.quavodor.school.modules.user.controller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quavodor.school.R;
import com.quavodor.school.utils.SharedPrefUtils;

public class BadgeInDetailFragment extends DialogFragment {

    ListView detailListView;
    /**
     * Row index into badgesNames, badges_icon_ids and howToGetBadge; valid values are 0 to 6, and
     * it stays 0 when the fragment has no arguments.
     */
    private int mBadgeIndex;
    private final static String ARG_BADGE_INDEX = "BadgeIndex";
    ArrayAdapter<String> adapter;


    /**
     * Row i of each table below describes the same badge, so adding a badge means adding a row to
     * all three.
     */
    private String[] badgesNames = {"Dedicated", "Studious", "Enthusiast", "Fun Learner", "Well Connected",
            "Enlightened", "Autobiographer"};

    /**
     * Columns are the gold, silver, bronze and no-badge icons; this dialog reads only the first
     * three.
     */
    private int[][] badges_icon_ids = {
            {R.drawable.dedicated_gold, R.drawable.dedicated_silver, R.drawable.dedicated_bronze, R.drawable.dedicated_no_badge},
            {R.drawable.studious_gold, R.drawable.studious_silver, R.drawable.studious_bronze, R.drawable.studious_no_badge},
            {R.drawable.enthusiast_gold, R.drawable.enthusiast_silver, R.drawable.enthusiast_bronze, R.drawable.enthusiast_no_badge},
            {R.drawable.fun_learner_gold, R.drawable.fun_learner_silver, R.drawable.fun_learner_bronze, R.drawable.fun_learner_no_badge},
            {R.drawable.well_connected_gold, R.drawable.well_connected_silver, R.drawable.well_connected_bronze, R.drawable.well_connected_no_badge},
            {R.drawable.enlightened_gold, R.drawable.enlightened_silver, R.drawable.enlightened_bronze, R.drawable.enlighten_no_badge},
            {R.drawable.autobiographer_gold, R.drawable.autobiographer_silver, R.drawable.autobiographer_bronze, R.drawable.autobiaographer_no_badges},
    };


    /**
     * Columns are the gold, silver and bronze conditions; the last badge has one condition and
     * empty texts for the other two.
     */
    private String[][] howToGetBadge = {
            {"Study 10 Topics in a day", "Study 5 Topics in a day", "Study 2 Topics in a day"},
            {"Complete 40 chapters in this class", "Complete 20 chapters in this class", "Complete 8 chapters in this class"},
            {"Login 16 times a month", "Login 8 times a month", "Login 4 times a month"},
            {"Complete 20 activities in a day", "Complete 10 activities in a day", "Complete 5 activities in a day"},
            {"When 20 students invited by you join Quavodor", "When 10 students invited by you join Quavodor", "When 5 students invited by you join Quavodor"},
            {"When you have a total of 8 Expert thumbs up on answers posted by you",
                    "When you have a total of 4 Expert thumbs up on answers posted by you",
                    "When you have a total of 2 Expert thumbs up on answers posted by you"},
            {"Complete profile information to earn this badge", "", ""}
    };

    /**
     * Static, so every instance shares it and it holds the color from the most recent newInstance
     * call; 0 means no color was given.
     */
    private static int themeColorBadges = 0;

    public BadgeInDetailFragment() {
    }

    /**
     * The index goes into the arguments, which the fragment keeps across recreation, while the
     * color goes into the static field.
     */
    public static BadgeInDetailFragment newInstance(int badgeIndex, int themeColor) {
        themeColorBadges = themeColor;
        BadgeInDetailFragment fragment = new BadgeInDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BADGE_INDEX, badgeIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBadgeIndex = getArguments().getInt(ARG_BADGE_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the dialog's title bar; requestFeature must run before the window's content is
        // set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_badge_in_detail, container, false);

        RelativeLayout badges_header = (RelativeLayout) view.findViewById(R.id.rlTopHeader);

        if (themeColorBadges != 0) {
            badges_header.setBackgroundColor(themeColorBadges);
        } else {
            // The saved theme color is a string that Color.parseColor must accept, such as a
            // #RRGGBB value; anything else makes it throw.
            int themecolor = Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(getActivity()));
            badges_header.setBackgroundColor(themecolor);
        }

        ImageView img_close_dialog = (ImageView) view.findViewById(R.id.img_close_dialog);
        img_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_badgesName_heading = (TextView) view.findViewById(R.id.tv_badgesName_heading);


        tv_badgesName_heading.setText(badgesNames[mBadgeIndex] + " Badge");


        LayoutInflater inflaterObj = getActivity().getLayoutInflater();
        // The footer is inflated without a parent, so the ScrollView it is added to below becomes
        // its parent.
        View footer = inflaterObj.inflate(R.layout.e_profile_badges_in_detail_footer, null);


        ImageView img_view_gold = (ImageView) footer.findViewById(R.id.imageViewGold);
        img_view_gold.setImageResource(badges_icon_ids[mBadgeIndex][0]);

        ImageView img_view_silver = (ImageView) footer.findViewById(R.id.imageViewSilver);
        img_view_silver.setImageResource(badges_icon_ids[mBadgeIndex][1]);

        ImageView img_view_bronze = (ImageView) footer.findViewById(R.id.imageViewBronze);
        img_view_bronze.setImageResource(badges_icon_ids[mBadgeIndex][2]);

        // The profile badge has only a single level
        if (mBadgeIndex == 6) {
            // Only the images are hidden; the silver and bronze texts are still set, to the empty
            // strings of that row.
            img_view_silver.setVisibility(View.GONE);
            img_view_bronze.setVisibility(View.GONE);
        }

        TextView tv_gold = (TextView) footer.findViewById(R.id.textViewGold);
        tv_gold.setText(howToGetBadge[mBadgeIndex][0]);

        TextView tv_silver = (TextView) footer.findViewById(R.id.textViewSilver);
        tv_silver.setText(howToGetBadge[mBadgeIndex][1]);

        TextView tv_bronze = (TextView) footer.findViewById(R.id.textViewBronze);
        tv_bronze.setText(howToGetBadge[mBadgeIndex][2]);

        LinearLayout rootContainer = (LinearLayout) view.findViewById(R.id.rootContainer);
        // Wrapping the footer in a ScrollView lets long conditions scroll inside the dialog; the
        // ScrollView is added to rootContainer at runtime.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.addView(footer);
        rootContainer.addView(scroll);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
