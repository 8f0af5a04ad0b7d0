/*
 * Fills a ViewPager with one banner per upcoming class. Each banner shows a thumbnail, a title and
 * a start date with an ordinal day suffix. Each page object is the inflated view itself: it is
 * added to the container in instantiateItem and removed in destroyItem. updateUpcomingDataList
 * swaps the whole list, and getItemPosition then forces every page to be rebuilt.
 * getCurrentSessionData lets callers read the class shown at a page position without risking an
 * index error.
 */
package com.quavodor.school.modules.dashboard.controller;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.dashboard.model.data.UpcomingClassData;
import com.quavodor.school.modules.onlinetution.model.util.SessionUtil;

import java.util.List;

public class DashboardViewPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private List<UpcomingClassData> mUpcomingSessionsList;
    public DashboardViewPagerAdapter(Context context, List<UpcomingClassData> images) {
        mContext = context;
        mUpcomingSessionsList = images;

    }

    @Override
    public int getCount() {
        // Both a null list and an empty list give zero pages, so the pager shows nothing instead
        // of failing.
        return mUpcomingSessionsList!=null && mUpcomingSessionsList.size() > 0 ? mUpcomingSessionsList.size() : 0;
    }

    /**
     * getItemPosition returns POSITION_NONE, so pages already built are rebuilt from the new list
     * along with the page count.
     */
    public void updateUpcomingDataList(List<UpcomingClassData> sessionsList) {
        mUpcomingSessionsList = sessionsList;
        notifyDataSetChanged();
    }

    public UpcomingClassData getCurrentSessionData(int position){
        // Returns null for a null list or an out-of-range position, such as -1 or one past the
        // end, instead of throwing.
        return mUpcomingSessionsList != null && position >= 0 && position < mUpcomingSessionsList.size()
                ? mUpcomingSessionsList.get(position) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(final ViewGroup container, int position) {
        // The view is inflated with attachToRoot false. It is added to the container explicitly
        // further down, and destroyItem removes it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.m_dashboard_view_pager_layout, container, false);
        UpcomingClassViewHolder viewHolder= new UpcomingClassViewHolder(view);
        setImageOnView(position, viewHolder);
        viewHolder.chapterNameBannerTv.setText(mUpcomingSessionsList.get(position).getTitle());
        setDate(position, viewHolder);
        container.addView(view);
        return view;
    }
    public class UpcomingClassViewHolder {
        private ImageView upComingClassesIv;
        private TextView chapterNameBannerTv;
        private TextView dateBannerTv;

        public UpcomingClassViewHolder(View view) {
            upComingClassesIv = (ImageView) view.findViewById(R.id.upcomingClassesIv);
            chapterNameBannerTv = (TextView) view.findViewById(R.id.chapterNameBannerTv);
            dateBannerTv = (TextView) view.findViewById(R.id.dateBannerTv);
        }
    }

    private void setDate(int position, UpcomingClassViewHolder viewHolder) {
        // The formatted start time is split on spaces. It must yield at least three parts (day,
        // month, year), or the indexing below throws.
        String[] dateArr = SessionUtil.getDate(mUpcomingSessionsList.get(position).getStartTime(),"dd MMM yyyy").split(" ");
        // Day 1, 21 and 31 get st, day 2 and 22 get nd, and day 3 and 23 get rd. Every other day,
        // including 11, 12 and 13, falls to th.
        switch (dateArr[0]) {
            case "1":
            case "21":
            case "31":
                // Each suffix ends with a space, because the day and month are joined below with
                // no separator of their own.
                dateArr[0]  = dateArr[0] + "st ";
                break;
            case "2":
            case "22":
                dateArr[0]  = dateArr[0] + "nd ";
                break;
            case "3":
            case "23":
                dateArr[0]  = dateArr[0] + "rd ";
                break;
            default:
                dateArr[0]  = dateArr[0] + "th ";
                break;
        }
        // For example, day 22 becomes "22nd ". The month follows it, then a comma and space, then
        // the year.
        String date = dateArr[0]+dateArr[1]+", "+dateArr[2];
        viewHolder.dateBannerTv.setText(date);
    }

    private void setImageOnView(int position, UpcomingClassViewHolder viewHolder) {
        String imgUrl = mUpcomingSessionsList.get(position).getThumbNailImgUrl();
        // A null URL leaves the layout's own image in place.
        if (imgUrl != null) {
            // The marker value "DefaultImage" shows only the local fallback drawable, and no
            // network request is made.
            if (imgUrl.equals("DefaultImage")) {
                viewHolder.upComingClassesIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fallback_dashboard_top));
            } else {
                // The fallback is set first so it shows while the URL is handed to
                // Utils.fetchImageFromNetwork for this view.
                viewHolder.upComingClassesIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.fallback_dashboard_top));
                Utils.fetchImageFromNetwork(imgUrl, viewHolder.upComingClassesIv);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
