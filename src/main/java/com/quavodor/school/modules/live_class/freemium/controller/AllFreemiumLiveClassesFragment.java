/*
 * Lists either upcoming or past free live classes in a RecyclerView, chosen by the ClassType
 * argument set in newInstance. Upcoming classes come back through a callback from LiveClassManager
 * and go straight to setAdapter. Past classes need two requests answered in onAPIResponse: first
 * the session list for the course, then teacher profiles for its distinct professor ids, after
 * which setUpDataList splits the sessions by end time and setAdapter shows them. A receiver
 * registered in onCreate and unregistered in onDestroy passes card update broadcasts to
 * onUpdateLiveClassCard, which refreshes the adapter and, for a class now showing its recording,
 * redraws that row.
 */
package com.quavodor.school.modules.live_class.freemium.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.content.widgets.GridSpaceItemDecoration;
import com.quavodor.school.modules.dashboard.model.data.ProfessorData;
import com.quavodor.school.modules.doubts.controller.AppNotificationBridgeBroadcastReceiver;
import com.quavodor.school.modules.live_class.freemium.LiveClassNotificationListener;
import com.quavodor.school.modules.live_class.freemium.controller.adapters.LiveClassFreemiumDashboardAdapter;
import com.quavodor.school.modules.live_class.freemium.model.data.FreemiumLiveClassData;
import com.quavodor.school.modules.live_class.freemium.model.data.LiveClassItem;
import com.quavodor.school.modules.live_class.freemium.model.manager.LiveClassManager;
import com.quavodor.school.modules.live_class.freemium.model.parser.LiveClassParser;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

public class AllFreemiumLiveClassesFragment extends Fragment implements OnAPIResponseListener, LiveClassNotificationListener {
    private RecyclerView rcvFreemiumLiveClass;
    private View emptyView;
    private ProgressBar progressBar;
    /**
     * Grid column count on 10-inch tablets; dashboard cards take half of it.
     */
    private int SPAN_COUNT = 6;
    /**
     * Rows the adapter shows; on the past tab it holds only sessions that have already ended.
     */
    private ArrayList<LiveClassItem> liveClassList = new ArrayList<>();
    /**
     * Upcoming classes, given to the adapter alongside liveClassList on both tabs.
     */
    private ArrayList<LiveClassItem> upComingLiveClassList = new ArrayList<>();
    private boolean isShowCardAnimation = true;
    LiveClassFreemiumDashboardAdapter liveClassFreemiumDashboardAdapter;
    /**
     * Raw past-tab response; it is sorted and filled with professor data in place before being
     * split.
     */
    private ArrayList<FreemiumLiveClassData> sessionDataList;
    private AppNotificationBridgeBroadcastReceiver appNotificationBridgeBroadcastReceiver;
    private ArrayList<FreemiumLiveClassData> pastSessionDataList = new ArrayList<>();
    private ArrayList<FreemiumLiveClassData> upcomingSessionDataList = new ArrayList<>();

    public interface ClassType {
        int UPCOMING_CLASSES = 1;
        int PAST_CLASSES = 2;
    }

    /**
     * Stores the tab kind under the key "ClassType", which getData reads to pick which request to
     * send.
     */
    public static AllFreemiumLiveClassesFragment newInstance(int classType) {
        AllFreemiumLiveClassesFragment f = new AllFreemiumLiveClassesFragment();
        Bundle args = new Bundle();
        args.putInt("ClassType", classType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the receiver stays registered while the
        // fragment's view is torn down and rebuilt.
        registerReceiverForNotification();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_freemium_live_classes, null, false);
        initUi(view);
        // Loading starts once the views exist; the progress bar shown in initUi stays up until
        // setAdapter or an error callback hides it.
        getData();
        return view;
    }

    public void initUi(View mainView) {
        rcvFreemiumLiveClass = mainView.findViewById(R.id.rcvFreemiumLiveClass);
        setLayoutManager();

        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        rcvFreemiumLiveClass.setItemAnimator(null);
        rcvFreemiumLiveClass.setNestedScrollingEnabled(true);
        rcvFreemiumLiveClass.setHasFixedSize(false);
        progressBar = mainView.findViewById(R.id.progressBar);
        if (getBaseActivity() != null) {
            CommonUtils.setProgressBarColor(getActivity(), progressBar);
            (getBaseActivity()).showProgressBar(progressBar);
        }
        emptyView = mainView.findViewById(R.id.empty_view);
    }

