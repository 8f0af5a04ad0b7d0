/*
 * Shows one SLO's study material in a WebView, loading its HTML over the network and then
 * replacing video placeholders with video URLs. onCreate reads the subject, textbook, chapter and
 * SLO ids from the Intent and starts the content request. The response overwrites the lesson at
 * index in the application-wide lesson list, renders it at once and starts a second request for
 * the lesson's videos. When that second request returns, replaceVideoIds rewrites the stored HTML
 * and setUpData renders it again, so a lesson with videos is loaded twice.
 */
package com.quavodor.school.modules.mneye.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.util.MnLollipopWebView;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class MnEyeSloActivity extends AppCompatActivity {
    private MnLollipopWebView wvChapterContent;
    /**
     * Slot in the shared lesson list that this screen reads and overwrites; nothing here moves it
     * from 0.
     */
    private int index = 0;

    private ArrayList<Lesson> lessonArrayList;
    private int subjectId, textbookId, chapterId, sloId;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mn_eye_slo);

        wvChapterContent = findViewById(R.id.wvChapterContent);
        // The list comes from the application object, so edits made here are shared with anything
        // else using it. It must hold at least one lesson for get(index) to succeed.
        lessonArrayList = QuavodorApplication.getInstance().getLessonArrayList();
        progressBar = findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(this, progressBar);

        // Each id arrives as a String extra. A missing or non-numeric extra makes parseInt throw
        // NumberFormatException, and onCreate fails.
        subjectId = Integer.parseInt(getIntent().getStringExtra("subjectId"));
        textbookId = Integer.parseInt(getIntent().getStringExtra("textbookId"));
        chapterId = Integer.parseInt(getIntent().getStringExtra("chapterId"));
        sloId = Integer.parseInt(getIntent().getStringExtra("sloId"));

        WebSettings webSettings = wvChapterContent.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.getLoadsImagesAutomatically();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The bridge is exposed to page scripts as "Android". It is built with the lesson id of
        // the list entry as it stands before the content response replaces it.
        wvChapterContent.addJavascriptInterface(new WebAppInterface(this, subjectId,
                chapterId,textbookId, lessonArrayList.get(index).getLessonId().intValue()), "Android");

        getStudyMaterialHtmlData(textbookId, chapterId, sloId);
    }

    /**
     * Appends a style block after the lesson HTML that caps tables at the view width and makes
     * divs and paragraphs full width.
     */
    private String addFooterToHTML(String lessonHtml, int index) {
        String htmlCode = lessonHtml;
        htmlCode += "<style>table{max-width:100%} div,p{width:100%}</style>";
        return htmlCode;
    }

    /**
     * Shows the progress bar and then requests the content. Every callback hides the bar again,
     * the success path doing so through loadDataOnWebView.
     */
    private void getStudyMaterialHtmlData(int text_book_id, int chapter_id, int slo_id) {
        progressBar.setVisibility(View.VISIBLE);
        final StudyModuleParser studyMaterialParser = new StudyModuleParser(MnEyeSloActivity.this, 1, chapter_id, text_book_id, slo_id);
        StudyModuleManager studyModuleManager = new StudyModuleManager(studyMaterialParser, new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData data, String response) {
                // Adding Footer to data
                ChapterStudyMaterial chapterStudyMaterial = (ChapterStudyMaterial) data;
                // Only the first lesson in the response is used.
                Lesson lesson = chapterStudyMaterial.getLessons().get(0);

                String lessonHtml = lesson.getLessonHtml();
                lesson.setLessonHtml(addFooterToHTML(lessonHtml, index));

                lessonArrayList.set(index, lesson);

                // The video request runs asynchronously, so the page is loaded first with
                // placeholders still in it and reloaded once the videos arrive.
                fetchVideoData();

                loadDataOnWebView(wvChapterContent, lesson.getLessonTitle(), lesson.getLessonHtml());
            }

            @Override
            public void onAPIParsingException(JSONException exception, String tag) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onInternalServerError(String error, String tag) {
                progressBar.setVisibility(View.GONE);
            }
        });
        String slo_id_s = String.valueOf(slo_id);
        String chapter_id_s = String.valueOf(chapter_id);
        String textbook_id_s = String.valueOf(text_book_id);
        studyModuleManager.fetchStudyMaterialHtmlContent(slo_id_s, chapter_id_s, textbook_id_s, "study_material_content_request", "");
    }

    /**
     * The title goes in its own html and body tags, followed by the lesson HTML. The MathJax file
     * content is prepended so formulas can render.
     */
    private void loadDataOnWebView(MnLollipopWebView webView, String lesson_title, String lesson_content) {
        String titleTag = "<html><body>"
                + "<p style=\"font-size:130%;\">" + "<b>" + lesson_title + "</b>" + "</p> " + "</body> </html>";
        String surveyHtml1 = titleTag + lesson_content;
        webView.loadDataWithBaseURL(null, FileUtils.getMathJaxFile(this) + surveyHtml1, "text/html", "UTF-8", null);

        progressBar.setVisibility(View.GONE);
    }

    private void fetchVideoData() {
        Lesson lesson = lessonArrayList.get(index);
        String videoIds = lesson.getCommaSepVideoIds();
        // With no video ids there are no placeholders to replace, so the page already loaded stays
        // as it is.
        if (TextUtils.isEmpty(videoIds) || videoIds.length() <= 0) {
            return;
        }
        // Set to false before the request and back to true in replaceVideoIds once the response is
        // handled.
        lesson.setVideoReplaced(false);

        String requestId = String.valueOf(lesson.getLessonId());
        // The lesson id serves as the request id for both the parser and the offline query string.
        StudyModuleParser parser = new StudyModuleParser(Integer.parseInt(requestId.trim()), "");
        StudyModuleManager manager = new StudyModuleManager(parser, new OnAPIResponseListener() {
            @Override
            public void onAPIResponse(AppData data, String response) {
                replaceVideoIds(data);
                setUpData();
            }
            // Both failure callbacks do nothing, so the page keeps the version loaded with
            // placeholders unreplaced.
            @Override
            public void onAPIParsingException(JSONException e, String tag) {
            }
            @Override
            public void onInternalServerError(String s, String tag) {
            }
        });

        String LESSONCONTENTREQUEST = "get_videos";// request tag for VideoObjects
        String offline_params = OfflineUtils.getOfflineParamsQueryString(subjectId + "", textbookId + "", chapterId + "", requestId+"");
        manager.fetchStudyContentVideos(videoIds, LESSONCONTENTREQUEST, offline_params);
    }

    /**
     * Rewrites the lesson HTML in up to three passes over the map of video id to VideoObj. The
     * first pass fills single-id placeholders, the second fills grouped ones, and the third
     * removes leftovers when the offline flag is set.
     */
    private void replaceVideoIds(AppData appData) {
        // Matches a VIDEO: tag holding two or more comma-separated ids, with group 2 as the id
        // list; "[[VIDEO:12,34]]" gives "12,34". A single id does not match, because the
        // non-capturing group needs at least one comma.
        String videoReg = "(VIDEO:(\\d+(?:,\\d+)+))";
        Pattern pattern = Pattern.compile(videoReg);

        lessonArrayList.get(index).setVideoReplaced(true);
        ArrayList<String> remainingVideos = new ArrayList<>();
        // With the flag set, every id the lesson lists starts out as remaining, and ids filled in
        // the first pass are taken off.
        if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
            String videoIds = lessonArrayList.get(index).getCommaSepVideoIds();
            remainingVideos.addAll(Arrays.asList(videoIds.split(",")));
        }
        HashMap<String, VideoObj> videoIdsHashMap = (HashMap<String, VideoObj>) appData.getData();
        String description = lessonArrayList.get(index).getLessonHtml();
        for (HashMap.Entry<String, VideoObj> entrySet : videoIdsHashMap.entrySet()) {
            String[] temp = new String[2];
            temp[0] = entrySet.getKey();
            String tempDescription = description;
            String toSearch = "[[VIDEO:" + temp[0] + "]]";
            // Each "[[VIDEO:id]]" is replaced by that entry's URL; String.replace swaps every
            // occurrence, not only the first.
            if (tempDescription.contains(toSearch)) {
                tempDescription = tempDescription.replace(toSearch, entrySet.getValue().getmVideoUrl());
                description = tempDescription;
                if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
                    remainingVideos.remove(entrySet.getKey());
                }
            }
        }

        // The matcher scans the HTML as it stood after the first pass; the replacements inside the
        // loop build new strings and leave it unaffected.
        Matcher m = pattern.matcher(description);
        while (m.find()) {
            String[] commaSeparatedValues = m.group(2).split(",");
            String replaceWith = "";
            for (String s : commaSeparatedValues) {
                // Every id in a group must be a key in the map, because a missing one yields null
                // here and a NullPointerException. For "[[VIDEO:12,34]]", the tag becomes the URL
                // for 12 followed by the URL for 34.
                replaceWith += videoIdsHashMap.get(s).getmVideoUrl();
            }
            description = description.replace("[[VIDEO:" + m.group(2).toString() + "]]", replaceWith);
        }

        if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
            // Removes the single-id placeholders of ids that the response did not cover, so no raw
            // tags are left on the page.
            for (String s : remainingVideos) {
                description = description.replace("[[VIDEO:" + s + "]]", "");
            }
        }

        // Written back into the shared list, which setUpData then reads to reload the page.
        lessonArrayList.get(index).setLessonHtml(description);
    }

    private void setUpData() {
        Lesson lesson = lessonArrayList.get(index);
        loadDataOnWebView(wvChapterContent, lesson.getLessonTitle(), lesson.getLessonHtml());
    }
}
