/*
 * Shows one chapter's videos as a grid with a concept section and an NCERT section, and opens the
 * player or an access prompt when a video is tapped. onCreate reads the chapter, subject and
 * textbook ids and the access flags from the arguments set by newInstance. onCreateView binds the
 * views and starts the fetch, passing this fragment as the listener. onAPIResponse splits the
 * result by feature id, removes duplicates, sorts, and builds a flat list with headers for the
 * adapter. The static counts are written on every load, so they hold the figures from whichever
 * instance loaded last.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterVideoListActivity;
import com.quavodor.school.modules.content.controller.adapters.ChapterVideosAdapter;
import com.quavodor.school.modules.content.model.data.ChapterVideoDetail;
import com.quavodor.school.modules.content.model.data.ChapterVideoItem;
import com.quavodor.school.modules.content.model.data.ChapterVideoItemData;
import com.quavodor.school.modules.content.model.data.DataBundle;
import com.quavodor.school.modules.content.model.manager.ChapterVideoManager;
import com.quavodor.school.modules.content.model.parser.ChapterVideoParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.SharedPrefUtils;
import com.webengage.sdk.android.WebEngage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Acts as the click listener for the adapter's video items and as the response listener for the
 * chapter video request.
 */
public class FragmentChapterVideoList extends Fragment
        implements ChapterVideosAdapter.ChapterVideoClickListener, OnAPIResponseListener {
    private String mChapterId;
    private String mSubjectId;
    private RecyclerView concept_vdo_RV;
    private TextView no_vdo_tv;
    /**
     * Flat list the adapter shows: each non-empty section adds a header item followed by its
     * videos, so the positions here match the grid's positions.
     */
    private List<ChapterVideoItem> chapterVideoItemList = new ArrayList<>();
    private ArrayList<ChapterVideoDetail> conceptVideoList;
    private ArrayList<ChapterVideoDetail> ncertVideoList;
    /**
     * Rebuilt on each click as the player's playlist, always concept videos first and then NCERT
     * videos.
     */
    private ArrayList<ChapterVideoDetail> allVideoList = new ArrayList<>();
    private ProgressBar mProgressBar;
    private ArrayList<ChapterVideoDetail> chapterVideoArrayList;
    private String mTextBookId;
    private ChapterVideosAdapter conceptVideoAdapter;
    private ChapterVideosAdapter ncertVideoAdapter;
    /**
     * Static, so every instance writes to the same value; set to 0 when a load has no concept
     * videos.
     */
    public static int conceptVideosCount;
    public static int ncertVideosCount;
    private ChapterVideosAdapter chapterVideosAdapter;
    /**
     * Starts at 2 for phones; initializeLayoutManagerForTablet10Inch changes it to 4, and the span
     * lookups read it at layout time.
     */
    private int SPAN_COUNT = 2;
    private String chapterName;
    /**
     * A value of 0 locks concept videos behind the access prompt in onVideoClick; NCERT videos are
     * not checked against it.
     */
    private int hasAccess;
    private int hasLp;

    public FragmentChapterVideoList() {
        // Required empty public constructor
    }

    /**
     * Puts the DataBundle values under the keys onCreate reads back, so the key strings in both
     * methods must stay identical, including "chapter1d".
     */
    public static FragmentChapterVideoList newInstance(DataBundle dataBundle) {
        FragmentChapterVideoList fragment = new FragmentChapterVideoList();
        Bundle args = new Bundle();
        args.putString("chapter1d", dataBundle.getChapterId());
        args.putString("subjectId", dataBundle.getSubjectId());
        args.putString("textbookID", dataBundle.getTextbookId());
        args.putString("passedChapterName", dataBundle.getChapterName());
        args.putInt("hasAccess", dataBundle.getHasAccess());
        args.putInt("hasLp", dataBundle.getHasLp());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every id stays null and the access flags stay 0, and
        // fetchChapterVideosList would then fail when it parses the chapter id.
        if (getArguments() != null) {
            mChapterId = getArguments().getString("chapter1d");
            mSubjectId = getArguments().getString("subjectId");
            mTextBookId = getArguments().getString("textbookID");
            chapterName = getArguments().getString("passedChapterName");
            hasAccess = getArguments().getInt("hasAccess");
            hasLp = getArguments().getInt("hasLp");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_video, container, false);
        // initUi must run before the fetch, because the response callback uses the bound views and
        // the progress bar.
        initUi(view);
        fetchChapterVideosList();
        return view;
    }

    private void initUi(View view) {
        concept_vdo_RV = (RecyclerView) view.findViewById(R.id.concept_vdo_RV);
        no_vdo_tv = (TextView) view.findViewById(R.id.no_vdo_tv);
        mProgressBar = view.findViewById(R.id.progressBar);
        // Emptied here so that chapterVideoArrayList is not null before the response replaces it.
        chapterVideoArrayList = new ArrayList<>();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the screen event only when the fragment becomes visible and the host is
        // ActivitySubjectDetail; other hosts send nothing.
        if (isVisibleToUser) {
            if (getActivity() instanceof ActivitySubjectDetail)
                WebEngage.get().analytics().screenNavigated("Subject_Chapter_Video_Screen");

        }
    }

    private void fetchChapterVideosList() {
        ((BaseActivity) getActivity()).showProgressBar(mProgressBar);
        // The chapter id must be an integer string, or Integer.parseInt throws
        // NumberFormatException before any request is made.
        ChapterVideoManager chapterVideoManager = new ChapterVideoManager(
                new ChapterVideoParser(getContext(), Integer.parseInt(mChapterId)), this);
        // Concatenating with "" turns a null id into the text "null" instead of passing null to
        // the query builder.
        chapterVideoManager.getChapterVideoData(mChapterId, "fetch_chapter_video", OfflineUtils.getOfflineParamsQueryString(mSubjectId+ "", mTextBookId+ "", mChapterId+ "", ""));
    }

    /**
     * Builds a concept-only adapter: on 10-inch tablets a two-column grid with full-width headers,
     * and a vertical list otherwise.
     */
    private void setConceptVideoAdapter() {
        conceptVideoAdapter = new ChapterVideosAdapter(getContext(), this, conceptVideoList, "CONCEPT VIDEOS");
        concept_vdo_RV.setAdapter(conceptVideoAdapter);
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (conceptVideoAdapter.isPositionHeader(position)) ? mLayoutManager.getSpanCount() : 1;
                }
            });
            concept_vdo_RV.setLayoutManager(mLayoutManager);
        } else {
            concept_vdo_RV.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * Builds an NCERT-only adapter whose header spans the full row: four columns on 10-inch
     * tablets, two otherwise.
     */
    private void setNcertVideoAdapter() {
        ncertVideoAdapter = new ChapterVideosAdapter(getContext(), this, ncertVideoList, "NCERT SOLUTIONS");
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (ncertVideoAdapter.isPositionHeader(position)) ? mLayoutManager.getSpanCount() : 1;
                }
            });
        } else {
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (ncertVideoAdapter.isPositionHeader(position)) ? mLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Splits the fetched videos by feature id: "1" goes to concept and "2" goes to NCERT, and any
     * other id is dropped.
     */
    private void getConcpetAndNcertVideoList() {
        conceptVideoList = new ArrayList<>();
        ncertVideoList = new ArrayList<>();
        Map<String, ChapterVideoDetail> conceptMap = new HashMap<>();
        Map<String, ChapterVideoDetail> ncertMap = new HashMap<>();
        for (ChapterVideoDetail chapterVideoDetail : chapterVideoArrayList) {
            if (chapterVideoDetail.getFeatureId().equals("1")) {
                // Keying by video id removes duplicates; a later entry with the same id replaces
                // the earlier one.
                conceptMap.put(chapterVideoDetail.getVideoId(), chapterVideoDetail);
            } else if (chapterVideoDetail.getFeatureId().equals("2")) {
                ncertMap.put(chapterVideoDetail.getVideoId(), chapterVideoDetail);
            }
        }

        // HashMap values come back in no set order, so the lists are sorted below.
        Collection<ChapterVideoDetail> conceptMap_value_collection = conceptMap.values();
        ArrayList<ChapterVideoDetail> conceptMap_valueList = new ArrayList<ChapterVideoDetail>(conceptMap_value_collection);
        conceptVideoList = conceptMap_valueList;

        Collection<ChapterVideoDetail> ncertMap_value_collection = ncertMap.values();
        ArrayList<ChapterVideoDetail> ncertMap_valueList = new ArrayList<ChapterVideoDetail>(ncertMap_value_collection);
        ncertVideoList = ncertMap_valueList;

        if (conceptVideoList != null && conceptVideoList.size() > 0) {
            // Uses ChapterVideoDetail's own natural ordering.
            Collections.sort(conceptVideoList);
            conceptVideosCount = conceptVideoList.size();
        } else {
            conceptVideosCount = 0;
        }
        if (ncertVideoList != null && ncertVideoList.size() > 0) {
            // Sorts by the natural order first, then getPageAndQuesSortedNcertList sorts again in
            // place by page and question. Collections.sort is stable, so the natural order settles
            // ties between equal page and question numbers.
            Collections.sort(ncertVideoList);
            getPageAndQuesSortedNcertList(ncertVideoList);
            ncertVideosCount = ncertVideoList.size();
        } else {
            ncertVideosCount = 0;
        }

    }

    /**
     * Must run after getConcpetAndNcertVideoList, because it reads the two section lists that
     * method builds.
     */
    private void setVideoList() {
        chapterVideoItemList.clear();
        if (conceptVideoList != null && !conceptVideoList.isEmpty()) {
            // A header goes in only for a section that has videos, so an empty section takes up no
            // row.
            ChapterVideoItemData data = new ChapterVideoItemData(ChapterVideoItemType.CONCEPT_VIDEO_HEADER);
            chapterVideoItemList.add(data);
            for (int i = 0; i < conceptVideoList.size(); i++) {
                // Tags each video with its section type; getItemType uses this for span sizes and
                // onVideoClick receives it back as its position argument.
                conceptVideoList.get(i).setItemType(ChapterVideoItemType.CONCEPT_VIDEOS);
            }
            chapterVideoItemList.addAll(conceptVideoList);
        }
        if (ncertVideoList != null && !ncertVideoList.isEmpty()) {
            ChapterVideoItemData data = new ChapterVideoItemData(ChapterVideoItemType.NCERT_VIDEO_HEADER);
            chapterVideoItemList.add(data);
            for (int i = 0; i < ncertVideoList.size(); i++) {
                ncertVideoList.get(i).setItemType(ChapterVideoItemType.NCERT_VIDEOS);
            }
            chapterVideoItemList.addAll(ncertVideoList);
        }

        GridLayoutManager mGridLayoutManager;
        // Only the tablet branch raises SPAN_COUNT to 4 before the lookup is created.
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            mGridLayoutManager = initializeLayoutManagerForTablet10Inch();
        } else {
            mGridLayoutManager = initializeLayoutManager();
        }

        concept_vdo_RV.setNestedScrollingEnabled(true);
        concept_vdo_RV.setHasFixedSize(true);
        concept_vdo_RV.setLayoutManager(mGridLayoutManager);
        chapterVideosAdapter = new ChapterVideosAdapter(getContext(), this, chapterVideoItemList);
        concept_vdo_RV.setAdapter(chapterVideosAdapter);
    }

    /**
     * Sorts the list in place by page number, then by question number, both compared as integers.
     * For example, page 12 question 3 against page 12 question 5 gives a page difference of 0 and
     * a question difference of -2, so question 3 comes first.
     */
    private ArrayList<ChapterVideoDetail> getPageAndQuesSortedNcertList(ArrayList<ChapterVideoDetail> unsortedList) {
        Collections.sort(unsortedList, new Comparator<ChapterVideoDetail>() {
            @Override
            public int compare(ChapterVideoDetail p1, ChapterVideoDetail p2) {
                int pageDiff = Utils.parseInt(p1.getPageNo(), 0) - Utils.parseInt(p2.getPageNo(), 0);
                if (pageDiff == 0)
                    return Utils.parseInt(p1.getQuesNo(), 0) - Utils.parseInt(p2.getQuesNo(), 0);
                else
                    return pageDiff;
            }
        });
        return unsortedList;
    }

    /**
     * The position argument is compared with the item-type constants, so it carries the tapped
     * item's section type, not its index.
     */
    @Override
    public void onVideoClick(ChapterVideoDetail videoDetails, int itemPosition, int position) {
        // Every id is parsed with Integer.parseInt, so a non-numeric subject, textbook, chapter,
        // slo or video id throws NumberFormatException before anything below runs.
        InternalTrackingManager.getInstance().sendInternalTracking(InternalTrackingManager.getInstance().getOTypeSpecificTrackingInstance("VIEW_VIDEO").setSubjectId(Integer.parseInt(mSubjectId)).setTextBookId(Integer
                .parseInt(mTextBookId)).setChapterId(Integer.parseInt(mChapterId)).setSloId(Integer.parseInt(videoDetails.getSloId()))
                .setVideoId(Integer.parseInt(videoDetails.getVideoId())).setFeatureId("F3"));
        Bundle bundle = new Bundle();
        Map eventAttributes = new HashMap<>();
        eventAttributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
        eventAttributes.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
        eventAttributes.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
        eventAttributes.put("SubjectId", mSubjectId);
        eventAttributes.put("Chapter", mChapterId);
        eventAttributes.put("Slo ID", videoDetails.getSloId());
        eventAttributes.put("Chapter Name", chapterName + "");
        eventAttributes.put("Played_From", "Video_List");
        // The tracking calls run before the access check, so taps on locked concept videos are
        // recorded too.
        Utils.trackWebEngageEvent("Played a video",
                eventAttributes);
        allVideoList.clear();
        int playingVideoPosition = 0;
        // The playlist always holds both sections in the same order, whichever section was tapped.
        // With 3 concept and 2 NCERT videos, tapping the second NCERT video gives index 4. If the
        // type matches neither constant, the list stays empty and the index stays 0.
        if (position == ChapterVideoItemType.CONCEPT_VIDEOS) {
            if (ncertVideoList != null && ncertVideoList.size() > 0) {
                allVideoList.addAll(conceptVideoList);
                allVideoList.addAll(ncertVideoList);
            } else {
                allVideoList.addAll(conceptVideoList);
            }
        } else if (position == ChapterVideoItemType.NCERT_VIDEOS) {
            if (conceptVideoList != null && conceptVideoList.size() > 0) {
                allVideoList.addAll(conceptVideoList);
                allVideoList.addAll(ncertVideoList);
            } else {
                allVideoList.addAll(ncertVideoList);
            }
        }
        // The loop does not stop at the first match, so if two entries share an id, the last one
        // sets the index.
        for (int i = 0; i < allVideoList.size(); i++) {
            if (allVideoList.get(i).getId().equals(videoDetails.getId())) {
                playingVideoPosition = i;
            }
        }
        // Only concept videos are gated; NCERT videos open even when hasAccess is 0.
        if (position == ChapterVideoItemType.CONCEPT_VIDEOS && hasAccess == 0) {
            showBecomePaidAlert();
        } else {
            Intent intent = new Intent(getContext(), ChapterVideoListActivity.class);
            bundle.putSerializable("PLAYING_VIDEO_DATA", videoDetails);
            bundle.putSerializable("CHAPTER_ALL_VIDEO_LIST", allVideoList);
            bundle.putInt("PLAYING_VIDEO_POSITION", playingVideoPosition);
            bundle.putString("CHAPTER_ID", mChapterId);
            bundle.putString("SUBJECT_ID", mSubjectId);
            bundle.putString("TEXTBOOK_ID", mTextBookId);
            bundle.putString("CHAPTER_NAME", chapterName);
            bundle.putInt("HAS_ACCESS", hasAccess);
            bundle.putInt("HAS_LP", hasLp);
            // The extras keys here must match what ChapterVideoListActivity reads.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);
            ((BaseActivity) getActivity()).openActivity(intent);
        }
    }
    /**
     * Shows one prompt, chosen in order: the unlock sheet when unlock credits remain, then the
     * purchase sheet when the subject is for sale and hasLp is 1, otherwise the general paid
     * alert.
     */
    private void showBecomePaidAlert() {
        if (SharedPrefUtils.getChapterUnlockCount() > 0){
            CommonUtils.showUnlockChapterBottomSheet(((BaseActivity) getContext()).getSupportFragmentManager());
        } else if (Utils.isSubjectForSale(mSubjectId) && hasLp == 1) {
            CommonUtils.showPurchaseChapterBottomSheet(((BaseActivity) getContext()).getSupportFragmentManager());
        } else CommonUtils.paidAlert(((BaseActivity) getContext()).getSupportFragmentManager());
    }


    /**
     * Returns -1 after printing the stack trace when the position is outside the list; the span
     * lookups then fall through to a full row.
     */
    private int getItemType(int position) {
        try {
            return chapterVideoItemList.get(position).getChpaterVideoItemType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * These constants double as view types and section types, so their values must stay distinct.
     */
    public interface ChapterVideoItemType {
        int CONCEPT_VIDEO_HEADER = 0;
        int CONCEPT_VIDEOS = 1;
        int NCERT_VIDEO_HEADER = 2;
        int NCERT_VIDEOS = 3;

    }

    /**
     * Phone layout with 2 columns: headers and concept videos take 2 spans, a full row each; NCERT
     * videos take 1, so two fit side by side.
     */
    private GridLayoutManager initializeLayoutManager() {
        GridLayoutManager mNewsGridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mNewsGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemType(position);
                switch (type) {
                    case ChapterVideoItemType.CONCEPT_VIDEO_HEADER:
                        return SPAN_COUNT / 1;
                    case ChapterVideoItemType.CONCEPT_VIDEOS:
                        return SPAN_COUNT / 1;
                    case ChapterVideoItemType.NCERT_VIDEO_HEADER:
                        return SPAN_COUNT / 1;
                    case ChapterVideoItemType.NCERT_VIDEOS:
                        return SPAN_COUNT / 2;
                }
                return SPAN_COUNT / 1;
            }
        });
        return mNewsGridLayoutManager;
    }

    /**
     * Tablet layout with 4 columns: headers take 4 spans, concept videos take 2 (two per row), and
     * NCERT videos take 1 (four per row).
     */
    private GridLayoutManager initializeLayoutManagerForTablet10Inch() {
        // Changing the field also affects any phone lookup created earlier, since those lookups
        // read SPAN_COUNT each time they are called.
        SPAN_COUNT = 4;
        GridLayoutManager mNewsGridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mNewsGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemType(position);
                switch (type) {
                    case ChapterVideoItemType.CONCEPT_VIDEO_HEADER:
                        return SPAN_COUNT / 1;
                    case ChapterVideoItemType.CONCEPT_VIDEOS:
                        return SPAN_COUNT / 2;
                    case ChapterVideoItemType.NCERT_VIDEO_HEADER:
                        return SPAN_COUNT / 1;
                    case ChapterVideoItemType.NCERT_VIDEOS:
                        return SPAN_COUNT / 4;
                }

                return SPAN_COUNT / 1;
            }
        });
        return mNewsGridLayoutManager;
    }

    @Override
    public void onAPIResponse(AppData data, String actionName) {
        // A failed or null response hides the progress bar but does not show the empty-state text.
        if (data != null && data.isSucceeded()) {

            switch (actionName) {
                case "fetch_chapter_video":
                    // Skips all work when the fragment is no longer attached, because the view
                    // updates below need the host activity.
                    if (getActivity() == null)
                        break;
                    ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);

                    // Replaces the list set in initUi; data.getData() is expected to hold a list
                    // of ChapterVideoDetail for this action.
                    chapterVideoArrayList = (ArrayList<ChapterVideoDetail>) data.getData();

                    // Shows either the grid or the no-video text, never both; a null or empty
                    // result hides the grid.
                    if (chapterVideoArrayList != null && chapterVideoArrayList.size() > 0) {
                        concept_vdo_RV.setVisibility(View.VISIBLE);
                        no_vdo_tv.setVisibility(View.GONE);
                        getConcpetAndNcertVideoList();
                        setVideoList();
                    } else {
                        concept_vdo_RV.setVisibility(View.GONE);
                        no_vdo_tv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            if (getActivity() != null)
                ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);
        }
    }

    /**
     * Only hides the progress bar; the grid and the empty-state text keep their current
     * visibility.
     */
    @Override
    public void onInternalServerError(String actionName, String errorMessage) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);
    }

    /**
     * A parsing failure is handled like a server error: the progress bar is hidden and nothing
     * else changes.
     */
    @Override
    public void onAPIParsingException(JSONException e, String actionName) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).hideProgressBar(mProgressBar);
    }

}
