/*
 * Shows testimonial cards in a RecyclerView. Each item's description, name and school go into text
 * views, and its profile-picture URL is loaded through the application's shared Volley
 * ImageLoader. Every row uses one layout and one view-holder type, and the list given to the
 * constructor is read directly as the data source.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.modules.content.model.data.TestimonialData;

import java.util.ArrayList;

public class TestimonialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<TestimonialData> TestimonialArrayList = new ArrayList<>();

    public TestimonialAdapter(ArrayList<TestimonialData> TestimonialArrayList) {
        // The given list replaces the field's empty default and is kept by reference, so outside
        // changes appear once the adapter is notified.
        this.TestimonialArrayList = TestimonialArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Inflating with a null parent means the layout root's layout_ attributes are not applied
        // to the card.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_testimonial, null);
        return new TestimonialCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The cast holds because onCreateViewHolder only ever creates TestimonialCardViewHolder.
        TestimonialCardViewHolder testimonialViewHolder = (TestimonialCardViewHolder) viewHolder;
        TestimonialData testimonialDataList = getItem(position);
        testimonialViewHolder.tvDescription.setText(testimonialDataList.getDesc());
        testimonialViewHolder.tvName.setText(testimonialDataList.getName());
        testimonialViewHolder.tvSchool.setText(testimonialDataList.getSchool());
        // NetworkImageView fetches the image itself, and passing the shared loader lets every row
        // use one loader and its cache.
        testimonialViewHolder.profilePic.setImageUrl(testimonialDataList.getProfilePic(), QuavodorApplication.getInstance().getImageLoader());

    }

    @Override
    public int getItemCount() {
        return TestimonialArrayList.size();
    }

    public static class TestimonialCardViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDescription;
        public TextView tvName;
        public TextView tvSchool;
        public NetworkImageView profilePic;
        public CardView cvChatwithus;

        /**
         * Looks up every child view once per holder, so binding only has to set values.
         */
        public TestimonialCardViewHolder(View itemView) {
            super(itemView);

            cvChatwithus = itemView.findViewById(R.id.cvChatwithus);
            profilePic = itemView.findViewById(R.id.profilePic);
            tvDescription =  itemView.findViewById(R.id.tvDescription);
            tvName =  itemView.findViewById(R.id.tvName);
            tvSchool =  itemView.findViewById(R.id.tvSchool);
        }
    }

    private TestimonialData getItem(int position) {
        // The position comes from RecyclerView and stays within getItemCount, which reads the same
        // list.
        return TestimonialArrayList.get(position);
    }
}
