/*
 * Shows the details for one SLO from a JSON object: its title, plus a results list built from the
 * object's videos. The JSON travels as a string in the fragment arguments, set by getInstnace or
 * setData. onCreateView parses it and calls showResult once the views and adapter exist.
 * showResult refills three lists in place and hands one of them, headed by a plain MnEyeResults
 * entry, to MnEyeResultAdapter. One instance is kept in a static field and reused until it is
 * destroyed.
 */
package com.quavodor.school.modules.mneye.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.modules.mneye.model.data.MnEyeResult;
import com.quavodor.school.modules.mneye.model.data.MnEyeResults;
import com.quavodor.school.modules.mneye.model.data.MnEyeVideo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SloDetailFragment extends Fragment {
    private TextView tvSloTitle, tvSloTitleBottomSheet;
    private RecyclerView rvResults;
    private MnEyeResultAdapter mnEyeResultAdapter;
    private ArrayList<MnEyeResult> mnEyeResultArrayList = new ArrayList<>();
    private ArrayList<MnEyeVideo> mnEyeVideoArrayList = new ArrayList<>();
    /**
     * This is the list the adapter shows, along with mnEyeVideoArrayList. Both are cleared and
     * refilled rather than reassigned, because the adapter holds these same objects.
     */
    private ArrayList<MnEyeResults> mnEyeResultsArrayList = new ArrayList<>();
    /**
     * Shared instance returned by getInstnace, cleared in onDestroy only while it still points at
     * the instance being destroyed.
     */
    public static SloDetailFragment sloDetailFragment;

    /**
     * Reuses the shared instance, and a null data argument keeps whatever arguments it already
     * had.
     */
    public static SloDetailFragment getInstnace(JSONObject data) {
        if (sloDetailFragment == null) {
            sloDetailFragment = new SloDetailFragment();
        }
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putString("data", data.toString());
            sloDetailFragment.setArguments(bundle);
        }
        return sloDetailFragment;
    }

    /**
     * Stores the JSON as arguments of the shared instance. They are read only in its next
     * onCreateView, since nothing here redraws views already shown.
     */
    public void setData(JSONObject data) {
        if (data!=null){
            Bundle bundle = new Bundle();
            bundle.putString("data", data.toString());
            sloDetailFragment.setArguments(bundle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slo_detail, container, false);
        tvSloTitle = view.findViewById(R.id.tvSloTitle);
        tvSloTitleBottomSheet = view.findViewById(R.id.tvSloTitleBottomSheet);
        rvResults = view.findViewById(R.id.rvResults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter has to exist before showResult runs, because showResult ends by notifying
        // it.
        mnEyeResultAdapter = new MnEyeResultAdapter(mnEyeResultsArrayList, mnEyeVideoArrayList, getActivity());
        rvResults.setAdapter(mnEyeResultAdapter);
        rvResults.setLayoutManager(layoutManager);
        if (getArguments() != null && getArguments().size() > 0) {
            try {
               String jsonString = getArguments().getString("data");
               if (jsonString!=null){
                   JSONObject jsonObject = new JSONObject(jsonString);
                   // A parse error is printed, and the view is still returned with empty lists.
                   showResult(jsonObject);
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Needs onCreateView to have run, because it writes tvSloTitleBottomSheet and notifies
     * mnEyeResultAdapter. If a required key is missing, the JSONException is caught and printed
     * and the adapter is not notified, so the lists may be left cleared or partly filled.
     */
    public void showResult(JSONObject jsonObject){
        mnEyeVideoArrayList.clear();
        mnEyeResultsArrayList.clear();
        mnEyeResultArrayList.clear();
        int videoStudyTime = 0;
        try {
            String curriculumId = jsonObject.getString("curriculumId");
            String gradeId = jsonObject.getString("gradeId");
            String subjectId = jsonObject.getString("subjectId");
            String textbookId = jsonObject.getString("textbookId");
            String chapterId = jsonObject.getString("chapterId");
            String sloId = jsonObject.getString("sloId");
            tvSloTitleBottomSheet.setText(jsonObject.getString("sloTitle"));
            if (jsonObject.has("sloVideos")) {
                JSONArray videos = jsonObject.getJSONArray("sloVideos");
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject videoData = videos.getJSONObject(i);
                    // The domain constant, video_path and the file name or thumbnail are joined
                    // with no separator, so any slashes must already be in the values.
                    String videoPath = CommonConstants.MN_DOMAIN_NAME + videoData.getString("video_path") + videoData.getString("file_name");
                    String thumbPath = CommonConstants.MN_DOMAIN_NAME + videoData.getString("video_path") + videoData.getString("thumbnail");
                    int duration = videoData.optInt("duration", 0);
                    // A missing or zero duration counts as 3. For example, durations 5 and absent
                    // give 5 + 3, plus the extra 3 below, for a total of 11.
                    if (duration == 0) {
                        duration = 3;
                    }
                    videoStudyTime = videoStudyTime + duration;
                    // Videos are numbered from 1 in array order.
                    MnEyeVideo mnEyeVideo = new MnEyeVideo((i + 1), videoData.getString("title"), videoPath, thumbPath);
                    mnEyeVideoArrayList.add(mnEyeVideo);
                }
                // The extra 3 is added once whenever a sloVideos key exists, so an empty array
                // gives 3, the same as having no key.
                videoStudyTime += 3;
            }else {
                videoStudyTime = 3;
            }
            mnEyeResultArrayList.clear();
            // The first of three fixed entries summarises the videos, for example "2 Videos" and
            // "Study Time - 11 mins". Each entry carries the same six ids.
            mnEyeResultArrayList.add(new MnEyeResult("Strengthen this topic", mnEyeVideoArrayList.size() + " Videos", "Study Time - " + videoStudyTime + " mins", curriculumId, gradeId, subjectId, textbookId, chapterId, sloId));
            mnEyeResultArrayList.add(new MnEyeResult("Revision Notes", "Revise before exams", "", curriculumId, gradeId, subjectId, textbookId, chapterId, sloId));
            mnEyeResultArrayList.add(new MnEyeResult("Important Questions", "Go through important Questions from this topic", "", curriculumId, gradeId, subjectId, textbookId, chapterId, sloId));
            mnEyeResultsArrayList.clear();
            // A bare MnEyeResults goes first, so the shown list always has four entries: it plus
            // the three results.
            mnEyeResultsArrayList.add(new MnEyeResults());
            mnEyeResultsArrayList.addAll(mnEyeResultArrayList);
            mnEyeResultAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sloDetailFragment == this) {
            sloDetailFragment = null;
        }
    }


}
