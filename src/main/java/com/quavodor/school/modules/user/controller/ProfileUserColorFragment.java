/*
 * Lets the user pick a profile color theme from a paged carousel. loadTheme uses the theme list
 * cached in shared preferences. When nothing is cached and the device is online, it asks the
 * server through UserManager instead, and the answer arrives in onAPIResponse, which caches it and
 * stores it on the application. Either path ends in setThemeColorToAdapter, which reads the list
 * back from QuavodorApplication, builds the pager and keeps the color name label and top bar in
 * step with the selected page. The theme map is keyed by Integer and looked up by page position.
 */
package com.quavodor.school.modules.user.controller;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.user.model.data.Theme;
import com.quavodor.school.modules.user.model.manager.UserManager;
import com.quavodor.school.modules.user.model.parser.UserParser;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.NetworkUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;

import org.json.JSONException;

public class ProfileUserColorFragment extends Fragment implements
		OnAPIResponseListener {

	private ViewPager mViewPager;
	ImageView ivUserImage;
	int id;
	public static MediaPlayer mp1;
	public Boolean isOnboarding;
	private HashMap<Integer, Theme> theme_list;
	private TextView title_skip_tv;
	public ProgressBar progressBar;
	private RelativeLayout rlTopBar;
	private TextView colorNameTv;
	private static final int PAGE_MARGIN = 50;
	public ImageView imageView;

	public ViewPager getViewPager() {
		return this.mViewPager;
	}

	public static ProfileUserColorFragment newInstance(String title) {
		ProfileUserColorFragment fragment = new ProfileUserColorFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isOnboarding comes from the hosting activity's intent, defaults to true when the extra
		// is absent, and is passed on to the pager adapter.
		isOnboarding = getActivity().getIntent().getExtras()
				.getBoolean("isOnboarding", true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.s_profile_color_your_profile_main, container, false);

		ivUserImage = (ImageView) view.findViewById(R.id.profile_pic);
		ivUserImage.setImageBitmap(CommonUtils.cirCularBitMap(QuavodorApplication.getInstance()
				.getUserProfilePicBitmap()));

		title_skip_tv = (TextView) view.findViewById(R.id.title_skip_tv);
		rlTopBar = (RelativeLayout) view.findViewById(R.id.theme_selection_ll);
		colorNameTv = (TextView) view.findViewById(R.id.color_name_tv);

		// The pager is taken from the PagerContainer1 wrapper rather than found directly in the
		// layout.
		mViewPager = ((PagerContainer1) view.findViewById(R.id.pager_container1)).getViewPager();
		progressBar = (ProgressBar) view.findViewById(R.id.s_theme_progressBar);

		loadTheme();

		return view;

	}

	private void loadTheme() {
		HashMap<Integer, Theme> theme_data = SharedPrefUtils
				.getProfileColorListCachedObject(getActivity());
		// The server is asked only when nothing is cached and the device is connected; with a
		// cache, the server is not contacted.
		if (theme_data == null && NetworkUtils.isConnected(getActivity())) {
			UserManager userManager = new UserManager(new UserParser(), this);
			// onAPIResponse matches on this tag to recognise the theme list answer.
			userManager.getThemeColorsList("GET_THEME_COLORLIST");
		} else {
			hideProgressBar();
			// When the device is offline and nothing is cached, the progress bar is resized and
			// the pager is left without an adapter.
			if (theme_data == null) return;
			QuavodorApplication.getInstance().setTheme_list(theme_data);
			setThemeColorToAdapter();
		}
	}

	public void setThemeColorToAdapter() {

		// The list is read from the application, not passed in, so setTheme_list must be called
		// first, as both loadTheme and onAPIResponse do.
		theme_list = QuavodorApplication.getInstance().getTheme_list();
		ProfileColorYourProfileViewPagerAdapter adapter = new ProfileColorYourProfileViewPagerAdapter(
				ProfileUserColorFragment.this.getActivity(), isOnboarding,
				progressBar);
		mViewPager.setAdapter(adapter);
		// Three pages on each side are kept alive, pages sit 50 pixels apart, and children may
		// draw outside the pager's bounds.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setPageMargin(PAGE_MARGIN);
		mViewPager.setClipChildren(false);
		// The pager opens on page 1. The label is set by hand here because the page listener is
		// attached only afterwards, so theme_list must hold key 1.
		mViewPager.setCurrentItem(1);
		colorNameTv.setText(theme_list.get(1).getName());
		colorNameTv.setTextColor(Color.parseColor(theme_list.get(1).getRgb()));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// The page position is used directly as the map key, so the keys must cover the
				// same range as the pages. Color.parseColor turns the stored rgb string into a
				// color int for both the label and the top bar.
				colorNameTv.setText(theme_list.get(position).getName());
				colorNameTv.setTextColor(Color.parseColor(theme_list.get(position).getRgb()));
				rlTopBar.setBackgroundColor(Color.parseColor((theme_list.get(position).getRgb())));
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
	}

	public void hideProgressBar() {
		if (progressBar != null) {
			// The bar is not hidden; it gets full width and a height from
			// CommonUtils.convertPixelsToDp(10.0f) as LinearLayout params. A null bar, before
			// onCreateView has run, is skipped.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) CommonUtils.convertPixelsToDp(10.0f,
							ProfileUserColorFragment.this.getActivity()));

			progressBar.setLayoutParams(param);

		}
	}



	/**
	 * Server and parsing errors are ignored, so the progress bar keeps its size and the pager
	 * stays empty.
	 */
	@Override
	public void onInternalServerError(String tag, String error) {
	}

	@Override
	public void onAPIParsingException(JSONException exception, String tag) {
	}

	@Override
	public void onAPIResponse(AppData appData, String tag) {

		// Only successful answers carrying data are handled, and only for the theme list tag; an
		// empty map is ignored like a failure.
		if (appData != null && appData.isSucceeded() && appData.getData() != null){
			if (tag.equals("GET_THEME_COLORLIST")) {
                HashMap<Integer, Theme> result = (HashMap<Integer, Theme>) appData.getData();
                if (result != null && result.size() > 0) {
                    hideProgressBar();
                    QuavodorApplication.getInstance().setTheme_list(result);
                    // Writing the result to shared preferences lets later visits take the cached
                    // path in loadTheme without contacting the server.
                    SharedPrefUtils.writeProfileColorList(
                            result, QuavodorApplication
                                    .getInstance().getApplicationContext());
                    setThemeColorToAdapter();
                }
            }
		}
	}

}
