/*
 * Shows a chapter's lessons as swipeable pages, each inflating a layout whose WebView renders the
 * lesson's HTML plus an appended footer. instantiateItem builds a page, caches it by position in
 * views, and hands the WebView to setViews, which wires the settings, the native topic-test
 * controls and a deferred HTML load. A topic test can start from the native button or from the
 * footer's HTML button, which calls back through the TopicTest JavaScript bridge; both paths reach
 * startTopicTest. When a page finishes loading, MyWebClient calls pageLoaded to reveal that page's
 * native test area, and updateLessonList swaps the data and refreshes the cached page at the given
 * position.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quavodor.school.R;
import com.quavodor.school.application.analytics.AnalyticsHelper;
import com.quavodor.school.application.analytics.GAAnalytics;
import com.quavodor.school.application.analytics.GAEvent;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.OnPageLoaded;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.content.controller.activities.TopicTestActivity;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.McQuestion;
import com.quavodor.school.modules.user.util.MnLollipopWebView;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChapterConceptsAdapter extends PagerAdapter implements OnPageLoaded{
    private final Activity mActivity;
    private static final String TAG = "chapter_concepts_adapter";
    private ArrayList<Lesson> mLessonList;
    private int mSubjectId;
    private int mChapterId;
    private int mTextBookId;
    /**
     * Position whose cached page notifyDataSetChanged refreshes; -1 means none. Once
     * updateLessonList sets it, it stays set, so later notifications refresh that same page again.
     */
    private int positionToUpdate = -1;
    /**
     * Pages built so far, keyed by pager position; notifyDataSetChanged looks up the page to
     * refresh here.
     */
    SparseArray<View> views = new SparseArray<>();
    private OnPageLoaded pageLoadedListener;
    /**
     * The list must be an ArrayList or the cast throws ClassCastException, and subjectId must be a
     * decimal integer string or parseInt throws NumberFormatException.
     */
    public ChapterConceptsAdapter(Activity activity, List<Lesson> lessonList, String subjectId, int chapterId, int textBookId) {
        mActivity = activity;
        mLessonList = (ArrayList<Lesson>) lessonList;
        mSubjectId = Integer.parseInt(subjectId);
        mChapterId = chapterId;
        mTextBookId = textBookId;
    }

    @Override
    public int getCount() {
        return mLessonList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a view matches only
        // its own key.
        return view.equals(object);
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.concepts_adapter_layout, container, false);
        setViews(view, position);
        // The page is added to the container and also cached by position, so a later
        // updateLessonList can reach it without the pager rebuilding it.
        container.addView(view);
        views.put(position, view);
        return view;
    }

    private void setViews(View view, int position) {
        MnLollipopWebView contentWebView = view.findViewById(R.id.wvChapterContent);
        // Routes the WebView's page-load callbacks back to this adapter's own pageLoaded methods.
        pageLoadedListener = this;
        setLoadListener(this);
        setWebViewSettings(contentWebView, view);
        setTopicTestView(view, position);
        loadDataOnWebView(position, contentWebView);
    }

    private void setTopicTestView(View view, int position) {
        Lesson lesson = mLessonList.get(position);
        // A null lesson leaves the inflated layout's default visibility untouched.
        if (lesson == null) {
            return;
        }
        View topicTestView = view.findViewById(R.id.ll_topic_test);
        List<McQuestion> flashTestQuestions = lesson.getFlashTestQuestions();
        // The native topic-test button shows only when the lesson has at least one flash test
        // question.
        if (flashTestQuestions != null && flashTestQuestions.size() > 0) {
            topicTestView.setVisibility(View.VISIBLE);
            setTopicTestListener(view, position);
        } else {
            topicTestView.setVisibility(View.GONE);
        }
        // The last page has no next topic, so the swipe hint and the 'or' between it and the test
        // button are hidden; with 5 lessons, only position 4 hides them.
        if (position == mLessonList.size() - 1) {
            view.findViewById(R.id.tvSwipeToStartNext).setVisibility(View.GONE);
            view.findViewById(R.id.tv_or).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tvSwipeToStartNext).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_or).setVisibility(View.VISIBLE);
        }

    }

    private void setTopicTestListener(View view, int position) {
        View btnTopicTest = view.findViewById(R.id.btn_take_topic_test);
        // The position travels in the tag so the click handler knows which lesson to test.
        btnTopicTest.setTag(position);
        btnTopicTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTopicTest((Integer) view.getTag());
            }
        });
    }

    /**
     * Passes the lesson at this position, serialized, plus the chapter, textbook and subject ids
     * to TopicTestActivity.
     */
    private void startTopicTest(int position) {
        Intent intent = new Intent(mActivity, TopicTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("passedSubject", mLessonList.get(position));
        bundle.putInt("chapter1d", mChapterId);
        bundle.putInt("textbookID", mTextBookId);
        bundle.putInt("subjectId", mSubjectId);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    private void setWebViewScrollListener(final MnLollipopWebView contentWebView, final View swipeView) {
        contentWebView.setOnScrollChangedCallback(new MnLollipopWebView.OnScrollChangedCallback(){
            @Override
            public void onScroll(int l, int t){
                int contentH = (int) Math.floor(contentWebView.getContentHeight() * contentWebView.getScale());
                int webViewH = contentWebView.getScrollY() ;
                if(contentH - webViewH == contentWebView.getHeight()){
                    swipeView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Appends a centered footer to the lesson HTML that mirrors the native controls: the test
     * block only when there are flash test questions, the swipe arrow only when a later lesson
     * exists, and 'or' only when both appear. With 3 lessons, position 2 with questions gets the
     * test block alone, while position 0 without questions gets only the swipe arrow.
     */
    private String addFooterToHTML(String html_file_data, int position) {
        List<McQuestion> flashTestQuestions = mLessonList.get(position).getFlashTestQuestions();
        html_file_data += "<div style='text-align:center; font-family:arial; margin-top:10px'>";
        if (flashTestQuestions != null && flashTestQuestions.size() > 0) {
            // The button's onClick calls the TopicTest bridge registered in setWebViewSettings,
            // with this page's position written into the markup.
            html_file_data += "<div style='border:2px solid #cdcdcd; border-radius:50px; padding:20px; display:inline-block'>" +
                    "<img src='file:///android_asset/img/syllabus.png'/>" +
                    "</div>" +
                    "<div style='font-size:16px; font-weight:500; font-family:arial; margin:10px'>Strengthen this topic</div>" +
                    "<div style='padding:10px; color:#ffffff; background:green; border-radius:50px; display:inline-block' onClick='TopicTest.startTopicTest(" + position + ")'>" +
                    "TAKE A TOPIC TEST" +
                    "</div>";
        }
        if (flashTestQuestions != null && flashTestQuestions.size() > 0 && position < mLessonList.size() - 1) {
            html_file_data += "<div style='margin:15px'>or</div>";
        }
        if (position < mLessonList.size() - 1) {
            html_file_data += "<img src='file:///android_asset/img/up_arrow.png' style='margin-bottom:5px; width:10px'/>" +
                    "<div style='font-size:11px'>" +
                    "SWIPE FOR NEXT TOPIC" +
                    "</div>";
        }
        html_file_data += "</div>";
        return html_file_data;
    }

    private void loadDataOnWebView(final int position, final MnLollipopWebView contentWebView) {
        mLessonList.get(position).getLessonTitle();
        // Building and loading the HTML is deferred through the WebView's message queue, so it
        // runs on the UI thread after the page has been set up.
        contentWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Subject id 17 builds the lesson HTML with the show-answer option off; every
                    // other subject keeps it on.
                    boolean enableShowAnswerOption = mSubjectId == 17 ? false : true;
                    String html_file_data = mLessonList.get(position).getHashedLessonHtml(enableShowAnswerOption);
                    String finalData = addFooterToHTML(html_file_data, position);
                    contentWebView.loadDataWithBaseURL(null, finalData, "text/html", "UTF-8", null);
                } catch (Exception e) {
                    MLog.d(TAG, e.getMessage());
                }
            }
        });
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void setWebViewSettings(MnLollipopWebView webView, View rootView) {
        // MyWebClient keeps the page root so that onPageFinished can reveal that page's topic-test
        // area.
        webView.setWebViewClient(new MyWebClient(rootView));
        WebSettings settings = webView.getSettings();
        CommonUtils.setWebViewContentFontSize(settings, mActivity);
        webView.freeMemory();
        settings.setDefaultTextEncodingName("utf-8");
        settings.getLoadsImagesAutomatically();
        // JavaScript must stay enabled for the footer's onClick and for the two bridges added
        // below.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Two bridge objects are exposed: 'Android', and 'TopicTest', which is the name the footer
        // markup calls.
        webView.addJavascriptInterface(new WebAppInterface(mActivity), "Android");
        webView.addJavascriptInterface(new WebAppInterfaceTopicTest(mActivity), "TopicTest");
        // Returning false lets the WebView still handle the touch itself, so scrolling keeps
        // working.
        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                getLoadListener().pageLoaded(true);
                return false;
            }
        });

        // Returning true consumes long presses, so the WebView's own long-press handling does not
        // run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    /**
     * JavaScript bridge object registered as TopicTest; its annotated method can be called from
     * page script.
     */
    class WebAppInterfaceTopicTest {
        private Context context;

        public WebAppInterfaceTopicTest(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startTopicTest(final int position) {
            // Bridge calls come from the page's JavaScript, so the work is posted to a Handler
            // instead of run inline. It opens the same test screen as the native button, then logs
            // an analytics event.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ChapterConceptsAdapter.this.startTopicTest(position);
                    GAAnalytics gaAnalytics = new GAAnalytics();
                    GAEvent gaEvent = new GAEvent("L3",
                            "Topics FAB",
                            "Topic");
                    AnalyticsHelper.trackGAEvent(gaAnalytics, gaEvent, mActivity);
                }
            });
        }
    }

    @Override
    public void pageLoaded(boolean b) {

    }

    class MyWebClient extends WebViewClient {
        View mParentView;
        MyWebClient(View view) {
            mParentView = view;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (ChapterConceptsAdapter.this.getLoadListener() != null) {
                ChapterConceptsAdapter.this.getLoadListener().pageLoaded(true, mParentView);
            }
        }
    }

    @Override
    public void pageLoaded(boolean b, View view) {
        View llTopicTestParent = view.findViewById(R.id.ll_topic_test_parent);
        if (llTopicTestParent != null) {
            llTopicTestParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the whole lesson list and marks one position for refresh; notifyDataSetChanged then
     * reapplies the test-button visibility on that cached page without inflating it again.
     */
    public void updateLessonList(int position, ArrayList<Lesson> mLessonListToUpdate) {
        positionToUpdate = position;
        mLessonList = mLessonListToUpdate;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Nothing is refreshed until updateLessonList has set a position, or while the page at
        // that position has not been built.
        if (positionToUpdate == -1) {
            return;
        }
        View view = views.get(positionToUpdate);
        if (view == null) {
            return;
        }

        setTopicTestView(view, positionToUpdate);
    }

    public OnPageLoaded getLoadListener() {
        return pageLoadedListener;
    }

    public void setLoadListener(OnPageLoaded loadListener) {
        pageLoadedListener = loadListener;
    }
}
