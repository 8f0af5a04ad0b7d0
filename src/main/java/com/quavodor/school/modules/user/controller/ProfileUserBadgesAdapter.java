/*
 * Feeds a grid of badges from the RewardsAndBadges detailed badge list, where each cell shows a
 * badge's name, icon and gold, silver and bronze counts. getView recycles cells through a
 * ViewHolder kept in the view's tag, and setAllBadgesValues then fills the cell, dimming the icon
 * and showing a lock when the badge has nothing available. Because cells are reused, any visual
 * state one badge changes (icon alpha, lock, hidden medal sections) is explicitly set back for the
 * next badge.
 */
package com.quavodor.school.modules.user.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.user.model.data.RewardsAndBadges;
import com.quavodor.school.modules.user.model.data.SpacificBadges;

public class ProfileUserBadgesAdapter extends BaseAdapter {

    private Context context;
    private RewardsAndBadges rewardsAndBadges;

    public ProfileUserBadgesAdapter(Context context,
            RewardsAndBadges rewardsAndBadges) {
        this.context = context;
        this.rewardsAndBadges = rewardsAndBadges;

    }

    @Override
    public int getCount() {
        // The count is read from the shared RewardsAndBadges object on each call, so the grid
        // follows the current size of its detailed badge list.
        return rewardsAndBadges.getDetailedBadges().getAllBadgesList().size();
    }

    @Override
    public SpacificBadges getItem(int position) {
        // Every list element must be a SpacificBadges, or this throws ClassCastException.
        return rewardsAndBadges.getDetailedBadges()
                .getAllBadgesList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and the fragment's click handler uses only the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = null;
        // A new cell is inflated, and its holder stored in the tag, only when there is nothing to
        // recycle; a recycled cell hands back the holder made when it was first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.profile_badges_grid_view_item,
                    null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpacificBadges specificBadges = getItem(position);

        setAllBadgesValues(holder, specificBadges, position);

        // A badge named Autobiographer, in any letter case, hides the bronze and silver sections
        // and both separators, leaving only the gold count. The else branch makes them visible
        // again because a recycled cell may come from such a badge.
        if (specificBadges.getBadgeName().equalsIgnoreCase("Autobiographer")){
            convertView.findViewById(R.id.bronze_ll).setVisibility(View.GONE);
            convertView.findViewById(R.id.silver_ll).setVisibility(View.GONE);
            convertView.findViewById(R.id.separator_first_vv).setVisibility(View.GONE);
            convertView.findViewById(R.id.separator_second_vv).setVisibility(View.GONE);

        }else {
            convertView.findViewById(R.id.bronze_ll).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.silver_ll).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.separator_first_vv).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.separator_second_vv).setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    private void setAllBadgesValues(ViewHolder holder,
            SpacificBadges specificBadges, int position) {
        AlphaAnimation alpha;
        holder.badgeTitle.setText(specificBadges.getBadgeName());
        holder.badgeIcon.setImageResource(specificBadges.getBadgeInfo()
                .getIconId());
        holder.badgeIconLock.setVisibility(View.GONE);
        
        
        // A zero-duration 1.0-to-1.0 animation with fill-after resets the icon to fully opaque,
        // undoing the 0.15 dimming that a recycled cell may still carry.
        alpha = new AlphaAnimation(1F,1F);
        alpha.setDuration(0);
        alpha.setFillAfter(true);
        holder.badgeIcon.startAnimation(alpha);
        
        holder.badgeIconLock.setVisibility(View.GONE);
        // A badge with nothing available is drawn at 15% opacity with the lock icon shown over it.
        if(!specificBadges.getBadgeInfo().isAnyBadgesAvailble()){
            alpha = new AlphaAnimation(0.15F, 0.15F);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
                holder.badgeIcon.startAnimation(alpha);
                holder.badgeIconLock.setVisibility(View.VISIBLE);
        }
        // Each count becomes text by concatenation with an empty string, so a bronze count of 3
        // displays as "3".
        holder.badgeBronzeCount.setText(specificBadges.getBronze()+"");

        holder.badgeGoldCount.setText(specificBadges.getGold()+"");

        holder.badgeSilverCount.setText(specificBadges.getSilver()+"");
    }

    /**
     * Holds the cell's subviews, which are looked up once when the cell is inflated so that
     * recycled cells skip repeated findViewById calls.
     */
    private class ViewHolder {
        public TextView badgeTitle;
        public TextView badgeGoldCount;
        public TextView badgeSilverCount;
        public TextView badgeBronzeCount;
        public ImageView badgeIcon;
        public ImageView badgeIconLock;
        public LinearLayout all_badges_count_container;
        public ViewHolder(View view) {
            badgeTitle = (TextView) view.findViewById(R.id.tv_badge_title);
            badgeGoldCount = (TextView) view
                    .findViewById(R.id.tv_badges_gold_count);

            badgeSilverCount = (TextView) view
                    .findViewById(R.id.tv_badges_silver_count);

            badgeBronzeCount = (TextView) view
                    .findViewById(R.id.tv_badges_bronze_count);
            badgeIcon = (ImageView) view.findViewById(R.id.img_badge_icon);

            badgeIconLock = (ImageView) view
                    .findViewById(R.id.img_badge_icon_lock);

            all_badges_count_container = (LinearLayout) view.findViewById(R.id.all_badges_count_container);
        }
    }
}
