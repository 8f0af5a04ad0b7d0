/*
 * Builds the dashboard's horizontal social cards, each either a Feed or a Challenge entry chosen
 * by flags on its SocialData. A card gets a diagonal two-tone gradient behind its icon, a fixed
 * title and subtitle, and a click handler. The click logs an event and opens the matching activity
 * through BaseActivity.openActivity. Each card is set to a fixed 250dp width with small margins,
 * so several fit side by side in the list.
 */
package com.quavodor.school.modules.dashboard.controller.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.challenge.controller.activities.ChallengerActivity;
import com.quavodor.school.modules.dashboard.model.data.SocialData;
import com.quavodor.school.modules.doubts.controller.activities.NavigationFeedActivity;

import java.util.ArrayList;

public class DashboardSocialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<SocialData> socialDataArrayList;
    Context mContext;

    public DashboardSocialAdapter(Context mContext, ArrayList<SocialData> socialData) {
        this.socialDataArrayList = socialData;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.e_dashboard_social_card, parent, false);
        return new SocialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The feed flag is checked first, so a row with both flags set is drawn as a Feed card. A
        // row with neither flag gets no changes here.
        if (socialDataArrayList.get(position).isFeedAvailable()) {
            SocialViewHolder socialViewHolder = (SocialViewHolder) holder;
            // GradientDrawable spreads the three colors evenly along the bottom-left to top-right
            // line. Repeating the first color keeps it solid up to the midpoint, and only the
            // second half blends into the last color.
            GradientDrawable gradientDrawable =
                    new GradientDrawable(
                            GradientDrawable.Orientation.BL_TR,
                            new int[]{
                                    Color.parseColor(("#6DEA6A")),
                                    Color.parseColor("#6DEA6A"),
                                    Color.parseColor("#2BE5C3"),
                            });
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // The gradient is set as the icon view's background, so the icon drawn on top stays
            // visible over it.
            socialViewHolder.lottieAnimationView.setBackgroundDrawable(gradientDrawable);
            socialViewHolder.tvTitle.setText("FEED");
            socialViewHolder.lottieAnimationView.setImageResource(R.drawable.ic_feed);
            socialViewHolder.tvSubTitle.setText("See what your friends are studying");

            // mContext must be a BaseActivity for the cast in this handler, or the tap throws
            // ClassCastException.
            socialViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Utils.trackWebEngageEvent("Dashboard_Feed");
                    ((BaseActivity)mContext).openActivity(NavigationFeedActivity.class,null);
                }
            });
            // The card width is 250dp converted to pixels for this context's screen density, and
            // its height wraps the content.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    Utils.convertDpToPixel(250f,mContext),
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );
            // The left margin is 2dp here but 4dp on the Challenge card. The other three sides are
            // 4dp on both.
            layoutParams.setMargins(Utils.convertDpToPixel(2f,mContext),Utils.convertDpToPixel(4f,mContext),Utils.convertDpToPixel(4f,mContext),Utils.convertDpToPixel(4f,mContext));
            socialViewHolder.container.setLayoutParams(layoutParams);


        } else if (socialDataArrayList.get(position).isChallangeavailable()) {
            // Same layout as the Feed branch with its own colors, icon, text and destination. Only
            // the left margin differs.
            SocialViewHolder socialViewHolder = (SocialViewHolder) holder;
            GradientDrawable gradientDrawable =
                    new GradientDrawable(
                            GradientDrawable.Orientation.BL_TR,
                            new int[]{
                                    Color.parseColor(("#946CDF")),
                                    Color.parseColor("#946CDF"),
                                    Color.parseColor("#39B4F3"),
                            });
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            socialViewHolder.lottieAnimationView.setBackgroundDrawable(gradientDrawable);
            socialViewHolder.lottieAnimationView.setImageResource(R.drawable.ic_whatshot_grey_700_24dp);
            socialViewHolder.tvTitle.setText("CHALLENGE");
            socialViewHolder.tvSubTitle.setText("Play fun quizzes with your friend");

            socialViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.trackWebEngageEvent("Dashboard_Challenge");
                    ((BaseActivity) mContext).openActivity(ChallengerActivity.class, null);
                }});
            // A fresh LayoutParams is made on each bind, replacing any params the recycled view
            // had before.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    Utils.convertDpToPixel(250f,mContext),
                    RecyclerView.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(Utils.convertDpToPixel(4f,mContext),Utils.convertDpToPixel(4f,mContext),Utils.convertDpToPixel(4f,mContext),Utils.convertDpToPixel(4f,mContext));
            socialViewHolder.container.setLayoutParams(layoutParams);




        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and get() is never reached.
        return socialDataArrayList == null ? 0 : socialDataArrayList.size();
    }

    /**
     * Static, so it holds no reference to the adapter. One view type serves both card kinds.
     */
    public static class SocialViewHolder extends RecyclerView.ViewHolder {
        ImageView lottieAnimationView;
        TextView tvTitle, tvSubTitle;
        CardView container;

        public SocialViewHolder(@NonNull View itemView) {
            super(itemView);
            // The field is a plain ImageView despite its name, and it gets both the gradient
            // background and the icon resource.
            lottieAnimationView = itemView.findViewById(R.id.lottieAnimationView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubTitle = itemView.findViewById(R.id.tvSubTitle);
            container = itemView.findViewById(R.id.container);

        }
    }
}
