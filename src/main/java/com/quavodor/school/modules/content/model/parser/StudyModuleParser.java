package com.quavodor.school.modules.content.model.parser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.school.modules.content.controller.utils.ContentUtils;
import com.quavodor.school.modules.content.model.data.ChapterDetails;
import com.quavodor.school.modules.content.model.data.ChapterRevisionNote;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.McQuestion;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.data.PuzzleData;
import com.quavodor.school.modules.content.model.data.PuzzleItemData;
import com.quavodor.school.modules.content.model.data.RevisionNotesData;
import com.quavodor.school.modules.content.model.data.VideoDataStudyMaterial;
import com.quavodor.school.modules.content.model.data.VideoObj;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.quavodor.school.modules.onlinetution.model.data.SloDetailsData;
import com.quavodor.school.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the content module's API responses; one instance carries the ids of a single subject,
 * textbook, chapter and topic, and some parse calls can overwrite them.
 */
public class StudyModuleParser implements ApiParser {

    private static final String TAG = "StudyModuleParser";
    /**
     * Only written by setSloDataList, which clears the previous list before replacing it.
     */
    private ArrayList<ChapterSlosData> mSloDataList;
    /**
     * Passed to the cache manager with online responses; the lesson-id constructor and the no-arg
     * constructor leave it null.
     */
    private Context mContext;
    /**
     * Subject, textbook and chapter ids form the subject_, t_, ch_ and rn_ parts of offline file
     * paths and the cache keys; they stay 0 unless a constructor or a URL overwrites them.
     */
    private int mSubjectId;
    private int mChapterId;
    private int mTextbookId;
    /**
     * Used as the topic id in the video markup builders when the feature string is neither "1" nor
     * "3,5".
     */
    private int lessioonId;
    /**
     * Instance field, so the image path last resolved in replaceTopicTestImageUrls persists
     * between tags and between calls.
     */
    private String UrlImage;
    /**
     * Compared only against the literal values "1" and "3,5" in the video markup builders.
     */
    private String feature;
    /**
     * Set by the five-argument constructor, or overwritten from the URL's topic_id query parameter
     * by the topic_test case and the video markup builders; the video builders may also replace it
     * with the lesson id.
     */
    private int topicId;

    /**
     * For video requests: context and subject, textbook and chapter ids keep their defaults (null
     * and 0).
     */
    public StudyModuleParser(int lessonId , String features) {
        feature = features;
        lessioonId = lessonId;
    }

    public StudyModuleParser() {

    }

    /**
     * Leaves topicId at 0 until a later parse reads a positive topic_id from a request URL.
     */
    public StudyModuleParser(Context context, int subjectId, int chapterId, int textbookId) {
        mContext = context;
        mSubjectId = subjectId;
        mChapterId = chapterId;
        mTextbookId = textbookId;
    }

    public StudyModuleParser(Context context, int subjectId, int chapterId, int textbookId, int topicId) {
        mContext = context;
        mSubjectId = subjectId;
        mChapterId = chapterId;
        mTextbookId = textbookId;
        this.topicId = topicId;
    }

    /**
     * Dispatches on requestType and returns the matching parsed object, or null for an unknown
     * type; a null requestType throws a NullPointerException from the string switch, and malformed
     * JSON throws JSONException to the caller.
     */
    @Override
    public AppData parseApiResponse(String apiUrl, String responseString, String requestType) throws JSONException {
        switch (requestType) {
            case "fetch_slos":
                return parseSlosResponse(responseString);
            case "study_material_content_request":
                QuavodorContent content = parseStudyHtmlContentResponse(responseString);
                // The raw response is cached only for users that are not offline users and only
                // when the parsed content reports success.
                if (!OfflineUtils.validateUser() && content != null && content.isSucceeded()) {
                    QuavodorApplication.getInstance().getCacheManager().addToStudyMaterialCache(mContext, responseString, mSubjectId, mTextbookId, mChapterId);
                }
                return content;
            case "get_videos_ncert":
                return parseVideosResponse(apiUrl, responseString);
            case "get_videos":
                    return parseVideosResponse(apiUrl, responseString);
            case "fetch_rev_notes_data":
                // Holds the revision-note result; the cast below holds because
                // parseRevNotesDataResponse returns a ChapterRevisionNote.
                QuavodorContent context = parseRevNotesDataResponse(apiUrl, responseString);
                //checking if device app is in online mode and response is success to save the file to cache
                if (!OfflineUtils.isValidOfflineUser && context!=null && context.isSucceeded() && !((ChapterRevisionNote)context).getType().equals("pdf")){
                        QuavodorApplication.getInstance().getCacheManager().addToRevNoteCache(mContext, responseString, mSubjectId, mTextbookId, mChapterId);
                }
                return context;
            case "fetch_slos_ids":
                return parseSloIds(responseString);
            // Both progress tags return the raw response string with no parsing.
            case "lp_progress_data_tag1":
            case "lp_progress_data_tag2":
                return parseLessonProgressResponse(responseString);
            case "topic_test":
                // For offline users the URL ids replace the constructor ids only when all four are
                // positive, so image paths in the questions match the requested topic; e.g.
                // subjectId=3, textbook_id=7, CHAPTER_ID=12 and topic_id missing leaves all four
                // fields unchanged.
                if (OfflineUtils.validateUser()) {
                    Uri uri = Uri.parse(apiUrl);
                    int subjectId = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
                    int textbookId = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
                    int chapterId = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
                    int topicId = Utils.parseInt(uri.getQueryParameter("topic_id"), -1);
                    if (subjectId > 0 && textbookId > 0 && chapterId > 0 && topicId > 0) {
                        this.mChapterId= chapterId;
                        this.mTextbookId= textbookId;
                        this.mSubjectId = subjectId;
                        this.topicId=topicId;
                    }
                }
                return parseTopicTestResponse(apiUrl, responseString);
            case "fetch_slos_puzzles":
                return parsePuzzleResponse(responseString);
            default: return null;
        }
    }
    /**
     * Reads status as an integer, so a missing or non-numeric status throws JSONException; on
     * success the item list and the (modified) raw array are both stored.
     */
    private AppData parsePuzzleResponse(String responseString) throws JSONException {
        PuzzleData puzzleData = new PuzzleData();
        JSONObject jsonObject = new JSONObject(responseString);
        if(jsonObject.getInt("status") == 1){
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            List<PuzzleItemData> puzzleItemDatas = new ArrayList<>();
            for(int i=0; i<jsonArray.length(); i++){
                PuzzleItemData puzzleItemData = new PuzzleItemData();
                JSONObject dataObject= jsonArray.getJSONObject(i);
                // The position in the response array becomes the item's index.
                puzzleItemData.setIndex(i);
                puzzleItemData.setTitle(Utils.parseString(dataObject.optString("title"),"Activity Test"));
                puzzleItemData.setPuzzleId(Utils.parseInt(dataObject.optString("activityId"), 0));
                puzzleItemData.setThumbUrl(Utils.parseString(dataObject.optString("thumbnail"), null));
                String templateFileName = Utils.parseString(dataObject.optString("templateFileName"), null);
                if(!TextUtils.isEmpty(templateFileName)){
                    // Keeps the text after the first "v=" as the library version; e.g.
                    // "tpl.js?v=2.1" gives "2.1", and a name without "v=" sets no version.
                    String strArr[] = templateFileName.split("v=");
                    if(strArr.length>= 2)
                        puzzleItemData.setLibraryVersion(strArr[1]);
                }
                String templatePath = Utils.parseString(dataObject.optString("templatePath"), null);
                if(!TextUtils.isEmpty(templatePath)){
                    // Trims everything before the first "img/"; e.g. "a/b/img/x.png" becomes
                    // "img/x.png". A path without "img/" is kept whole.
                    String[] splitStr = templatePath.split("img/");
                    if(splitStr.length > 1)
                        templatePath = "img/" +splitStr[1];
                    // Writing the trimmed path back into the JSON object makes the array stored
                    // with setDataJsonArray carry the same path as the item.
                    dataObject.put("templatePath", templatePath);
                    puzzleItemData.setTemplatePath(templatePath);
                }
                puzzleItemDatas.add(puzzleItemData);
            }
            puzzleData.setPuzzleListItemDataList(puzzleItemDatas);
            puzzleData.setDataJsonArray(jsonArray);
        } else if(jsonObject.has("error")) {
            JSONObject errorObject = jsonObject.getJSONObject("error");
            puzzleData.setErrorMessage(errorObject.optString("message"));
            puzzleData.setErrorCode(errorObject.optInt("code"));
        } else {
            puzzleData.setErrorMessage("Something went wrong");
            puzzleData.setErrorCode(0);
        }
        return puzzleData;
    }


