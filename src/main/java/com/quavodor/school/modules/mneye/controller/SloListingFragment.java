/*
 * Shows a vertical list of MnEyeSlo items through SloListingAdapter. getInstance keeps one shared
 * instance and stores the list as a serializable "data" argument. onCreateView starts the adapter
 * on an empty list, so entries appear only once setData copies them in, which must happen after
 * onCreateView.
 */
package com.quavodor.school.modules.mneye.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.mneye.model.data.MnEyeSlo;

import java.util.ArrayList;

public class SloListingFragment extends Fragment {
    private RecyclerView rvSlos;
    /**
     * The adapter holds this same list, so setData refills it in place.
     */
    private ArrayList<MnEyeSlo> sloArrayList = new ArrayList<>();
    private SloListingAdapter sloAdapter;
    public static SloListingFragment sloListingFragment;

    /**
     * A null data argument keeps the arguments from any earlier call.
     */
    public static SloListingFragment getInstance(ArrayList<MnEyeSlo> data) {
        if (sloListingFragment == null) {
            sloListingFragment = new SloListingFragment();
        }
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            sloListingFragment.setArguments(bundle);
        }
        return sloListingFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slo_listing, container, false);
        rvSlos = view.findViewById(R.id.rvSlos);
        sloAdapter = new SloListingAdapter(sloArrayList, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSlos.setLayoutManager(layoutManager);
        rvSlos.setAdapter(sloAdapter);
        return view;
    }

    /**
     * Reloads from the given list, or from the "data" argument set by getInstance when it is null.
     * Needs getArguments() to be non-null in that case and onCreateView to have run so that sloAdapter exists.
     */
    public void setData(ArrayList<MnEyeSlo> data) {
        ArrayList<MnEyeSlo> source = data != null ? data : (ArrayList<MnEyeSlo>) getArguments().getSerializable("data");
        // Clearing and then adding keeps the adapter's list object, so a single
        // notifyDataSetChanged redraws every row.
        sloArrayList.clear();
        sloArrayList.addAll(source);
        sloAdapter.notifyDataSetChanged();
    }
}
