/*
 * Fills testimonial cards in a RecyclerView from a list of testimonials. onCreateViewHolder
 * inflates the card layout into a TestimonialCardViewHolder, and onBindViewHolder copies the
 * feedback, the student name with grade, the school and the profile picture into it. The picture
 * loads through the application's shared image loader. A counter shared by all binds cycles the
 * card header between two colours, so the colour follows the order of bind calls rather than the
 * item position.
 */
package com.quavodor.school.modules.live_class.freemium.controller.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.onlinetution.model.data.TestimonialsData;

import java.util.ArrayList;

public class NewTestimonialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TestimonialsData> testimonialsDataArrayList = new ArrayList<>();
    /**
     * Header colours used in turn; each entry must be in a form Color.parseColor accepts, such as
     * these #RRGGBB strings.
     */
    private String[] color = {"#2B89EA", "#FF7E25"};
    /**
     * Index of the last colour used; starting at -1 makes the first bind advance it to 0.
     */
    private int colorCounter = -1;
    /**
     * Keeps the given list itself rather than a copy, so getItemCount and getItem read its current
     * contents; it must not be null.
     */
    public NewTestimonialAdapter(ArrayList<TestimonialsData> testimonialsDataArrayList) {
        this.testimonialsDataArrayList = testimonialsDataArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_testimonial, null);
        TestimonialCardViewHolder vh1 = new TestimonialCardViewHolder(v1);
        return vh1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TestimonialCardViewHolder holder1 = (TestimonialCardViewHolder) holder;
        // getItem indexes the list directly, so position must lie within the list's current size.
        TestimonialsData testimonialsData = getItem(position);
        holder1.tvDescription.setText(testimonialsData.getFeedbackComment());
        NewProfileData userProfileData = testimonialsData.getUserProfileData();
        // Name, school and picture are set only when a profile is present; the feedback text above
        // is set either way.
        if (userProfileData != null) {
            String firstName = userProfileData.getFirstName();
            if (TextUtils.isEmpty(firstName)) {
                firstName = "";
            }
            String lastName = userProfileData.getLastName();
            if (TextUtils.isEmpty(lastName)) {
                lastName = "";
            }
            // Shows only the first name with the grade; a missing first name becomes empty, so
            // grade 7 gives ", Class 7".
            holder1.tvName.setText(firstName + ", " + "Class " + userProfileData.getGradeName());
            holder1.tvSchool.setText(userProfileData.getSchoolName());
            holder1.profilePic.setImageUrl(userProfileData.getUserImageUrlOriginal(),
                    QuavodorApplication.getInstance().getImageLoader());
        }
        // Alternate the header colour between cards
        colorCounter++;
        // Wraps the counter after the last colour: with two colours it goes 0, 1, then back to 0
        // on the third bind.
        if (colorCounter >= color.length){
            colorCounter = 0;
        }
        holder1.lltop.setBackgroundColor(Color.parseColor(color[colorCounter]));
    }

    @Override
    public int getItemCount() {
        return testimonialsDataArrayList.size();
    }

    private TestimonialsData getItem(int position) {
        return testimonialsDataArrayList.get(position);
    }

    /**
     * Holds the views of a testimonial card.
     */
    public static class TestimonialCardViewHolder extends RecyclerView.ViewHolder {
        public CardView cvTestimonial;
        public NetworkImageView profilePic;
        public TextView tvDescription;
        public TextView tvName;
        public TextView tvSchool;
        public RelativeLayout lltop;

        /**
         * Looks up each card view once by id, so binding reuses these references instead of
         * searching the layout again.
         */
        public TestimonialCardViewHolder(View v) {
            super(v);
            cvTestimonial = (CardView) v.findViewById(R.id.cvTestimonial);
            profilePic = (NetworkImageView) v.findViewById(R.id.profilePic);
            tvDescription = (TextView) v.findViewById(R.id.tvDescription);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvSchool = (TextView) v.findViewById(R.id.tvSchool);
            lltop = (RelativeLayout) v.findViewById(R.id.lltop);
        }
    }

}
