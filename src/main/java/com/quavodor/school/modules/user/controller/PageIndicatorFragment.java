/*
 * Shows one page of the profile rank pager: either the user's rank with its in-class line, or the
 * school name and address, chosen by the page index stored in the fragment's arguments.
 * newInstance builds the fragment and also writes the rank array, school array and theme color
 * into static fields, so every instance reads whatever the latest call passed. onCreateView reads
 * those statics to fill and color the views. setTheme recolors the same two views later, so it
 * needs onCreateView to have run first. A padded text string is kept per instance and survives
 * recreation through onSaveInstanceState and onCreate.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.utils.SharedPrefUtils;

/**
 * Defines design for User Rank Page Indicator Fragment
 */
public final class PageIndicatorFragment extends Fragment {
    /**
     * Bundle key for the repeated content string, saved in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String KEY_CONTENT = "TestFragment:Content";
    /**
     * Argument key under which the page index passed to newInstance is kept.
     */
    private static final String KEY_PAGE = "PageIndicatorFragment:Page";
    /**
     * Shared by all instances; only indexes 0 and 1 are read in onCreateView, as the rank value
     * and class line or as the school name and address.
     */
    private static String[] userRankData, userSchoolData;
    public TextView rank_tv,school_name_tv;
    private String mContent = "???";
    private TextView rank_in_class_tv,school_address;


    /**
     * Color string given to newInstance and parsed with Color.parseColor in onCreateView, so it
     * must be a form that method accepts, such as "#RRGGBB".
     */
    private static String default_color_theme;

    public static PageIndicatorFragment newInstance(String content , String[] userRankdata,String[] userSchoolData,
    		int page, String default_color) {
        PageIndicatorFragment fragment = new PageIndicatorFragment();

        // Repeats content 20 times with single spaces and then drops the trailing space: "This"
        // becomes twenty words joined by 19 spaces, 99 characters in all.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 20; i++) {
        	builder.append(content).append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        fragment.mContent = builder.toString();

        // These are static assignments, so creating a later fragment replaces the data every
        // existing instance sees when it next builds its view.
        PageIndicatorFragment.userRankData = userRankdata;
        PageIndicatorFragment.userSchoolData=userSchoolData;
        PageIndicatorFragment.default_color_theme = default_color;
        Bundle args = new Bundle();
        args.putInt(KEY_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container ,
                             Bundle savedInstanceState) {

        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater2.inflate(R.layout.profile_user_rank_page_indicator, null);
        rank_tv = (TextView) v.findViewById(R.id.rank_tv);
        rank_in_class_tv = (TextView) v.findViewById(R.id.rank_in_class_tv);
        school_name_tv = (TextView) v.findViewById(R.id.school_name_tv);
        school_address = (TextView) v.findViewById(R.id.school_address_tv);
        
        // With school data present, page 0 is the school page and any other page is the rank page;
        // without school data the order flips, so the single page shown in that case is the rank
        // page.
        int page = getArguments().getInt(KEY_PAGE);
        if (userSchoolData != null) {
			if (page == 0) {
				rank_tv.setVisibility(View.GONE);
				rank_in_class_tv.setVisibility(View.INVISIBLE);
				school_name_tv.setVisibility(View.VISIBLE);
				school_address.setVisibility(View.VISIBLE);

				// Any exception here, such as a null array or one shorter than two entries, is
				// caught and leaves the remaining text as inflated.
				try {
					school_name_tv.setText(userSchoolData[0]);
					school_address.setText(userSchoolData[1]);
				} catch (Exception e) {

				}
			} else {
				rank_tv.setVisibility(View.VISIBLE);
				rank_in_class_tv.setVisibility(View.VISIBLE);
				school_name_tv.setVisibility(View.GONE);
				school_address.setVisibility(View.GONE);
				try {
					// The value is trimmed before the prefix is added, so " 12 " shows as "#12".
					rank_tv.setText("#"
							+ userRankData[0]
							.trim());
					rank_in_class_tv.setText(userRankData[1]);
				} catch (Exception e) {

				}
			}

		} else {
			if (page == 0) {
				rank_tv.setVisibility(View.VISIBLE);
				rank_in_class_tv.setVisibility(View.VISIBLE);
				school_name_tv.setVisibility(View.GONE);
				school_address.setVisibility(View.GONE);
				try {
					rank_tv.setText("#"
							+ userRankData[0]
							.trim());
					rank_in_class_tv.setText(userRankData[1]);
				} catch (Exception e) {

				}
			} else {
				rank_tv.setVisibility(View.GONE);
				rank_in_class_tv.setVisibility(View.INVISIBLE);
				school_name_tv.setVisibility(View.VISIBLE);
				school_address.setVisibility(View.VISIBLE);

				try {
					school_name_tv.setText(userSchoolData[0]);
					school_address.setText(userSchoolData[1]);
				} catch (Exception e) {

				}
			}
		}

        Color.parseColor(SharedPrefUtils.getUserProfileThemeColor(getActivity()));


        // If the theme string is null or cannot be parsed, the exception reaches the catch below
        // and the hosting activity is finished.
        try {
            if (rank_tv != null) {
                MLog.e("DEBUG123-", "default:::::::::::::::textView" + rank_tv);
                MLog.e("DEBUG123-", "default:::::::::::::::textView+color" + default_color_theme);
                rank_tv.setTextColor(Color.parseColor(default_color_theme));
                rank_tv.invalidate();
            }
            if (school_name_tv != null) {
            	school_name_tv.setTextColor(Color.parseColor(default_color_theme));
            	school_name_tv.invalidate();
            }

        } catch (Exception e) {
            getActivity().finish();
        }
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
        return v;
    }

    /**
     * Applies an already resolved color int to the rank and school-name views; before onCreateView
     * has run, these fields are still null.
     */
    public void setTheme(int color) {
        System.out.println("setColorrr==" + this);
        rank_tv.setTextColor(color);
        rank_tv.invalidate();
        school_name_tv.setTextColor(color);
        school_name_tv.invalidate();
    }

    /**
     * Persists the content string so onCreate can restore it when the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
    }
}
