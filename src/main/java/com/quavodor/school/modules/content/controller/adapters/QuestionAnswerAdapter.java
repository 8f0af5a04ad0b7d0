/*
 * A swipeable pager that shows one textbook question per page, with its solution rendered as HTML
 * in a web view. Questions come from an insertion-ordered id map, copied into a list. If a
 * question has no solution HTML yet, its page asks the server for it and the next two questions.
 * When any fetched item has a video, a second request swaps video tokens for URLs. Each response
 * is merged back into the map, the list is rebuilt, and notifyDataSetChanged recreates every page
 * from the filled-in data. Pages also get JavaScript bridges for video and image taps and for
 * opening the ask-an-expert screen.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.quavodor.school.R;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.common.WebAppInterface;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.ana.activities.AnAPostActivity;
import com.quavodor.school.modules.content.controller.activities.NewTextBookSolutionActivity;
import com.quavodor.school.modules.content.model.data.ChapterDetailsTextbookSolution;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.manager.SolutionManager;
import com.quavodor.school.modules.content.model.manager.StudyModuleManager;
import com.quavodor.school.modules.content.model.parser.SolutionParser;
import com.quavodor.school.modules.content.model.parser.StudyModuleParser;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.user.util.MnLollipopWebView;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class QuestionAnswerAdapter extends PagerAdapter implements View.OnClickListener, OnAPIResponseListener {

    private static final String TAG = "QuestionAnswerAdapter";
    /**
     * Page source for getCount and instantiateItem, rebuilt from questionListMap values after each
     * merge.
     */
    List<ChapterDetailsTextbookSolution> list;
    /**
     * Items from the latest question fetch, kept between the question response and the video
     * response that rewrites their HTML.
     */
    ArrayList<ChapterDetailsTextbookSolution> ChapterListTemp;
    int subjectId;
    /**
     * Page prefix loaded once from FileUtils and placed ahead of any question whose HTML contains
     * a math tag.
     */
    private String mathJx = " ";
    private Context ctx;
    /**
     * Holds the web view of the page instantiated most recently; showDataonWebview writes into it,
     * so it must run right after instantiateItem assigns it.
     */
    private MnLollipopWebView wvNcertQuestion = null;
    private int textBookId;
    private String chapterName;
    private int chapterID;
    private String UrlImage;
    private TextbookData textBookData;
    private ProgressBar progressBar;
    /**
     * Set to each newly instantiated page's position and used as the first index when collecting
     * question ids to fetch.
     */
    public int positionTemp;
    /**
     * Responses put fetched items by id into the map this adapter was constructed with. Because a
     * LinkedHashMap keeps the original order
     * when an existing key is replaced, rebuilding list from its values keeps the question order.
     */
    private LinkedHashMap<String, ChapterDetailsTextbookSolution> questionListMap;

    /**
     * The map is kept by reference, so later merges update the caller's map too. A null map leaves
     * list null and getCount returns 0.
     */
    public QuestionAnswerAdapter(Context ctx, LinkedHashMap<String, ChapterDetailsTextbookSolution> questionList, String chapterName, int subjectID, int textBookID, int chapterID) {
        this.ctx = ctx;
        this.questionListMap = questionList;
        this.subjectId=subjectID;
        this.textBookId=textBookID;
        this.chapterName=chapterName;
        this.chapterID=chapterID;
        if (questionListMap != null) {
            list = new ArrayList<ChapterDetailsTextbookSolution>(questionListMap.values());
        }
        mathJx = FileUtils.getMathJaxFile(ctx);
        // Textbook details are looked up by id once, at construction.
        textBookData= new ContentManager().getTextBookData(textBookID);
    }

    /**
     * Reporting every page as changed makes the pager destroy and re-create all pages on
     * notifyDataSetChanged, so fetched HTML replaces pages built before it arrived.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.view_adapter_answer, null);
        // The page root and its web view carry tags with the page position appended, for example
        // "mainview4" and "view4", so a page can be found with findViewWithTag.
        view.setTag("mainview" + position);

        wvNcertQuestion = (MnLollipopWebView) view.findViewById(R.id.wvNcertQuestion);
        wvNcertQuestion.getSettings().setJavaScriptEnabled(true);
        wvNcertQuestion.getSettings().setAllowFileAccess(true);
        wvNcertQuestion.getSettings().setAllowContentAccess(true);
        wvNcertQuestion.getSettings().setDefaultTextEncodingName("utf-8");
        wvNcertQuestion.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvNcertQuestion.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Two bridges are registered: "Android" for calls from the page script, such as showVideo
        // and imagePath, and "AskExpert" for the footer button.
        WebAppInterface wai = new WebAppInterface(ctx,subjectId,chapterID,textBookId,0, "Ncert_Solution" ,"F2",chapterName);
        wvNcertQuestion.addJavascriptInterface(wai, "Android");
        wvNcertQuestion.addJavascriptInterface(new WebAppInterfaceAskExpert(ctx), "AskExpert");
        // Returning false leaves every touch to the web view's own handling.
        wvNcertQuestion.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(final View v, final MotionEvent event)
            {
                return false;
            }
        });
        wvNcertQuestion.setTag( "view" + position);
        wvNcertQuestion.setWebViewClient(new WebViewClient(){
              @Override
              public void onPageFinished(WebView view, String url) {
              }

          });

          progressBar = (ProgressBar) view.findViewById(R.id.answer_progressBar);
          progressBar.setVisibility(View.GONE);
          showProgressBar();
          if (textBookData!=null) {
              textBookData.getHasTextbookSolution();
          }
          positionTemp = position;
          // A question counts as loaded once its solution HTML is non-null; otherwise the page
          // starts a fetch and stays empty until the response rebuilds the pages.
          if (list.get(position).getSolutionHtml() != null) {
              // With math in either part, the math prefix goes in front and no footer is added.
              if (list.get(position).getSolutionHtml().contains("<math") || list.get(position).getQuestionHtml().contains("<math")) {
                  String lpage = "<br><b> Q" + list.get(position).getQuestionNo() + " :</b></br>";
                  lpage = lpage + list.get(position).getQuestionHtml();

                  lpage = mathJx + lpage + "</div></body></html>";
                  lpage = lpage + "<br><b> Solution :</b></br>";
                  lpage = lpage + list.get(position).getSolutionHtml();
                  showDataonWebview(position, lpage);
              } else {
                  String lpage = "<br><b> Q" + list.get(position).getQuestionNo() + " :</b></br>";
                  lpage = lpage + list.get(position).getQuestionHtml();

                  lpage = lpage + " <br><b> Solution :</b></br>";
                  lpage = lpage + list.get(position).getSolutionHtml();
                  lpage = addFooterToHTML(lpage, position);
                  showDataonWebview(position, lpage);
              }
          } else {
              //fetch from server
              if (Utils.isInternetConnected(this.ctx)) {
                  String idsStr = "";
                  // At most three ids are requested, from this position on. For example, at
                  // position 5 in a list of 7, items 5 and 6 give "id5,id6".
                  int endPos = position + 3;
                  for (int i = positionTemp; i < list.size() && i < endPos; i++) {
                      if (idsStr.equals("")) {
                          idsStr = list.get(i).getId().toString();
                      } else {
                          idsStr = idsStr + "," + list.get(i).getId();
                      }
                  }
                  showProgressBar();
                  // The response comes back through onAPIResponse under the request type
                  // "ALL_QUESTIONS_IN_CHAPTER".
                  SolutionManager manger = new SolutionManager(new SolutionParser(this.textBookId, this.chapterID, "textbooksolution"), this);
                  manger.getQuetionDetail("ALL_QUESTIONS_IN_CHAPTER", idsStr, textBookId,OfflineUtils.getOfflineParamsQueryString(""+subjectId, ""+textBookId, ""+chapterID, ""));
              } else {
                  // With no connection, only a toast is shown and the page stays empty.
                  Toast.makeText(this.ctx, "No Internet Access! Please check your network settings and try again.", Toast.LENGTH_LONG).show();
              }
          }
        // Consuming long presses keeps the web view's own long-press handling from running.
        wvNcertQuestion.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v)  {
                        return true;
                    }
                });
        container.addView(view);
        return view;
    }

    /**
     * Offline users get only the swipe hint, and only on pages before the last. Online users get
     * the "Ask our Expert" block, whose button calls AskExpert.startAskExpert with this position,
     * and then the same hint on pages before the last.
     */
    private String addFooterToHTML(String str,int position) {
        if(CommonUtils.isUserOffline()){
            if (position < list.size()-1) {
                str = str + "<center><img class ='onClick' src='file:///android_asset/up_arrow.png' style='margin-bottom:5px; width:10px'/></center><div style='font-size:13px;margin-bottom:120px; text-align:center'>SWIPE UP FOR NEXT QUESTION</div>";
            }
        }
        else {
            str = str + "<div id='topicTestWrapper' style='text-align:center; font-family:arial; margin-top:10px; margin-top:20px'><div id='topicTestButton' style='margin-bottom:30px; display:block; padding-top:20px; padding-bottom:20px; box-shadow:0px 0px 5px #cdcdcd'><div style='font-size:18px; font-weight:600; font-family:arial; margin:10px'><b>Have a Doubt?</b></div><div style='padding:10px 20px; color:#00AE78; background:#ffffff;font-size:18px; display:inline-block; border: 1px solid #00AE78' onClick='AskExpert.startAskExpert(" + position + ")'><b>Ask our Expert</b></div></div>";
            if (position < list.size() - 1) {
                str = str + "<img class ='onClick' src='file:///android_asset/up_arrow.png' style='margin-bottom:5px; width:10px'/><div style='font-size:13px;margin-bottom:120px'>SWIPE UP FOR NEXT QUESTION</div>";
            }
        }
        // The trailing </div> closes the topicTestWrapper div opened in the online branch. The
        // script adds a helper that sets an element's display style.
        str = str + "</div><script>function setVisibility(id,visibility){document.getElementById(id).style.display=visibility}</script>";
        return str;
    }

    /**
     * Wraps the fragment in a full HTML document and loads it into the current wvNcertQuestion.
     */
    private void showDataonWebview(int position, String lpage) {
        // Widens every "170px" to "90%" and drops "height='120px'" attributes before wrapping.
        lpage=lpage.replaceAll("170px","90%");
        lpage = lpage.replaceAll("height='120px'", "");
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><title>Lesson</title><meta name='viewport' content='width=device-width'/>");
        sb.append("</head><body>");
        sb.append(lpage);
        // Large and imageClick are the functions the content calls on taps; they forward to the
        // "Android" bridge's showVideo and imagePath.
        sb.append("</body><script type='text/javascript'> function Large(obj, extension, height, width, vidSrc, path,id){  Android.showVideo(extension,id,vidSrc);  } function imageClick(src){  Android.imagePath(src);  }</script></html>");
        lpage = sb.toString();
        // Final HTML rewriting is left to CommonUtils.manipulateHtml for the study-material
        // content type.
        lpage = CommonUtils.manipulateHtml(lpage, CommonConstants.CONTENT_TYPE.STUDY_MATERIAL);
        MLog.e("DEBUG123-","after refactoring"+sb.toString());
        // With a null base URL, the page has no origin of its own; the footer's images load
        // through absolute android_asset URLs.
        wvNcertQuestion.loadDataWithBaseURL(null, lpage, "text/html", "UTF-8", null);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full width of the pager.
        return 1f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the page view; the question data stays in list and the map.
        container.removeView((View) object);
    }

    private void showProgressBar() {
    }

    private void hideProgressBar() {
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Replaces the list without touching questionListMap, so the next merge response rebuilds list
     * from the map and overwrites this one.
     */
    public void setQuestionList(List<ChapterDetailsTextbookSolution> list) {
        this.list = list;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page root itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Bridge exposed to page script as "AskExpert". The open goes through the outer ctx, which
     * must be a NewTextBookSolutionActivity.
     */
    class WebAppInterfaceAskExpert {
        private Context context;

        public WebAppInterfaceAskExpert(Context ctx) {
            this.context = ctx;
        }

        @JavascriptInterface
        public void startAskExpert(int httpurl) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ((NewTextBookSolutionActivity)ctx).openActivity(AnAPostActivity.class,null);
                }
            });
        }
    }


    /**
     * Returns the src of every img element whose src does not contain "ckeditor", in document
     * order. Remote, base64 and other sources are all added the same way.
     */
    public ArrayList<String> parseImageTag(String html) {
        ArrayList<String> imgTagList=new ArrayList<>();
        Document doc = Jsoup.parse(html);
        Elements src = doc.select("[src]");
        for (Element tag : src) {
            if (tag.tagName().equals("img") && !tag.attr("src").contains("ckeditor")) {
                if (tag.attr("src").contains("http")) {
                    imgTagList.add(tag.attr("src"));
                } else if (tag.attr("src").contains("base64")) {
                    imgTagList.add(tag.attr("src"));
                } else {
                    imgTagList.add(tag.attr("src"));
                }
            }
        }
        return imgTagList;
    }

    /**
     * Handles both request stages: question details, then optional video URLs. Any other request
     * type goes to the activity's common error handling.
     */
    @Override
    public void onAPIResponse(AppData data, String requestType) {
        hideProgressBar();
        if (requestType.equals("ALL_QUESTIONS_IN_CHAPTER")) {
            if (data != null && data.isSucceeded()) {
                // Requires the parser to have produced an ArrayList of solution items for this
                // request type.
                ChapterListTemp = (ArrayList<ChapterDetailsTextbookSolution>) data.getData();
                String aCommaSepVideoIds = fetchVideoIdsFromAllSlos(ChapterListTemp);
                // If no fetched item has a video, the items are merged at once; otherwise the
                // merge waits for the "get_videos_ncert" response.
                if (aCommaSepVideoIds.length() > 0) {
                    fetchStudyHtmlVideosAndSetInHtml(aCommaSepVideoIds, ChapterListTemp);
                } else {
                    for (int i = 0; i < ChapterListTemp.size(); i++) {
                        // put replaces an existing id in its original slot and appends a new id at
                        // the end, so rebuilding list keeps question order.
                        questionListMap.put(ChapterListTemp.get(i).getId(), ChapterListTemp.get(i));
                    }
                    list = new ArrayList<ChapterDetailsTextbookSolution>(questionListMap.values());
                    notifyDataSetChanged();
                    hideProgressBar();
                    ((BaseActivity) ctx).hideProgressDialog();
                }
            } else {
                // A failed response with data goes to the activity's error handling; a missing
                // response shows the generic failure toast.
                if (data != null) {
                    ((BaseActivity) ctx).hideProgressDialog();
                    ((BaseActivity) ctx).handleCommonErrors(data);
                } else {
                    loadFailed();
                }
            }
        } else if (requestType.equals("get_videos_ncert")) {
            if (data.isSucceeded()) {
                // Starts with every requested video id. When hiding is on, each id that gets a URL
                // is taken off, and the leftovers' tokens are erased from the HTML.
                ArrayList<String> videosRemovedList=new ArrayList<>(Arrays.asList(fetchVideoIdsFromAllSlos(ChapterListTemp).split(",")));
                if (data.getData()==null){
                    return;
                }
                Map result = (HashMap<String, VideoObj>) data.getData();
                //get all question html and set video urls instead of keys
                for (int i = 0; i < ChapterListTemp.size(); i++) {
                    String strHtml = ChapterListTemp.get(i).getQuestionHtml();
                    // Each "[[VIDEO:<id>]]" token in the question HTML is replaced by that video's
                    // URL. For example, "[[VIDEO:v1]]" becomes the URL of the entry keyed "v1".
                    Iterator it = ((Iterator) ((Set<Map.Entry<String, VideoObj>>) result.entrySet()).iterator());
                    while (it.hasNext()) {
                        HashMap.Entry<String, VideoObj> entry = (HashMap.Entry<String, VideoObj>) it.next();
                        String videoId = "[[VIDEO:" + entry.getKey() + "]]";
                        if (strHtml.contains(videoId)) {
                            strHtml = strHtml.replace(videoId, entry.getValue().getmVideoUrl());
                            list.get(positionTemp).setVideoFetched(true);
                            if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
                                videosRemovedList.remove(entry.getKey());
                            }
                        }
                    }
                    // The leftover list is shared by the question and solution passes, so an id
                    // resolved in either pass is no longer erased.
                    if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
                        for (Iterator<String> removeIt = videosRemovedList.iterator(); removeIt.hasNext(); ) {
                            String videoIdyRem = "[[VIDEO:" + removeIt.next() + "]]";
                            strHtml = strHtml.replace(videoIdyRem, "");
                        }
                    }
                    ChapterListTemp.get(i).setQuestionHtml(strHtml);
                }
                //get all solution html and set videoUrls instead of keys
                for (int i = 0; i < ChapterListTemp.size(); i++) {
                    // Same token replacement as above, applied to each item's solution HTML.
                    String strHtml = ChapterListTemp.get(i).getSolutionHtml();
                    Iterator it = ((Iterator) ((Set<Map.Entry<String, VideoObj>>) result.entrySet()).iterator());
                    while (it.hasNext()) {
                        HashMap.Entry<String, VideoObj> entry = (HashMap.Entry<String, VideoObj>) it.next();
                        String videoId = "[[VIDEO:" + entry.getKey() + "]]";
                        if (strHtml.contains(videoId)) {
                            strHtml = strHtml.replace(videoId, entry.getValue().getmVideoUrl());
                            if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS){
                                videosRemovedList.remove(entry.getKey());
                            }
                        }
                    }
                    if (CommonConstants.MNOFFLINE_HIDE_UNAVAILABLE_VIDEOS) {
                        for (Iterator<String> removeIt = videosRemovedList.iterator(); removeIt.hasNext(); ) {
                            String videoIdyRem = "[[VIDEO:" + removeIt.next() + "]]";
                            strHtml = strHtml.replace(videoIdyRem, "");
                        }
                    }
                    ChapterListTemp.get(i).setSolutionHtml(strHtml);
                }

                hideProgressBar();
                // Merges the rewritten items into the ordered map so the pages rebuilt below show
                // URLs instead of tokens.
                for (int i = 0; i < ChapterListTemp.size(); i++) {
                    questionListMap.put(ChapterListTemp.get(i).getId(), ChapterListTemp.get(i));
                }

                for (int i = 0; i < ChapterListTemp.size(); i++) {
                    questionListMap.put(ChapterListTemp.get(i).getId(), ChapterListTemp.get(i));
                }
                this.list = new ArrayList<ChapterDetailsTextbookSolution>(questionListMap.values());
                notifyDataSetChanged();
                hideProgressBar();
                ((BaseActivity) ctx).hideProgressDialog();
            }


        }else {
                ((BaseActivity) ctx).handleCommonErrors(data);
                hideProgressBar();
            }
    }

    @Override
    public void onInternalServerError(String requestType, String data) {
        // A server error is reported with the generic failure toast; no page changes.
        hideProgressBar();
        loadFailed();
    }

    @Override
    public void onAPIParsingException(JSONException e, String requestType) {
        // A parsing failure is reported the same way as a server error.
        hideProgressBar();
        loadFailed();
    }

    /**
     * Closes the activity's progress dialog and shows a generic retry toast. Needs ctx to be a
     * BaseActivity.
     */
    private void loadFailed() {
        ((BaseActivity) ctx).hideProgressDialog();
        Toast.makeText(this.ctx, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
    }


    /**
     * Joins the video ids of items whose hasVideo is 1, in list order. Each such item also stores
     * the string built up to and including itself: for ids v1 and v2, the first gets "v1" and the
     * second "v1,v2". It returns "" when no item has a video.
     */
    private String fetchVideoIdsFromAllSlos(ArrayList<ChapterDetailsTextbookSolution> ChapterListTemp) {
        String aCommaSepVideoIds = "";
        int videoCount = 0;
        for (int i = 0; i < ChapterListTemp.size(); i++) {

            if (ChapterListTemp.get(i).getHasVideo() == 1) {
                String videoId = ChapterListTemp.get(i).getVideoId();
                if (videoCount > 0)
                    aCommaSepVideoIds = aCommaSepVideoIds + ",";
                videoCount++;
                aCommaSepVideoIds = aCommaSepVideoIds + videoId;
                ChapterListTemp.get(i).setCommaSepVideoIds(aCommaSepVideoIds);
            }
        }
        return aCommaSepVideoIds;
    }

    private void fetchStudyHtmlVideosAndSetInHtml(String aCommaSepVideoIds, ArrayList<ChapterDetailsTextbookSolution> ChapterListTemp) {
        showProgressBar();
        StudyModuleManager studyManager = new StudyModuleManager(new StudyModuleParser(), this);
        // The response returns through onAPIResponse as "get_videos_ncert", with the same offline
        // query parameters as the question request.
        studyManager.fetchStudyContentVideos(aCommaSepVideoIds, "get_videos_ncert",OfflineUtils.getOfflineParamsQueryString(""+subjectId, ""+textBookId, ""+chapterID, ""));
    }

    /**
     * For each item, it takes the first "[[VIDEO:" token in the question and solution HTML, reads
     * the id after the colon, and removes that token. For example, "a[[VIDEO:42]]b" becomes "ab".
     * It always returns an empty string.
     */
    private String clearVideoId( ArrayList<ChapterDetailsTextbookSolution> arrayList) {
        String videoId="";
        for (int i = 0; i <  arrayList.size(); i++) {
            if (!TextUtils.isEmpty(arrayList.get(i).getQuestionHtml())) {
                if (arrayList.get(i).getQuestionHtml().contains("[[VIDEO:")) {
                    String strVideoId = arrayList.get(i).getQuestionHtml().substring(arrayList.get(i).getQuestionHtml().indexOf("[[VIDEO:"), arrayList.get(i).getQuestionHtml().indexOf("]]"));
                    String arr2[]=strVideoId.split(":");
                    String arr3[]=arr2[1].split("]");
                    videoId = arr3[0];
                    String strHtml = arrayList.get(i).getQuestionHtml();
                    strHtml = strHtml.replace("[[VIDEO:" + videoId + "]]", "");
                    arrayList.get(i).setQuestionHtml(strHtml);
                }
            }
        }


        for (int i = 0; i <  arrayList.size(); i++) {
            if (!TextUtils.isEmpty(arrayList.get(i).getSolutionHtml())) {
                if (arrayList.get(i).getSolutionHtml().contains("[[VIDEO:")) {
                    String strVideoId = arrayList.get(i).getSolutionHtml().substring(arrayList.get(i).getSolutionHtml().indexOf("[[VIDEO:"), arrayList.get(i).getSolutionHtml().indexOf("]]"));
                    String arr2[]=strVideoId.split(":");
                    String arr3[]=arr2[1].split("]");
                    videoId = arr3[0];
                    String strHtml = arrayList.get(i).getSolutionHtml();
                    strHtml = strHtml.replace("[[VIDEO:" + videoId + "]]", "");
                    arrayList.get(i).setSolutionHtml(strHtml);
                }
            }
        }
        return "";
    }

}