    private void setAdapter() {
        if(getBaseActivity()==null){
            return;
        }
        rcvFreemiumLiveClass.setNestedScrollingEnabled(true);
        rcvFreemiumLiveClass.setHasFixedSize(true);
        // An empty list skips creating an adapter; the branch below then shows the empty view and
        // hides the list.
        if (!liveClassList.isEmpty()) {
            // A new adapter is built on each call, tagged view_all_class_page and given both the
            // shown list and the upcoming list.
            liveClassFreemiumDashboardAdapter = new LiveClassFreemiumDashboardAdapter("view_all_class_page", rcvFreemiumLiveClass, getActivity(), liveClassList, false, isShowCardAnimation, null,upComingLiveClassList);
            rcvFreemiumLiveClass.setAdapter(liveClassFreemiumDashboardAdapter);
            if (isShowCardAnimation && getBaseActivity() != null) {
                getBaseActivity().animateRecyclerView(rcvFreemiumLiveClass);
            }
        }

        if (getBaseActivity() != null) {
            (getBaseActivity()).hideProgressBar(progressBar);
        }
        if (liveClassList != null && !liveClassList.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            rcvFreemiumLiveClass.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the list's space in the layout while the empty view
            // shows.
            rcvFreemiumLiveClass.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiverForNotification();
    }

    private void setLayoutManager() {
        if(getBaseActivity()==null){
            return;
        }
        // Tablets get a spanned grid; every other device gets a single vertical column.
        if (((BaseActivity) getActivity()).checkIsTablet10Inch()) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
            rcvFreemiumLiveClass.setLayoutManager(gridLayoutManager);
            rcvFreemiumLiveClass.addItemDecoration(new GridSpaceItemDecoration(10));
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int itemType = getLiveClassItemType(position);
                    // Example with SPAN_COUNT 6: a dashboard card takes 6 / 2 = 3 columns, so two
                    // fit per row; any other kind, or a position mapped to -1, takes one column,
                    // six per row.
                    if (itemType != AllFreemimumLiveclassActivity.LiveClassFreemiumItemType.LIVE_CLASS_CARD_DASHBOARD) {
                        return 1;
                    } else {
                        return SPAN_COUNT / 2;
                    }
                }
            });
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvFreemiumLiveClass.setLayoutManager(layoutManager);
        }
    }

    private int getLiveClassItemType(int position) {
        try {
            // An out-of-range position or a null row is caught and mapped to -1, which the span
            // lookup treats as a one-column item.
            return liveClassList.get(position).getLiveClassItemType();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    @Override
    public void onUpdateLiveClassCard(Bundle bundle) {
        if (bundle != null) {
            // The broadcast bundle carries the class under "LiveClassData"; a null bundle or a
            // missing entry makes the whole call do nothing.
            FreemiumLiveClassData liveClassData = (FreemiumLiveClassData) bundle.getSerializable("LiveClassData");
            if (liveClassData != null) {
                if (liveClassFreemiumDashboardAdapter != null) {
                    // The adapter is null until setAdapter has run with a non-empty list, so an
                    // update arriving before that only reaches the status check below.
                    liveClassFreemiumDashboardAdapter.invalidateAdapterData(liveClassData.getClassId());
                    liveClassFreemiumDashboardAdapter.refreshList(liveClassData.getSubjectId(), liveClassData.getBatchId());
                }
                if (bundle.containsKey("liveClassStatus")) {
                    String liveClassStatus = bundle.getString("liveClassStatus");
                    if (liveClassStatus.equalsIgnoreCase("Enter class")) {
                    } else if (liveClassStatus.equalsIgnoreCase("Watch Recording")) {
                        onLiveClassEnd(bundle, liveClassData);
                    }
                }
            }
        }
    }

    @Override
    public void onLiveClassStart(Bundle bundle) {
    }

    /**
     * Finds the first row with the same class id and redraws only that row. The "Watch Recording"
     * broadcast that called this has reached every open screen already; sending it again would
     * come back here without end.
     */
    public void onLiveClassEnd(Bundle bundle, FreemiumLiveClassData freemiumLiveClassData) {
        for (int i = 0; i < liveClassList.size(); i++) {
            if (liveClassList.get(i) instanceof FreemiumLiveClassData) {
                FreemiumLiveClassData item = (FreemiumLiveClassData) liveClassList.get(i);
                if (item.getClassId() == freemiumLiveClassData.getClassId()) {
                    liveClassFreemiumDashboardAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void registerReceiverForNotification() {
        if(getContext()==null){
            return;
        }
        appNotificationBridgeBroadcastReceiver = new AppNotificationBridgeBroadcastReceiver()
                .addLiveClassNotificationListener(this);
        // Only the card update action is in the filter, so this registration receives no
        // LIVE_CLASS_STARTED broadcasts.
        IntentFilter enterClassFilter = new IntentFilter(ACTION_UPDATE_LIVE_CLASS_CARD);
        // RECEIVER_NOT_EXPORTED means only broadcasts from inside this app reach the receiver.
        // Platforms before API 33 have no such flag.
        if (Build.VERSION.SDK_INT >= 33) {
            this.getContext().registerReceiver(appNotificationBridgeBroadcastReceiver, enterClassFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.getContext().registerReceiver(appNotificationBridgeBroadcastReceiver, enterClassFilter);
        }
    }

    private void unRegisterReceiverForNotification() {
        if(getContext()==null){
            return;
        }
        if (appNotificationBridgeBroadcastReceiver != null) {
            // Detaches this fragment from the receiver, then unregisters it from the same context
            // it was registered on.
            appNotificationBridgeBroadcastReceiver.removeLiveClassNotificationListener(this);
            this.getContext().unregisterReceiver(appNotificationBridgeBroadcastReceiver);
        }

    }

    private void getData() {
        // A missing ClassType defaults to upcoming; any value other than 1 loads past classes.
        if(getArguments().getInt("ClassType",ClassType.UPCOMING_CLASSES)==ClassType.UPCOMING_CLASSES){
            getUpcomingFreemiumLiveClasses();
        }else {
            getPastFreemiumLiveClasses();
        }
    }

    private void getUpcomingFreemiumLiveClasses() {
        LiveClassManager liveClassManager = new LiveClassManager();
        liveClassManager.getUpComingFreemiumClasses((upcomingClassList) -> {
            // A null or empty result leaves both lists as they were; setAdapter still runs, so the
            // progress bar is hidden and the empty view shows if nothing was loaded before.
            if (upcomingClassList != null && !upcomingClassList.isEmpty()) {
                upComingLiveClassList.clear();
                upComingLiveClassList.addAll(upcomingClassList);
                liveClassList.clear();
                liveClassList.addAll(upcomingClassList);
            }
            setAdapter();
        });
    }

    private void getPastFreemiumLiveClasses() {
        String courseId = QuavodorApplication.getInstance().getCourseId();
        // The tag passed here comes back in onAPIResponse, which hands the session list to
        // getProfessorProfile.
        new LiveClassManager(new LiveClassParser(), this).getFreemiumLiveClasses("SESSION_DATA_BY_COURSEID", courseId);
    }

    private void getProfessorProfile() {
        // With no sessions there is nothing to look up; setAdapter hides the progress bar and
        // shows the empty view.
        if (sessionDataList == null || sessionDataList.isEmpty()) {
            setAdapter();
            return;
        }
        // Sorts by start time ascending; setUpDataList sorts each half again, so here the order
        // only decides the order in which professor ids are collected.
        Collections.sort(sessionDataList, new Comparator<FreemiumLiveClassData>() {
            @Override
            public int compare(FreemiumLiveClassData o1, FreemiumLiveClassData o2) {
                Date startTime1 = new Date(o1.getStartTime());
                Date startTime2 = new Date(o2.getStartTime());
                return startTime1.compareTo(startTime2);
            }
        });
        ArrayList<Integer> professorIds = new ArrayList<>();
        for (FreemiumLiveClassData sessionData : sessionDataList) {
            // contains keeps the ids distinct: sessions by professors 7, 3, 7 give the list [7, 3]
            // and the string "7,3".
            if (!professorIds.contains(sessionData.getProfessorId())) {
                professorIds.add(sessionData.getProfessorId());
            }
        }
        String professorIdsString = "";
        if (!professorIds.isEmpty()) {
            professorIdsString = TextUtils.join(",", professorIds);
        }
        if (!TextUtils.isEmpty(professorIdsString)) {
            if (getBaseActivity() != null) {
                (getBaseActivity()).showProgressBar(progressBar);
            }
            // Its response comes back to onAPIResponse under this tag and continues in
            // setProfessorData.
            new LiveClassManager(new LiveClassParser(), this).getLiveClassTeacherProfile(professorIdsString, "req_tag_get_live_class_teacher_profile_V2");
        }
    }

    private void setProfessorData(AppData appData) {
        // The response data is a map from professor id to profile.
        HashMap<Integer, ProfessorData> professorDataMap = (HashMap<Integer, ProfessorData>) appData.getData();
        // Without profiles the sessions are still split and shown, only without professor data.
        if (professorDataMap == null || professorDataMap.isEmpty()) {
            setUpDataList();
            return;
        }
        if (sessionDataList == null || sessionDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < sessionDataList.size(); i++) {
            FreemiumLiveClassData sessionData = sessionDataList.get(i);
            // Ids of zero or less are skipped; an id with no entry in the map gets null from
            // HashMap.get.
            if (sessionData != null && sessionData.getProfessorId() > 0) {
                sessionData.setProfessorData(professorDataMap.get(sessionData.getProfessorId()));
            }
        }

        setUpDataList();

    }

    private void setUpDataList() {
        if (sessionDataList == null || sessionDataList.isEmpty()) {
            return;
        }
        upcomingSessionDataList.clear();
        pastSessionDataList.clear();
        for (int i = 0; i < sessionDataList.size(); i++) {
            FreemiumLiveClassData freemiumLiveClassData = sessionDataList.get(i);
            // The split uses the current time stored in each session, not the device clock.
            // Example: current 1000 and end 2000 put the session in upcoming; equal times count as
            // past, because before is strict.
            Date curretDate = new Date(freemiumLiveClassData.getCurrentTimeInMillis());
            Date classEndDate = new Date(freemiumLiveClassData.getClassEndTimeInMillis());
            if (curretDate.before(classEndDate)) {
                upcomingSessionDataList.add(freemiumLiveClassData);
            } else {
                pastSessionDataList.add(freemiumLiveClassData);
            }
        }

        // Upcoming sessions are sorted soonest first.
        Collections.sort(upcomingSessionDataList, new Comparator<FreemiumLiveClassData>() {
            @Override
            public int compare(FreemiumLiveClassData o1, FreemiumLiveClassData o2) {

                Date startTime1 = new Date(o1.getStartTime());
                Date startTime2 = new Date(o2.getStartTime());

                return startTime1.compareTo(startTime2);
            }
        });

        // Past sessions are sorted newest first by swapping the comparison.
        Collections.sort(pastSessionDataList, new Comparator<FreemiumLiveClassData>() {
            @Override
            public int compare(FreemiumLiveClassData o1, FreemiumLiveClassData o2) {

                Date startTime1 = new Date(o1.getStartTime());
                Date startTime2 = new Date(o2.getStartTime());

                return startTime2.compareTo(startTime1);
            }
        });

        // On this tab the shown list gets only past sessions; upcoming ones go to the adapter's
        // separate list.
        upComingLiveClassList.clear();
        upComingLiveClassList.addAll(upcomingSessionDataList);
        liveClassList.clear();
        liveClassList.addAll(pastSessionDataList);

        setAdapter();


    }

    /**
     * Returns null once the fragment is detached; callers check this before touching the activity,
     * so responses that arrive late do nothing.
     */
    private BaseActivity getBaseActivity() {
        if (getActivity() == null) {
            return null;
        }
        return (BaseActivity) getActivity();
    }

    @Override
    public void onAPIResponse(AppData appdata, String requestTag) {
        // The progress bar is hidden for every response, failed ones included, before the tag is
        // checked.
        if (getBaseActivity() != null) {
            (getBaseActivity()).hideProgressBar(progressBar);
        }
        if (appdata != null) {
            if (appdata.isSucceeded()) {
                // Tags other than these two are ignored once the progress bar is hidden.
                switch (requestTag) {
                    case "req_tag_get_live_class_teacher_profile_V2":
                        setProfessorData(appdata);
                        break;
                    case "SESSION_DATA_BY_COURSEID":
                        // Stored for the next step; getProfessorProfile sorts this list in place.
                        sessionDataList = (ArrayList<FreemiumLiveClassData>) appdata.getData();
                        getProfessorProfile();

                        break;

                }

            } else if (getBaseActivity() != null) {
                (getBaseActivity()).handleCommonErrors(appdata);
            }

        }
    }

    @Override
    public void onInternalServerError(String error, String requestTag) {
        // A server error hides the progress bar and shows the message as a short toast; the list
        // and empty view keep their current state.
        if (getBaseActivity() != null) {
            (getBaseActivity()).hideProgressBar(progressBar);
            (getBaseActivity()).showShortToast(error);
        }

    }

    @Override
    public void onAPIParsingException(JSONException ex, String requestTag) {
        // A parse failure is handled the same way, showing the exception message as a short toast.
        if (getBaseActivity() != null) {
            (getBaseActivity()).hideProgressBar(progressBar);
            (getBaseActivity()).showShortToast(ex.getMessage());
        }

    }
}
