/*
 * Shows a textbook's questions one at a time in a pager owned by TextBookSolutionActivity. Back
 * and forward buttons step through the questions, and at either end of a page's list they move the
 * activity's page spinner to the neighbouring textbook page. The host activity holds the question
 * list, the spinner and the pager refresh methods, and this fragment reads them on every click, so
 * it only works inside that activity. setSolution loads one question's solution HTML into its
 * tagged WebView and, for questions with videos not yet fetched, requests them. onAPIResponse then
 * puts the video URLs into the HTML and calls setSolution again, while buttonDissable recomputes
 * which arrows are usable after each move.
 */
package com.quavodor.school.modules.content.controller.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.FeatureTabViewCallbackHandler;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.SubjectDesignConstants;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.content.controller.activities.TextBookSolutionActivity;
import com.quavodor.school.modules.content.model.data.ChapterNcertSolution;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.NcertQuestionPage;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.content.widgets.NonSwipeableViewPager;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Registers itself as the click listener for the three buttons, as the pager's page-change
 * listener and as the API listener for the video request.
 */
public class FragmentTextBookSolution extends Fragment implements
        View.OnClickListener, ViewPager.OnPageChangeListener, FeatureTabViewCallbackHandler,
        OnAPIResponseListener {

    public LinearLayout ncertparent;
    private TextView bookName;
    private RelativeLayout lineDiv;
    /**
     * Cast from the host activity in onAttach and used only by updateFragmentView.
     */
    FragmentLesson.FragmentCallBackHandler callBackHandler;
    private View rootView;
    private String TAG = "NcertQuestionFragment";

    /**
     * Swiping is turned off in onCreateView, so the pager moves only through onClick, which keeps
     * the spinner and the arrows in step.
     */
    public NonSwipeableViewPager mPager;
    /**
     * Set by onPageSelected and reset by the page setters when the spinner changes page.
     */
    private int currentPage;
    /**
     * Holds the position last reported by onPageScrolled, and is overwritten by the page setters
     * with the pager's position after a reload.
     */
    public int updatedpage;
    public Button mSolution; // Solution button
    private ImageButton mForward; // forward button at button
    private ImageButton mBack; // back button at button

    private boolean changed = false;
    private int currentposition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_textbooksolution, container, false);
        rootView = v;
        ncertparent = (LinearLayout) rootView
                .findViewById(R.id.f_textbookpage_parent);
        lineDiv = (RelativeLayout) rootView
                .findViewById(R.id.f_textbookpage_div_line);
        // Colours the divider by subject id, falling back to the colour stored under key 0 when
        // the host's mSubjectId has no entry in the map.
        if(SubjectDesignConstants.SUBJECT_ID_COLOR_MAP.containsKey(((TextBookSolutionActivity)getActivity()).mSubjectId)){
            lineDiv.setBackgroundColor(getResources().getColor(SubjectDesignConstants.SUBJECT_ID_COLOR_MAP.get(((TextBookSolutionActivity)getActivity()).mSubjectId)));
        } else {
            lineDiv.setBackgroundColor(getResources().getColor(SubjectDesignConstants.SUBJECT_ID_COLOR_MAP.get(0)));
        }
        bookName = (TextView) rootView.findViewById(R.id.f_textbookpage_name);
        Intent intent = getActivity().getIntent();
        Bundle mBundle = intent.getExtras();
        // Reads the textbook passed in the host's intent extras under "passedTextbook". The title
        // is set only when the textbook and its name are both present.
        TextbookData textbook = (TextbookData) mBundle
                .getSerializable("passedTextbook");
        if (textbook != null && textbook.getName() != null) {
            bookName.setText(textbook.getName());
        }

        mPager = (NonSwipeableViewPager) rootView
                .findViewById(R.id.f_textbook_page_view_pager);
        mPager.setPagingEnabled(false);
        mSolution = (Button) rootView
                .findViewById(R.id.f_textbookpage_view_solution_btn);
        mBack = (ImageButton) rootView.findViewById(R.id.f_textbookpage_back_btn);
        mForward = (ImageButton) rootView
                .findViewById(R.id.f_textbookpage_forward_btn);
        CommonConstants.CURRENT_PAGE_CATEGORY page_type = SharedPrefUtils
                .getCurrentPageType();
        // Logs a question-view analytics event tagged with the page category stored in shared
        // preferences.
        AnalyticsHelper.trackGAEvent(new GAAnalytics(), new GAEvent(page_type.toString(), "Content_Page", "View_question"),getActivity());
        mSolution.setOnClickListener(this);
        mForward.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // The listeners are registered before the host's setUpSpinner and updatePager run, so any
        // page changes those calls cause reach onPageScrolled and onPageSelected here.
        mPager.setOnPageChangeListener(this);
        ((TextBookSolutionActivity) getActivity()).setUpSpinner();
        ((TextBookSolutionActivity) getActivity()).updatePager();

        // Drawer code
        ((TextBookSolutionActivity) getActivity()).setUpDrawer();
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;

    }

    @Override
    public void onResume() {
        MLog.e("DEBUG123-" + TAG, "set onresume ");

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        MLog.e("DEBUG123-" + TAG, "set onresume ");
        super.onDestroyView();
    }

    /**
     * Navigation runs only when the host's question list is non-empty. The solution button closes
     * the host activity. Forward moves one item right, or on the last item asks nextPageSetter for
     * the next textbook page. Back moves one item left, or on item 0 asks previousPageSetter for
     * the previous page. Any exception shows a toast and closes the activity.
     */
    public void onClick(View v) {
        try {
            if (((TextBookSolutionActivity) getActivity()).getList().size() == 0) {
                return;
            }
            // Determine for which button click event is being fired and
            // respective action can be taken
            if (v.equals(mSolution)) {
                getActivity().finish();

            } else if (v.equals(mForward)) {
                // forward question
                if (mPager.getCurrentItem() != ((TextBookSolutionActivity) getActivity()).getList().size() - 1) {
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
                    buttonDissable();
                } else if (mPager.getCurrentItem() + 1 == ((TextBookSolutionActivity) getActivity()).getList().size()) {
                    nextPageSetter();
                    // After switching to the next page, there is always a question before the
                    // current one, so the back arrow is re-enabled before the arrows are
                    // recomputed.
                    mBack.setEnabled(true);
                    buttonDissable();
                }
            } else if (v.equals(mBack)) {
                // Back question
                if (mPager.getCurrentItem() != 0) {
                    // The arrows are also refreshed by onPageScrolled once the pager comes to rest
                    // on the new item.
                    buttonDissable();
                    int pos = mPager.getCurrentItem();

                    mPager.setCurrentItem(pos - 1, true);

                } else {
                    previousPageSetter();
                    buttonDissable();
                }
            }
        }
        catch (NullPointerException e){
            Toast.makeText(getActivity(),"Sorry! Something went wrong. Please try again later.",Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
        catch (Exception e) {
            Toast.makeText(getActivity(),"Sorry! Something went wrong. Please try again later.",Toast.LENGTH_LONG).show();
            getActivity().finish();
        }

    }

    /**
     * This function set up next page and sets first positin of viewpager
     */
    private void nextPageSetter() {
        // Prefers the chapter content held by the application singleton and falls back to the host
        // activity's solution object when that is null.
        ChapterNcertSolution removeDuplicates = (ChapterNcertSolution) QuavodorApplication
                .getInstance().getContent();
        ChapterNcertSolution ncertSolutionObj = removeDuplicates == null ? ((TextBookSolutionActivity) getActivity())
                .getNcertSolutionObj() : removeDuplicates;

        List<NcertQuestionPage> ncertSolutionList = ncertSolutionObj
                .getQuestionPageList();

        // Advances only when the spinner's selected page number differs, ignoring case, from the
        // last page's number. On the final page, forward therefore changes nothing.
        if (!((NcertQuestionPage) ((TextBookSolutionActivity) getActivity()).mIcsSpinner
                .getSelectedItem()).getPageNo().equalsIgnoreCase(
                        ncertSolutionList.get(ncertSolutionList.size() - 1).getPageNo())) {

            ((TextBookSolutionActivity) getActivity()).mIcsSpinner
                    .setSelection(
                            (((TextBookSolutionActivity) getActivity()).mIcsSpinner
                                    .getSelectedItemPosition() + 1),
                            true);

            ((TextBookSolutionActivity) getActivity()).updatePager();

            // After updatePager reloads the questions for the new spinner page, the pager's
            // position is recorded and currentPage starts again at 0.
            updatedpage = mPager.getCurrentItem();

            currentPage = 0;
        }

    }

    /**
     * This function set up previous page
     */
    private void previousPageSetter() {
        ChapterNcertSolution removeDuplicates = (ChapterNcertSolution) QuavodorApplication
                .getInstance().getContent();

        ChapterNcertSolution ncertSolutionObj = removeDuplicates == null ? ((TextBookSolutionActivity) getActivity())
                .getNcertSolutionObj() : removeDuplicates;

        List<NcertQuestionPage> ncertSolutionList = ncertSolutionObj
                .getQuestionPageList();

        // Steps back only when the selected page is not the first page in the list; the spinner
        // moves one entry left and updatePreviousPager reloads the pager.
        if (!((NcertQuestionPage) ((TextBookSolutionActivity) getActivity()).mIcsSpinner
                .getSelectedItem()).getPageNo().equalsIgnoreCase(
                        ncertSolutionList.get(0).getPageNo())) {
            MLog.e(
                    "DEBUG123-" + TAG,
                    "list current item selected"
                            + ((NcertQuestionPage) ((TextBookSolutionActivity) getActivity()).mIcsSpinner
                                    .getSelectedItem()).getPageNo());

            ((TextBookSolutionActivity) getActivity()).mIcsSpinner
                    .setSelection(
                            (((TextBookSolutionActivity) getActivity()).mIcsSpinner
                                    .getSelectedItemPosition() - 1),
                            true);
            ((TextBookSolutionActivity) getActivity()).updatePreviousPager();

            MLog.e(
                    "DEBUG123-" + TAG,
                    "back page selected current item"
                            + mPager.getCurrentItem());

            // Both position fields take the pager's position after updatePreviousPager has
            // reloaded it.
            currentPage = updatedpage = mPager.getCurrentItem();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host must implement FragmentLesson.FragmentCallBackHandler. Otherwise attaching
            // fails with a ClassCastException that carries the activity's name.
            callBackHandler = (FragmentLesson.FragmentCallBackHandler) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ChapterFragmentDataHandler");
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MLog.e("DEBUG123-" + TAG, "selltelinge" + state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Tracks the leftmost visible position on every scroll frame.
        updatedpage = position;
        SharedPrefUtils.getCurrentPageType();
        // An offset of 0 means the pager rests exactly on a page, which is the only point at which
        // the arrows are recomputed during scrolling.
        if (positionOffset == 0) {
            // no motion
            buttonDissable();
        }
    }

    @Override
    public void onPageSelected(int selectedPosn) {
        MLog.e("DEBUG123-" + TAG, "current pageselected" + selectedPosn);
        currentPage = selectedPosn;
    }

    /**
     * This function sends the return intent back through the callback handler
     */
    @Override
    public void updateFragmentView() {
        // Forwards the request to the host activity through the handler cast in onAttach.
        callBackHandler.sendBackReturnIntent();
    }

    /**
     * This function updat the solution of the current question shown for
     * current page
     * 
     * @param currentPageitem
     */
    public void setSolution(int currentPageitem) {
        // Looks up the views by tag among the pager's current children, for example "view2" and
        // "text2" for index 2. The page for that index must already exist in the pager, or the
        // lookup yields null and the NullPointerException handler closes the activity.
        try {
            List<NcertQuestion> list = ((TextBookSolutionActivity) getActivity())
                    .getList();

            WebView mWebVisible_view = (WebView) mPager.findViewWithTag("view"
                    + currentPageitem);
            mWebVisible_view.clearCache(true);
            mWebVisible_view.getSettings().setJavaScriptEnabled(true);
            mWebVisible_view.getSettings().setAllowFileAccess(true);
            mWebVisible_view.getSettings().setAllowContentAccess(true);
            mWebVisible_view.getSettings().setDefaultTextEncodingName("utf-8");

            mWebVisible_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            mWebVisible_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebVisible_view.getSettings().getLoadsImagesAutomatically();
            mWebVisible_view.getSettings().setUseWideViewPort(false);
            mWebVisible_view.getSettings().setLoadWithOverviewMode(true);

            // Exposes a WebAppInterface to the page's JavaScript under the name "Android".
            mWebVisible_view.addJavascriptInterface(
                    new WebAppInterface(getActivity()), "Android");

            ((TextView) mPager.findViewWithTag("text" + currentPageitem)).setText("Solution:");

            // HTML containing "<math", or a question flagged with hasVideo 1, goes through
            // CommonUtils.getHashedHtml with the MathJax file prepended. Any other HTML is loaded
            // as it is.
            if (list.get(currentPageitem).getSolutionsHtml().contains("<math")
                    || list.get(currentPageitem).getHasVideo() == 1) {
                String html = CommonUtils.getHashedHtml(true,list.get(currentPageitem).getSolutionsHtml());
                mWebVisible_view.loadDataWithBaseURL(null,
                        FileUtils.getMathJaxFile(getActivity()) + html,
                        "text/html", "UTF-8", null);
            } else {
                mWebVisible_view.loadDataWithBaseURL(null,
                        list.get(currentPageitem).getSolutionsHtml(),
                        "text/html", "UTF-8", null);
            }
            mWebVisible_view.invalidate();

            NcertQuestion question = list.get(currentPageitem);
            // Requests videos only once per question. isVideoFetched stays false until
            // onAPIResponse marks it, and the progress dialog opened here is closed by whichever
            // listener callback answers.
            if (question.getHasVideo() == 1 && !question.isVideoFetched()) {
                ((BaseActivity) getActivity()).showProgressDialog(getActivity());
                new StudyModuleManager(new StudyModuleParser(), this)
                        .fetchStudyContentVideos(question.getVideoIds(), "get_videos", "");
            }
        }
        catch (NullPointerException e){
            // Closes the activity and then shows the error toast; other exceptions close it
            // without a toast.
            getActivity().finish();
            Toast.makeText(getActivity(),"Sorry! Something went wrong. Please try again later.", Toast.LENGTH_LONG).show();
        }
        catch (Exception e) {
            getActivity().finish();
        }
    }

    @Override
    public void onAPIResponse(AppData result, String apiName) {
        // A response that arrives after the fragment has been detached is dropped.
        if (((TextBookSolutionActivity) getActivity()) == null) {
            return;
        }

        ((BaseActivity) getActivity()).hideProgressDialog();

        if (result != null && result.isSucceeded()) {
            switch (apiName) {
                case "get_videos":
                    if (result.getData() == null) {
                        return;
                    }
                    List<NcertQuestion> questionList = ((TextBookSolutionActivity) getActivity()).getList();
                    // Returns early when the question list is null or smaller than the pager's
                    // current index.
                    if (questionList == null || questionList.size() < mPager.getCurrentItem()) {
                        return;
                    }
                    HashMap<String, VideoObj> videoIdMap = (HashMap<String, VideoObj>) result.getData();
                    // The videos are applied to the question at the pager's position at the time
                    // the response arrives.
                    NcertQuestion question = questionList.get(mPager.getCurrentItem());
                    // The question is marked fetched before matching, so the setSolution call
                    // below does not request again even when no placeholder matches.
                    question.setVideoFetched(true);
                    for (Map.Entry<String, VideoObj> entry : videoIdMap.entrySet()) {
                        // Each returned id replaces its placeholder with the video's URL; for
                        // example, id "42" replaces the text "[[VIDEO:42]]".
                        String tag = "[[VIDEO:" + entry.getKey() + "]]";
                        if (question.getSolutionsHtml().contains(tag)) {
                            question.setSolutionsHtml(question.getSolutionsHtml().replace(tag, entry.getValue().getmVideoUrl()));
                            question.setVideoFetched(true);
                        }
                    }
                    // Reloads the WebView so that the solution shows the substituted URLs.
                    setSolution(mPager.getCurrentItem());
                    break;
            }
        }
    }

    @Override
    public void onInternalServerError(String errCode, String errMessage) {

        // Closes the progress dialog opened by setSolution, unless the fragment has already been
        // detached.
        if (((BaseActivity) getActivity()) == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
    }


    @Override
    public void onAPIParsingException(JSONException e, String apiName) {

        // Also closes the progress dialog when the video response cannot be parsed, if the
        // fragment is still attached.
        if (((BaseActivity) getActivity()) == null) {
            return;
        }
        ((BaseActivity) getActivity()).hideProgressDialog();
    }

    /**
     * True only when the spinner shows the last page and the pager is on that page's last
     * question. If the lookup throws, both page numbers stay empty and compare equal, so the
     * result then depends only on the pager position.
     */
    private boolean isLastQuestion() {

        String PageNo2 = "";
        String PageNo1 = "";

        try {

            ChapterNcertSolution removeDuplicates = (ChapterNcertSolution) QuavodorApplication
                    .getInstance().getContent();

            ChapterNcertSolution ncertSolutionObj = removeDuplicates == null ? ((TextBookSolutionActivity) getActivity())
                    .getNcertSolutionObj() : removeDuplicates;
                    List<NcertQuestionPage> ncertSolutionList = ncertSolutionObj
                            .getQuestionPageList();


                    PageNo1 = ((NcertQuestionPage) ((TextBookSolutionActivity) getActivity()).mIcsSpinner
                            .getSelectedItem()).getPageNo();

                    PageNo2 = ncertSolutionList.get(ncertSolutionList.size() - 1).getPageNo();

        } catch (Exception e) {
            Toast.makeText(getActivity(),"Sorry! Something went wrong. Please try again later.",Toast.LENGTH_LONG).show();
            getActivity().finish();
        }

        if (PageNo1.equalsIgnoreCase(PageNo2)) {

            MLog.e(
                    "DEBUG123-" + TAG,
                    "get list Activity"
                            + ((TextBookSolutionActivity) getActivity())
                            .getList());
            if (mPager.getCurrentItem() == ((TextBookSolutionActivity) getActivity())
                    .getList().size() - 1) {

                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True only when the spinner shows the first page and the pager is on item 0. Only a
     * NullPointerException is caught here, and it leaves both page numbers empty.
     */
    private boolean isFirstquestion() {

        String PageNo2 = "";
        String PageNo1 = "";

        try {
            ChapterNcertSolution removeDuplicates = (ChapterNcertSolution) QuavodorApplication
                    .getInstance().getContent();
            ChapterNcertSolution ncertSolutionObj = removeDuplicates == null ? ((TextBookSolutionActivity) getActivity())
                    .getNcertSolutionObj() : removeDuplicates;

                    List<NcertQuestionPage> ncertSolutionList = ncertSolutionObj
                            .getQuestionPageList();

                    PageNo1 = ((NcertQuestionPage) ((TextBookSolutionActivity) getActivity()).mIcsSpinner.getSelectedItem())
                            .getPageNo();

                    PageNo2 = ncertSolutionList.get(0).getPageNo();
        }
        catch (NullPointerException e) {
            Toast.makeText(getActivity(),"Sorry! Something went wrong. Please try again later.",Toast.LENGTH_LONG).show();
            getActivity().finish();
        }

        if (PageNo1.equalsIgnoreCase(PageNo2)) {
            if (mPager.getCurrentItem() == 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * This function enables or disables the forward and back buttons depending
     * on whether the current question is the first or the last one
     */
    public void buttonDissable() {
        // setAlpha needs API 11 (Honeycomb), so older devices keep the arrows as they are. The
        // four branches cover every first/last combination, and a disabled arrow is dimmed to 0.3
        // alpha. For example, a single question on a single page disables both arrows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (isLastQuestion() && isFirstquestion()) {
                mForward.setAlpha((float) .3);

                mForward.setEnabled(false);
                mBack.setAlpha((float) .3);

                mBack.setEnabled(false);
            }
            if (isFirstquestion() && !isLastQuestion()) {
                mBack.setAlpha((float) .3);
                mBack.setEnabled(false);
                mForward.setEnabled(true);
                mForward.setAlpha((float) 1);
            }
            if (!isFirstquestion() && isLastQuestion()) {

                mBack.setAlpha((float) 1);
                mBack.setEnabled(true);
                mForward.setEnabled(false);
                mForward.setAlpha((float) .3);
            }
            if (!isFirstquestion() && !isLastQuestion()) {

                mBack.setAlpha((float) 1);
                mBack.setEnabled(true);
                mForward.setEnabled(true);
                mForward.setAlpha((float) 1);
            }
        }
    }

    /**
     * drawer swipe buttons reset
     */
    public void drawerReset() {
        // Recomputes the arrow states after the drawer changes the shown question.
        buttonDissable();

    }

}