    /**
     * Collects the integer "id" of each element of the data array; an id that Utils.parseInt
     * cannot read becomes 0.
     */
    private AppData parseSloIds(String jSonstr) throws JSONException {
        AppData appData = new AppData();
        JSONObject jObj = new JSONObject(jSonstr);
        List<Integer> sloIds = new ArrayList<>();
        // Status is compared as a string, so a numeric 1 in the JSON also matches; a missing
        // status throws JSONException.
        if (jObj.getString("status").equals("1")) {
            // When data is absent or not an array, the result carries no data and no error.
            if (jObj.has("data") && jObj.get("data") instanceof JSONArray) {
                JSONArray jsonArray = jObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    sloIds.add(Utils.parseInt(jsonArray.getJSONObject(i).getString("id"), 0));
                }
                appData.setData(sloIds);
            }

        } else if (jObj.has("error")) {
            Utils.handleFailure(jObj, appData);
        }
        return appData;
    }

    /**
     * Builds one McQuestion per data element, with question, options and solution HTML passed
     * through the offline image rewrite using the current id fields.
     */
    private AppData parseTopicTestResponse(String url, String jsonStr) throws JSONException {
        AppData appData = new AppData();

        List<McQuestion> mcQuestions = new ArrayList<>();
        JSONObject jObj = new JSONObject(jsonStr);
        // Success is either status "1" or message "Success"; any other response goes to
        // Utils.handleFailure.
        if ((jObj.has("status") && jObj.getString("status").equals("1") || (jObj.has("message") && jObj.getString("message").equals("Success")))) {
            JSONArray jsonArray = jObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataObject = jsonArray.getJSONObject(i);
                McQuestion mc = new McQuestion();
                List<String> optionHtmls = new ArrayList<>();
                mc.setQuestionHtml(dataObject.optString("question"));
                mc.setQuestionId(dataObject.optInt("id"));
                // Uses mTextbookId, mChapterId and topicId as they stand, so ids copied from the
                // URL in parseApiResponse must be set before this runs.
                mc.setQuestionHtml(replaceTopicTestImageUrls(url,mc.getQuestionHtml(),String.valueOf(mTextbookId),String.valueOf(mChapterId),String.valueOf(topicId)));
                // Reads option1 to option5 with getString, so a missing key throws JSONException;
                // empty options are left out, so the list holds up to five entries.
                for (int j = 1; j <= 5; j++) {
                    String option = replaceTopicTestImageUrls(url ,dataObject.getString("option" + j),String.valueOf(mTextbookId),String.valueOf(mChapterId),String.valueOf(topicId));
                    if (!TextUtils.isEmpty(option)) {
                        optionHtmls.add(option);
                    }
                }
                mc.setOptionsHtml(optionHtmls);
                mc.setSolution(replaceTopicTestImageUrls(url,dataObject.optString("solution"),String.valueOf(mTextbookId),String.valueOf(mChapterId),String.valueOf(topicId)));
                // optInt gives 0 when answer is missing or not numeric.
                mc.setAnswer(dataObject.optInt("answer"));
                mcQuestions.add(mc);
            }
            appData.setData(mcQuestions);
        } else {
            Utils.handleFailure(jObj, appData);
        }
        return appData;
    }

    /**
     * Builds a map from video id to an HTML snippet object, in two passes: first deduplicating by
     * id and type, then collapsing to one entry per id.
     */
    private AppData parseVideosResponse(String url, String jsonStr) throws JSONException {
        AppData appData = new AppData();
        JSONObject jObj = new JSONObject(jsonStr);
        Map<String, VideoDataStudyMaterial> videoDataStudyMaterialMap = new LinkedHashMap<>();
        Map<String, VideoObj> videoDataStudyMap = new LinkedHashMap<>();
        if ((jObj.has("status") && jObj.getString("status").equals("1") || (jObj.has("message") && jObj.getString("message").equals("Success")))) {
            JSONArray jsonArray = jObj.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Key is "<video_id>_<video_type>"; e.g. id 42 with type 1 gives "42_1".
                String mapKey=object.optString("video_id")+"_"+object.optString("video_type");
                // The first element for a key is kept; a later duplicate replaces it only when its
                // file_name extension matches the MP4 file type, ignoring case.
                if(!videoDataStudyMaterialMap.containsKey(mapKey)){
                    VideoDataStudyMaterial videoData = getVideoInfo(object);
                    // This key equals mapKey because getVideoInfo reads the same two fields with
                    // optString.
                    videoDataStudyMaterialMap.put(videoData.getVideoId()+"_"+videoData.getVideoType(), videoData);
                }else {
                    String videoType = FileUtils.getFileExtension(object.optString("file_name"));
                    if(videoType.equalsIgnoreCase(FileManager.VideoFileType.MP4)){
                        VideoDataStudyMaterial videoData = getVideoInfo(object);
                        videoDataStudyMaterialMap.put(videoData.getVideoId()+"_"+videoData.getVideoType(), videoData);
                    }
                }
            }
            // LinkedHashMap keeps first-insertion order, so snippets follow the response order of
            // the first element seen for each key.
            for (Map.Entry<String, VideoDataStudyMaterial> videoData : videoDataStudyMaterialMap.entrySet()) {
                VideoObj videoObj = new VideoObj();
                VideoDataStudyMaterial video = videoData.getValue();
                String customizedPath;
                // Type "1" gets the .swf markup; every other type gets the .mp4 markup.
                if(video.getVideoType().equals("1"))
                     customizedPath = customisedVideoPathForSwf(url,video.getVideoId(), video.getFullVideoPath(),
                        video.getThumbnailPath(), video.getWidth(), video.getHeight(),video.getVideoFileName());
                else
                    customizedPath = customisedVideoPathForMp4(url,video.getVideoId(), video.getFullVideoPath(),
                            video.getThumbnailPath(), video.getWidth(), video.getHeight(),video.getVideoFileName());
                videoObj.setmVideoType(video.getVideoType());
                videoObj.setmVideoUrl(customizedPath);
                // Collapses to one entry per video id: a later type replaces an earlier one unless
                // the stored type is "2". E.g. id 5 with type 1 then type 2 keeps type 2; type 2
                // then type 1 also keeps type 2.
                if(!videoDataStudyMap.containsKey(video.getVideoId())){
                    videoDataStudyMap.put(video.getVideoId(), videoObj);
                }else {
                    if(!videoDataStudyMap.get(video.getVideoId()).getmVideoType().equals("2"))
                        videoDataStudyMap.put(video.getVideoId(), videoObj);
                }
            }
            appData.setData(videoDataStudyMap);
        } else {
            Utils.handleFailure(jObj, appData);
        }
        return appData;
    }

    /**
     * optString gives "" and optInt gives 0 for missing fields, so no field is null.
     */
    private VideoDataStudyMaterial getVideoInfo(JSONObject jsonObject) {
        VideoDataStudyMaterial videoData = new VideoDataStudyMaterial();
        videoData.setVideoId(jsonObject.optString("video_id"));
        videoData.setThumbnailPath(jsonObject.optString("thumbnail"));
        videoData.setVideoFileName(jsonObject.optString("file_name"));
        videoData.setFullVideoPath(jsonObject.optString("full_video_path"));
        videoData.setWidth(jsonObject.optInt("width"));
        videoData.setHeight(jsonObject.optInt("height"));
        videoData.setTitle(jsonObject.optString("title"));
        videoData.setVideoType(jsonObject.optString("video_type"));
        return videoData;
    }

    /**
     * Returns an HTML block with a thumbnail and a play icon; both call the page's Large function
     * with '.mp4', width, height, file name, full video path and video id. Each value is wrapped
     * in single quotes because it is inlined as a JavaScript string argument.
     */
    private String customisedVideoPathForMp4(String url ,String videoId, String fullVideoPath, String thumbnail, int width, int height,String videoFileName) {
        String videoPath = "'" + fullVideoPath + "'";
        String vwidth = "'" + width + "'";
        String vheight = "'" + height + "'";
        String vvideoId = "'" + videoId + "'";
        // Remote defaults: thumbnail and file name are both appended to the full video path.
        String thumbnailFullPath = "'" + fullVideoPath + thumbnail + "'";
        String fileName = "'" + fullVideoPath + videoFileName + "'";
        FileManager fileManager = FileManager.getInstance();
        // The local lookup runs only when FileManager reports course-wise data and the thumbnail
        // is not an https URL.
        if(fileManager.isCourseWiseDataAviable() && !thumbnailFullPath.contains("https://")){
            Uri uri = Uri.parse(url);
            // A positive topic_id in the request URL overwrites the field, and the new value stays
            // for later calls on this instance.
            if (Utils.parseInt(uri.getQueryParameter("topic_id"), -1) > 0) {
                this.topicId = Utils.parseInt(uri.getQueryParameter("topic_id"), -1);
            }
            // With no positive topic id the remote thumbnail and file paths are kept.
            if(topicId>0){
                // For features other than "1" and "3,5" the lesson id stands in for the topic id
                // from here on, including in later calls on the same instance.
                if (!"1".equals(feature) && !"3,5".equals(feature)) {
                    topicId = lessioonId;
                }
                // If no mapped board and grade holds the video file, the remote video and
                // thumbnail paths are kept.
                String mediaDir = localMediaDir(fileManager, videoFileName);
                if (mediaDir != null) {
                    fileName = mediaDir + videoFileName + FileManager.FileType.MNPOC;
                    String path = CUtils.getInstance().dMf(mediaDir + thumbnail + FileManager.FileType.MNPOC, thumbnail);
                    thumbnailFullPath ="'file://"+path+"'";
                } else {
                    fileName = fullVideoPath + videoFileName;
                }
               // The lookup left a bare path, so the quotes are added again for the onclick
               // arguments.
               fileName = "'" + fileName + "'";
            }
        }
        // Double-quoted attribute for the play icon; the thumbnail below carries the same call as
        // an unquoted attribute.
        String onClick = "onclick=\"Large(this,'.mp4'," + vwidth + "," + vheight + "," + fileName + "," + videoPath + "," + vvideoId + ")\"";
        String video = "<p><p>&nbsp;</p><p style='width:100%; border:0px solid green; position:relative'align='center'> <a name=" + vvideoId + "></a> " +
                " <img class='image-shadow video-image' style='cursor:pointer;' width='170px' height='120px' src=" +
                thumbnailFullPath + "onclick=Large(this,'.mp4'," + vwidth + "," + vheight + "," + fileName + "," + videoPath + "," + vvideoId + ") " +
                "title='Show Video' alt='Show Video'>" +
                "  <img class='image-shadow video-image-thumbnail-swf' style='z-index:99999; border:0px solid red; position:absolute; top:50%; left:50%; height:90px; width:90px; margin-top:-45px; margin-left:-45px' src='file:///android_asset/video_play.png' " + onClick + "/> "+
                "</p></p>";
        return video;
    }

    /**
     * The media folder (ending in "/") of the first mapped board and grade whose offline media
     * holds the video file, or null when none does.
     */
    private String localMediaDir(FileManager fileManager, String videoFileName) {
        // Mapped products are checked in list order, so the first one holding the file wins; a new
        // ProductManager is created on each call.
        for (BordGradeCourseMap bordGradeCourseMap : new ProductManager().getMappedProductList()) {
            String mediaDir = fileManager.getBoardGradeDirPath(bordGradeCourseMap.getBoardId(), bordGradeCourseMap.getGradeId()) + "/media_files/";
            // The file on disk carries the MNPOC suffix after the video file name.
            if (new File(mediaDir + videoFileName + FileManager.FileType.MNPOC).exists()) {
                return mediaDir;
            }
        }
        return null;
    }

    /**
     * Builds the same markup as the .mp4 builder, passing '.swf' as the second argument to Large
     * instead.
     */
    private String customisedVideoPathForSwf(String url ,String videoId, String fullVideoPath, String thumbnail, int width, int height,String videoFileName) {
        String videoPath = "'" + fullVideoPath + "'";
        String vwidth = "'" + width + "'";
        String vheight = "'" + height + "'";
        String vvideoId = "'" + videoId + "'";
        String thumbnailFullPath = "'" + fullVideoPath + thumbnail + "'";
        String fileName = "'" + fullVideoPath + videoFileName + "'";
        FileManager fileManager = FileManager.getInstance();
        // Same condition as the .mp4 builder: course-wise data present and a thumbnail that is not
        // an https URL.
        if(fileManager.isCourseWiseDataAviable() && !thumbnailFullPath.contains("https://")){
            Uri uri = Uri.parse(url);
            if (Utils.parseInt(uri.getQueryParameter("topic_id"), -1) > 0) {
                // Overwrites the topic id field for later calls too, as in the .mp4 builder.
                this.topicId = Utils.parseInt(uri.getQueryParameter("topic_id"), -1);
            }
            if(topicId>0){
                // For features other than "1" and "3,5" the lesson id stands in for the topic id
                // from here on, including in later calls on the same instance.
                if (!"1".equals(feature) && !"3,5".equals(feature)) {
                    topicId = lessioonId;
                }
                // If no mapped board and grade holds the video file, the remote video and
                // thumbnail paths are kept.
                String mediaDir = localMediaDir(fileManager, videoFileName);
                if (mediaDir != null) {
                    fileName = mediaDir + videoFileName + FileManager.FileType.MNPOC;
                    String path = CUtils.getInstance().dMf(mediaDir + thumbnail + FileManager.FileType.MNPOC, thumbnail);
                    thumbnailFullPath ="'file://"+path+"'";
                } else {
                    fileName = fullVideoPath + videoFileName;
                }
                // Re-quoted because the lookup replaced the quoted value with a bare path.
                fileName = "'"+fileName+"'";
            }
        }
        // Same onclick arguments as the thumbnail below, with '.swf' as the type.
        String onClick = "onclick=\"Large(this,'.swf'," + vwidth + "," + vheight + "," + fileName + "," + videoPath + "," + vvideoId + ")\"";
        String video = "<p><p>&nbsp;</p><p style='width:100%; border:0px solid green; position:relative'align='center'> <a name=" + vvideoId + "></a> " +
                " <img class='image-shadow video-image' style='cursor:pointer;' width='170px' height='120px' src=" +
                thumbnailFullPath + "onclick=Large(this,'.swf'," + vwidth + "," + vheight + "," + fileName + "," + videoPath + "," + vvideoId + ") " +
                "title='Show Video' alt='Show Video'>" +
                "  <img class='image-shadow video-image-thumbnail-swf' style='z-index:99999; border:0px solid red; position:absolute; top:50%; left:50%; height:90px; width:90px; margin-top:-45px; margin-left:-45px' src='file:///android_asset/video_play.png' " + onClick + "/> "+
                "</p></p>";
        return video;
    }


    /**
     * An error object in the response takes precedence; otherwise status "1" and message "Success"
     * are both required, and a missing status or message throws JSONException.
     */
    private QuavodorContent parseStudyHtmlContentResponse(String jsonStr) throws JSONException {
        ChapterStudyMaterial chapterStudyMaterial = new ChapterStudyMaterial();
        List<Lesson> mLessons = new ArrayList<>();
        JSONObject jsonResObj = new JSONObject(jsonStr);
        if (jsonResObj.has("error")) {
            JSONObject jSONObject = jsonResObj.getJSONObject("error");
            int errorCode = jSONObject.getInt("code");
            chapterStudyMaterial.setErrorMessage(jSONObject.getString("message"));
            chapterStudyMaterial.setErrorCode(errorCode);
        } else {
            if (jsonResObj.getString("status").equals("1") && jsonResObj.getString("message").equals("Success")) {
                if (jsonResObj.has("data") && jsonResObj.get("data") instanceof JSONArray) {
                    JSONArray data = jsonResObj.getJSONArray("data");
                    // The mapped product list is fetched on both paths, though only the offline
                    // branch uses it.
                    ProductManager productManager = new ProductManager();
                    List<BordGradeCourseMap> bordGradeCourseMaps = productManager.getMappedProductList();
                    // Users that are not offline users get the lesson from the response; offline
                    // users get it from the decoded local study-material file.
                    if (!OfflineUtils.validateUser()) {
                        mLessons = parseSlosDataForFreeCourseOnlineMode(data);
                    } else {
                        mLessons = parseSlosDataForPaidCourseOfflineMode(bordGradeCourseMaps);
                    }
                    // fall back to the response data when no offline lesson could be read
                    if (mLessons == null || mLessons.isEmpty()) {
                        mLessons = parseSlosDataForFreeCourseOnlineMode(data);
                    }
                    // When data is missing or not an array, no lessons are set on the result.
                    chapterStudyMaterial.setLessons(mLessons);
                }
            }
        }
        return chapterStudyMaterial;
    }

    /**
     * Builds a single lesson from the first data element only; an empty array throws
     * JSONException, which leaves parseApiResponse.
     */
    private List<Lesson> parseSlosDataForFreeCourseOnlineMode(JSONArray data) throws JSONException {
        List<Lesson> mLessons = new ArrayList<>();
        JSONObject sloDataObject = data.getJSONObject(0);
        Lesson mlesson = new Lesson();
        mlesson.setLessonId(sloDataObject.optInt("slo_id"));
        mlesson.setLessonHtml(sloDataObject.optString("lp_html"));
        // The stored HTML is replaced by getHashedLessonHtml's output; its flag is false only for
        // subject 17.
        mlesson.setLessonHtml(mlesson.getHashedLessonHtml(mSubjectId != 17));
        mlesson.setLessonTitle(sloDataObject.optString("lp_title"));
        mlesson.setCommaSepVideoIds(sloDataObject.optString("video_id"));
        mlesson.setIsLessonActive(sloDataObject.optInt("lp_is_active"));
        // Flash-test questions start as an empty list rather than null.
        mlesson.setFlashTestQuestions(new ArrayList<McQuestion>());
        mLessons.add(mlesson);
        return mLessons;
    }

    /**
     * Reads the lesson from a local study-material file; any failure returns an empty list, which
     * makes parseStudyHtmlContentResponse fall back to the response data.
     */
    private List<Lesson> parseSlosDataForPaidCourseOfflineMode(List<BordGradeCourseMap> bordGradeCourseMaps) {
        List<Lesson> mLessons = new ArrayList<>();
        try {
            String path = "";
            FileManager fileManager = FileManager.getInstance();
            // Stops at the first mapped product whose file exists; if none does, path keeps the
            // last candidate, or "" when the list is empty.
            for (BordGradeCourseMap bordGradeCourseMap : bordGradeCourseMaps) {
                path = fileManager.getStudyMaterialJsonFilePath(bordGradeCourseMap.getBoardId(), bordGradeCourseMap.getGradeId(), mSubjectId, mTextbookId, mChapterId, topicId);
                if(!TextUtils.isEmpty(path) && new File(path).exists()){
                    break;
                }
            }
            // Stays "" when OfflineManager has no purchase details.
            String alohaKey= "";
            if(OfflineManager.getInstance().getPurchaseDetailData() != null){
                alohaKey =OfflineManager.getInstance().getPurchaseDetailData().getAlohaKey();
            }
            CUtils cUtils = CUtils.getInstance();
            // The path variable is reused: it now holds the value returned by CUtils.dF, which the
            // next line parses as JSON text.
            path = cUtils.dF(path , OfflineUtils.validateUser(), alohaKey ,  OfflineManager.getInstance().getTempDir() , OfflineManager.getInstance().getTempPdfDir());
            JSONObject jsonObject = new JSONObject(path);
            JSONArray data = jsonObject.getJSONArray("data");
            JSONObject sloDataObject = data.getJSONObject(0);
            Lesson mlesson = new Lesson();
            mlesson.setLessonId(sloDataObject.optInt("slo_id"));
            mlesson.setLessonHtml(sloDataObject.optString("lp_html"));
            // Images are looked up under tp_<lesson id>, using the lesson id read from the file.
            mlesson.setLessonHtml(replaceImageUrls(topicId,mlesson.getHashedLessonHtml(false), mlesson.getLessonId()));
            // Stylesheet and audio tags are rewritten only when the lesson HTML mentions
            // vocabulary.css.
            if(mlesson.getLessonHtml().contains("vocabulary.css")){
                mlesson.setLessonHtml(replaceStylesheetHtmlTags(mlesson.getHashedLessonHtml(false)));
                mlesson.setLessonHtml(replaceHtmlAudioControlsTags(mlesson.getHashedLessonHtml(false), mlesson.getLessonId()));
            }
            mlesson.setLessonTitle(sloDataObject.optString("lp_title"));
            mlesson.setCommaSepVideoIds(sloDataObject.optString("video_id"));
            mlesson.setIsLessonActive(sloDataObject.optInt("lp_is_active"));
            mlesson.setFlashTestQuestions(new ArrayList<McQuestion>());
            mLessons.add(mlesson);
            return mLessons;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLessons;
    }

    private String replaceTopicTestImageUrls(String url, String str,String textbookId,String chapterId,String topicId) {
        if (OfflineUtils.isValidOfflineUser) {
            ArrayList<String> imgTags = new ArrayList<>();
            ArrayList<String> imgTagsReplaced = new ArrayList<>();
            imgTags.addAll(ContentUtils.parseImageTag(str));
            ProductManager productManager = new ProductManager();
            List<BordGradeCourseMap> bordGradeCourseMaps = productManager.getMappedProductList();
            for (int i = 0; i < imgTags.size(); i++) {
                     // data: URIs are skipped, and each distinct tag is handled once;
                     // String.replace swaps every occurrence of it at once.
                     if (!imgTags.get(i).contains("data:image") && !imgTagsReplaced.contains(imgTags.get(i))) {
                        for (BordGradeCourseMap bordGradeCourseMap : bordGradeCourseMaps) {
                            // FileManager builds the candidate from the URL, board, grade, tag
                            // plus MNPOC suffix and the three ids; the loop stops at the first
                            // existing file, otherwise the last candidate remains.
                            UrlImage = FileManager.getInstance().getTopicTestImagePath(url, bordGradeCourseMap.getBoardId(), bordGradeCourseMap.getGradeId(), imgTags.get(i)+FileManager.FileType.MNPOC ,textbookId ,chapterId ,topicId);
                            if(!TextUtils.isEmpty(UrlImage)){
                                File file = new File(UrlImage);
                                if(file.exists()){
                                    break;
                                }
                            }
                        }
                        // Only null is checked here, and UrlImage is a field, so a value left from
                        // an earlier tag or call also passes.
                        if (UrlImage != null) {
                            UrlImage = CUtils.getInstance().dMf(UrlImage, imgTags.get(i));
                            UrlImage = "file://" + UrlImage;
                            // Logged at error level for every replaced image.
                            MLog.e(TAG, "got " + imgTags.get(i) + UrlImage);
                            str = str.replace(imgTags.get(i), UrlImage);
                            imgTagsReplaced.add(imgTags.get(i));
                        }
                      }

            }
        }
        return str;
    }

    private String replaceImageUrls(int courseId, String str, int lessionId) {
        if (OfflineUtils.validateUser()) {
            ArrayList<String> imgTags = new ArrayList<>();
            ArrayList<String> imgTagsReplaced = new ArrayList<>();
            imgTags.addAll(ContentUtils.parseImageTag(str));
            ProductManager productManager = new ProductManager();
            List<BordGradeCourseMap> bordGradeCourseMaps = productManager.getMappedProductList();


                for (int i = 0; i < imgTags.size(); i++) {
                    if (!imgTags.get(i).contains("data:image") && !imgTagsReplaced.contains(imgTags.get(i))) {
                        FileManager fileManager = FileManager.getInstance();
                        String UrlImage = null;
                        String courseWisePath = "";
                        // Data version 2 or above adds a course_<course id> folder; e.g. board dir
                        // D, course 4, subject 3, textbook 7, chapter 12, lesson 9 gives
                        // D/course_4/subject_3/t_7/ch_12/tp_9 followed by the tag text and the
                        // MNPOC suffix.
                        if(fileManager.getDataVersion()>=2){
                            courseWisePath = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
                        }
                        if(lessionId == -1){
                            // revision note images live under the chapter's rn_ folder
                            for (BordGradeCourseMap bordGradeCourseMap : bordGradeCourseMaps) {
                                // First mapped product with an existing file wins; if none exists,
                                // the path for the last product is still used.
                                UrlImage = fileManager.getBoardGradeDirPath(bordGradeCourseMap.getBoardId(), bordGradeCourseMap.getGradeId()) + courseWisePath + "/subject_" + mSubjectId +
                                        "/t_" + mTextbookId + "/rn_" + mChapterId + imgTags.get(i)+FileManager.FileType.MNPOC;
                                if(!TextUtils.isEmpty(UrlImage)){
                                    File file = new File(UrlImage);
                                    if(file.exists()){
                                        break;
                                    }
                                }
                            }
                            if(!TextUtils.isEmpty(UrlImage)){
                                UrlImage = CUtils.getInstance().dMf(UrlImage, imgTags.get(i));
                            }
                        }else{
                           // Same search as for revision notes, but under
                           // ch_<chapter>/tp_<lessionId>.
                           for (BordGradeCourseMap bordGradeCourseMap : bordGradeCourseMaps) {
                                UrlImage = fileManager.getBoardGradeDirPath(bordGradeCourseMap.getBoardId(), bordGradeCourseMap.getGradeId()) + courseWisePath + "/subject_" + mSubjectId +
                                        "/t_" + mTextbookId + "/ch_" + mChapterId +
                                        "/tp_" + lessionId + imgTags.get(i)+FileManager.FileType.MNPOC;
                               if(!TextUtils.isEmpty(UrlImage)){
                                   File file = new File(UrlImage);
                                   if(file.exists()){
                                       break;
                                   }
                               }
                            }
                            if(!TextUtils.isEmpty(UrlImage)){
                                UrlImage = CUtils.getInstance().dMf(UrlImage, imgTags.get(i));
                            }
                        }
                        // A tag is replaced only when a path was built, which needs at least one
                        // mapped product.
                        if (!TextUtils.isEmpty(UrlImage)) {
                            UrlImage = "file://" + UrlImage;
                            str = str.replace(imgTags.get(i), UrlImage);
                            imgTagsReplaced.add(imgTags.get(i));
                        }
                    }
                }

        }
        return str;
    }


    /**
     * Builds a chapter revision note that is either a single PDF path or the concatenated HTML of
     * all active notes, in flow order.
     */
    public QuavodorContent parseRevNotesDataResponse(String url ,String responseString) throws JSONException {
        ChapterRevisionNote chapterRevision = new ChapterRevisionNote();
        List<RevisionNotesData> revisionNotesDatas = new ArrayList<>();
        JSONObject jsonResObj = new JSONObject(responseString);
        String path= "";
        // Status "1", response_code "200" and message "Success" must all match as strings; a
        // missing field throws JSONException.
        if (jsonResObj.getString("status").equals("1") && jsonResObj.getString("response_code").equals("200") && jsonResObj.getString("message").equals("Success")) {
            if (jsonResObj.has("data") && jsonResObj.get("data") instanceof JSONArray) {
                JSONArray data = jsonResObj.getJSONArray("data");
                // An empty data array returns early with only an error message set and no type.
                if (data.length() == 0) {
                    chapterRevision.setErrorMessage("Data array is empty");
                    return chapterRevision;
                }
                for (int i = 0; i < data.length(); i++) {
                    RevisionNotesData revisionNotesData = new RevisionNotesData();
                    JSONObject object = data.getJSONObject(i);
                    // Note text is skipped when the key is missing, empty or the literal string
                    // "null".
                    if (object.has("rn_file_text") && !TextUtils.isEmpty(object.getString("rn_file_text")) && !object.getString("rn_file_text").equals("null")) {
                        revisionNotesData.setRevNotesHtml(object.optString("rn_file_text"));
                        // -1 as the lesson id makes replaceImageUrls look in the chapter's rn_
                        // folder.
                        revisionNotesData.setRevNotesHtml(replaceImageUrls(i, revisionNotesData.getRevNotesHtml(), -1));
                    } else {
                        revisionNotesData.setRevNotesHtml("");
                    }
                    revisionNotesData.setRevNoteFileName(object.optString("rn_file_name"));
                    revisionNotesData.setIsRevNotePaid(object.optString("rn_is_paid"));
                    revisionNotesData.setIsRevNoteActive(object.optString("rn_is_active"));
                    revisionNotesData.setSloId(object.optString("slo_id"));
                    // Without slo_flow the array position is the sort key.
                    if (object.has("slo_flow")) {
                        revisionNotesData.setFlow(object.optInt("slo_flow"));
                    } else {
                        revisionNotesData.setFlow(i);
                    }
                    revisionNotesDatas.add(revisionNotesData);
                }
            }
            // Sorted ascending by flow before choosing between PDF and HTML.
            sortRevNotesList(revisionNotesDatas);
            // Exactly one note with a real file name makes the result a PDF; path starts as that
            // file name.
            if (revisionNotesDatas.size() == 1 && !TextUtils.isEmpty(revisionNotesDatas.get(0).getRevNoteFileName()) && !revisionNotesDatas.get(0).getRevNoteFileName().equals("null")) {
                path += revisionNotesDatas.get(0).getRevNoteFileName();
                chapterRevision.setType("pdf");
                // Offline users get the file resolved under the profile's board and grade, not the
                // mapped product list; if any URL id is not positive or the profile is missing,
                // path stays the bare file name.
                if(OfflineUtils.validateUser()){
                    FileManager fileManager = FileManager.getInstance();
                    String appendUrl= "";
                    if(fileManager.getDataVersion()>=2){
                        appendUrl = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId() ;
                    }
                    Uri uri = Uri.parse(url);
                    int subject = Utils.parseInt(uri.getQueryParameter("subjectId"), -1);
                    int textbook = Utils.parseInt(uri.getQueryParameter("textbook_id"), -1);
                    int chapter = Utils.parseInt(uri.getQueryParameter("CHAPTER_ID"), -1);
                    if(subject >0 && textbook >0 && chapter>0){
                        NewProfileData newProfileData = QuavodorApplication.getInstance().getNewProfileData();
                        if(newProfileData!=null){
                            String fullFilePath = fileManager.getBoardGradeDirPath(newProfileData.getBoardId(), newProfileData.getGradeId()) + appendUrl + "/subject_" + subject +
                                    "/t_" + textbook + "/rn_" + chapter + path + FileManager.FileType.MNPOC ;
                            CUtils cUtils = CUtils.getInstance();
                            // path is replaced by the value CUtils.dMf returns for the full file
                            // path.
                            path = cUtils.dMf(fullFilePath , path);
                        }
                    }
                }
                }
            else {
                // Otherwise the HTML of notes whose active flag is "1" is joined with no
                // separator; an empty list leaves the type unset and the HTML "".
                if (revisionNotesDatas.size() != 0) {
                    for (int j = 0; j < revisionNotesDatas.size(); j++) {
                        if (revisionNotesDatas.get(j).getIsRevNoteActive().equals("1")) {
                            path += revisionNotesDatas.get(j).getRevNotesHtml();
                        }
                    }
                    chapterRevision.setType("html");
                }
            }
            chapterRevision.setRevisionNotesHtml(path);
        } else {
            Utils.handleFailure(jsonResObj, chapterRevision);
        }
        return chapterRevision;
    }

    /**
     * Sorts in place by ascending flow; Collections.sort is stable, so equal flows keep their
     * response order.
     */
    private void sortRevNotesList(List<RevisionNotesData> revisionNotesDatas) {
        Collections.sort(revisionNotesDatas, new java.util.Comparator<RevisionNotesData>() {

            @Override
            public int compare(RevisionNotesData i1, RevisionNotesData i2) {
                return Integer.valueOf(i1.getFlow()).compareTo(Integer.valueOf(i2.getFlow()));
            }
        });
    }

    /**
     * Builds two lists from the data array: ChapterSlosData objects returned to the caller and
     * SloDetailsData objects persisted through AccountManager.
     */
    private AppData parseSlosResponse(String responseString) throws JSONException {

        AppData data = new AppData();
        List<ChapterSlosData> sloLesionData = new ArrayList<>();
        List<SloDetailsData> detailsData = new ArrayList<>();
        JSONObject jObj = new JSONObject(responseString);
        if ((jObj.getString("status").equals("1") && jObj.getString("response_code").equals("200") && jObj.getString("message").equals("Success"))) {

            if (jObj.has("data") && jObj.get("data") instanceof JSONArray) {

                JSONArray jsonArray = jObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ChapterSlosData sloData = new ChapterSlosData();
                    JSONObject dataObject = jsonArray.getJSONObject(i);
                    // The id must be present as a string-readable value; getString throws
                    // JSONException when it is missing.
                    sloData.setSloId(dataObject.getString("id"));
                    sloData.setNoOfLogInQuestion(Utils.parseInt(dataObject.optString("noOfLogInQuestion"), 0));
                    sloData.setNoOfLoggedOutQuestion(Utils.parseInt(dataObject.optString("noOfLogedOutQuestion"), 0));
                    SloDetailsData slodata = new SloDetailsData();
                    slodata.setNoOfLogInQuestion(sloData.getNoOfLogInQuestion());
                    slodata.setNoOfLoggedOutQuestion(sloData.getNoOfLoggedOutQuestion());
                    // Every persisted record takes the grade from the current profile and the
                    // chapter from mChapterId.
                    slodata.setClassId(QuavodorApplication.getInstance().getNewProfileData().getGradeId());
                    slodata.setChapterId(mChapterId);
                    slodata.setSloId(Utils.parseInt(sloData.getSloId(), 0));
                    slodata.setName(dataObject.optString("title"));
                    slodata.setHasPracticeQuestion(dataObject.optInt("hasPracticeQuestion"));
                    slodata.setHasWorksheet(dataObject.optInt("hasWorksheet"));
                    if (dataObject.has("chapterDetails") && dataObject.get("chapterDetails") instanceof JSONArray) {
                        List<ChapterDetails> chapterDetailses = new ArrayList<>();
                        JSONArray chapterDetails = dataObject.getJSONArray("chapterDetails");
                        for (int j = 0; j < chapterDetails.length(); j++) {
                            JSONObject object = chapterDetails.getJSONObject(j);
                            // Only the first chapterDetails entry for mChapterId is kept and its
                            // flow copied to the persisted record; with no match the list is empty
                            // and no flow is set.
                            if (object.optInt("chapterId") == mChapterId) {
                                ChapterDetails details = new ChapterDetails();
                                details.setFlow(object.getInt("flow"));
                                chapterDetailses.add(details);
                                slodata.setFlow(details.getFlow());
                                break;
                            }
                        }
                        sloData.setChapterDetails(chapterDetailses);
                    }
                    sloLesionData.add(sloData);
                    detailsData.add(slodata);
                }

                // Records are persisted only when the data array had at least one element.
                if (detailsData.size() > 0) {
                    AccountManager accountManager = new AccountManager();
                    accountManager.persistSloDetailsData(detailsData);
                }
                data.setData(sloLesionData);
            }
        } else {
            // Without an error object a failed response returns an AppData with no data and no
            // error.
            if (jObj.has("error")) {
                Utils.handleFailure(jObj, data);
            }
        }
        return data;

    }

    /**
     * The progress response is passed on as the raw string for the caller to read.
     */
    private AppData parseLessonProgressResponse(String response) {
        AppData appData = new AppData();
        appData.setData(response);
        return appData;
    }

    /**
     * Clears the previously held list in place, which also empties it for any other holder, then
     * keeps the new reference.
     */
    public void setSloDataList(ArrayList<ChapterSlosData> sloDataList) {
        if (mSloDataList != null)
            mSloDataList.clear();
        this.mSloDataList = sloDataList;
    }

    /**
     * For offline users with at least one mapped product, every stylesheet tag found is replaced
     * by the bundled vocabulary.css asset; the product list is only checked for being non-empty.
     */
    private String replaceStylesheetHtmlTags(String str) {
        if (OfflineUtils.validateUser()) {
            ArrayList<String> stylesheetTags = new ArrayList<>();
            ArrayList<String> stylesheetTagsReplaced = new ArrayList<>();
            stylesheetTags.addAll(ContentUtils.pareStylesheetHtmlTags(str));
            final ProductManager productManager = new ProductManager();
            final List<BordGradeCourseMap> bordGradeCourseMaps = productManager.getMappedProductList();
            if (bordGradeCourseMaps != null && !bordGradeCourseMaps.isEmpty()) {
                for (int i = 0; i < stylesheetTags.size(); i++) {
                    if (!stylesheetTagsReplaced.contains(stylesheetTags.get(i))) {
                        str = str.replace(stylesheetTags.get(i), "file:///android_asset/vocabulary.css");
                        stylesheetTagsReplaced.add(stylesheetTags.get(i));
                    }
                }
            }
        }
        return str;
    }

    private String replaceHtmlAudioControlsTags(String str, int lessionId) {
        if (OfflineUtils.validateUser()) {
            ArrayList<String> audioTags = new ArrayList<>();
            ArrayList<String> audioTagsReplaced = new ArrayList<>();
            audioTags.addAll(ContentUtils.parseHtmlAudioControlsTags(str));
            ProductManager productManager = new ProductManager();
            List<BordGradeCourseMap> bordGradeCourseMaps = productManager.getMappedProductList();
            if (bordGradeCourseMaps != null && !bordGradeCourseMaps.isEmpty()) {
                for (int i = 0; i < audioTags.size(); i++) {
                    if (!audioTagsReplaced.contains(audioTags.get(i))) {
                        FileManager fileManager = FileManager.getInstance();
                        String UrlImage = null;
                        String courseWisePath = "";
                        if(fileManager.getDataVersion()>=2){
                            courseWisePath = File.separator + "course_" + QuavodorApplication.getInstance().getCourseId();
                        }
                        // First mapped product whose file exists wins; otherwise the last
                        // candidate path is used.
                        for (BordGradeCourseMap bordGradeCourseMap : bordGradeCourseMaps) {
                            UrlImage = fileManager.getBoardGradeDirPath(bordGradeCourseMap.getBoardId(), bordGradeCourseMap.getGradeId()) + courseWisePath + "/subject_" + mSubjectId +
                                    "/t_" + mTextbookId + "/ch_" + mChapterId +
                                    "/tp_" + lessionId + audioTags.get(i)+FileManager.FileType.MNPOC;
                            if(!TextUtils.isEmpty(UrlImage)){
                                File file = new File(UrlImage);
                                if(file.exists()){
                                    break;
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(UrlImage)){
                            UrlImage = CUtils.getInstance().dMf(UrlImage, audioTags.get(i));
                        }
                        if (!TextUtils.isEmpty(UrlImage)) {
                            UrlImage = "file://" + UrlImage;
                            // String.replace swaps every occurrence, and the replaced list stops a
                            // repeated tag from being looked up again.
                            str = str.replace(audioTags.get(i), UrlImage);
                            audioTagsReplaced.add(audioTags.get(i));
                        }
                    }
                }
            }
        }
        return str;
    }
}
