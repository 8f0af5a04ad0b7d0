package com.quavodor.school.modules.content.model.parser;

import android.content.Context;
import android.text.TextUtils;

import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.BordGradeCourseMap;
import com.quavodor.school.modules.content.controller.utils.ContentUtils;
import com.quavodor.school.modules.content.model.data.ChapterVideoDetail;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.ProductManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterVideoParser implements ApiParser {
    private static final String TAG = "ChapterVideoParser";
    private Context mContext = null;
    private int mChapterId;
    String chapterName;
    /**
     * replaceImageUrls writes each resolved image path here, so the value lives on this parser
     * instance between calls rather than in a local.
     */
    private String UrlImage;
    private int mTextbookId;
    private int mSubjectId;
    public ChapterVideoParser() {

    }

    /**
     * Only the context and chapter id are stored here; the textbook and subject ids stay 0.
     */
    public ChapterVideoParser(Context context, int chapterId) {
        mContext = context;
        this.mChapterId = chapterId;

    }
    @Override
    public AppData parseApiResponse(String moduleName, String response, String requestType) throws JSONException {
        // A switch on a String throws NullPointerException when requestType is null. Any value
        // other than "fetch_chapter_video" yields an empty AppData with no data and no error set.
        switch (requestType) {
            case "fetch_chapter_video":
                return parseChapterVideoListResponse(moduleName,response);


            default:
        }
        return new AppData();
    }

    public AppData parseChapterVideoListResponse(String moduleName,
            String response) throws JSONException {
        AppData ad = new AppData();
        JSONObject jsonObject = new JSONObject(response);
        // A missing "status" counts as success, so parsing moves on to "data". getInt throws
        // JSONException when status is present but not numeric.
        if (jsonObject.has("status") && jsonObject.getInt("status") != 1) {
            JSONObject errorObject = jsonObject.optJSONObject("error");
            if (errorObject != null) {
                ad.setErrorCode(errorObject.optInt("code"));
                ad.setErrorMessage(errorObject.optString("message"));
            } else {
                ad.setErrorCode(0);
                ad.setErrorMessage(jsonObject.optString("error", "Unknown Error"));
            }
        } else if (jsonObject.has("data")) {
            // "data" may be an object or an array. Any other type, such as a string, returns an
            // AppData with neither data nor an error code.
            Object dataObj = jsonObject.get("data");
            if (dataObj instanceof JSONObject) {
                JSONObject dataOfObject = (JSONObject) dataObj;
                List<ChapterVideoDetail> chapterDetailList = new ArrayList<>();
                // An object-shaped "data" is read by string keys "0", "1", and so on. The loop
                // reads one key per entry, so an object with 5 keys reads "0" to "4". A
                // missing key in that range throws JSONException.
                for (int index = 0; index < ((JSONObject) dataObj).length(); index++) {
                    JSONObject chapterVideoDetailsObject = dataOfObject.getJSONObject(index + "");
                    ChapterVideoDetail videoDetail = parseChapterVideoDetails(moduleName,chapterVideoDetailsObject);
                    // Filtering happens on the raw file_name, because getVideoPath writes the same
                    // file name back. For example, "a.mp4" is kept and "a.pdf" is dropped.
                    if (videoDetail.getVideoFile().contains(".mp4")) {
                        chapterDetailList.add(videoDetail);
                    }
                }
                ad.setData(chapterDetailList);
            } else if (dataObj instanceof JSONArray) {
                JSONArray dataArr = (JSONArray) dataObj;
                List<ChapterVideoDetail> chapterDetailList = new ArrayList<>();
                for (int index = 0; index < dataArr.length(); index++) {
                    JSONObject chapterVideoDetailsObject = dataArr.getJSONObject(index);
                    ChapterVideoDetail videoDetail = parseChapterVideoDetails(moduleName,chapterVideoDetailsObject);
                    if (videoDetail.getVideoFile().contains(".mp4")) {
                        chapterDetailList.add(videoDetail);
                    }
                }
                ad.setData(chapterDetailList);
            }
        }else
        {
            // Reached when status is absent or 1 but there is no "data". The error code is 0 and
            // no message is set.
            ad.setErrorCode(0);
        }
        return ad;
    }

    /**
     * Keys read with getString are required, and a missing one throws JSONException, which aborts
     * the whole list. Keys read with opt* fall back to "" or 0.
     */
    private ChapterVideoDetail parseChapterVideoDetails(String moduleName,JSONObject jsonObject) throws JSONException {
        ChapterVideoDetail chapterVideoDetail = new ChapterVideoDetail();
        chapterVideoDetail.setId(jsonObject.getString("id"));
        chapterVideoDetail.setVideoFile(jsonObject.getString("file_name"));
        chapterVideoDetail.setFullVideoPath(jsonObject.getString("full_video_path"));
        chapterVideoDetail.setVideoIcon(jsonObject.getString("thumbnail"));
        chapterVideoDetail.setSloTitle(jsonObject.getString("slo_title")+"");
        chapterVideoDetail.setVideoTitle(jsonObject.getString("title"));
        chapterVideoDetail.setSloId(jsonObject.getString("slo_id"));
        chapterVideoDetail.setVideoViews(jsonObject.optInt("numberOfView"));
        chapterVideoDetail.setVideoId(jsonObject.optString("video_id"));
        chapterVideoDetail.setFeatureId(jsonObject.optString("feature"));
        chapterVideoDetail.setSloFlow(jsonObject.optString("slo_flow"));
        chapterVideoDetail.setExcerciseName(jsonObject.optString("exerciseName"));
        chapterVideoDetail.setPageNo(jsonObject.optString("pageNo"));
        chapterVideoDetail.setQuesNo(jsonObject.optString("questionNo"));

        // Path resolution has to come after the fields are set, because it reads the file name,
        // icon and base path from the detail.
        chapterVideoDetail = getVideoPath(moduleName,chapterVideoDetail);

        return chapterVideoDetail;
    }

    private ChapterVideoDetail getVideoPath(String userName,ChapterVideoDetail videoDetail) {
        String videoIcon = videoDetail.getVideoIcon();
        // Both paths join the base path and the name directly with no separator, so a base of "v/"
        // and a file of "a.mp4" give "v/a.mp4".
        String videoIconPath = videoDetail.getFullVideoPath() + videoIcon;
        String videoFile = videoDetail.getVideoFile();
        String fullVideoPath = videoDetail.getFullVideoPath()+videoFile;
        FileManager fileManager = FileManager.getInstance();
        // When this check or the https check fails, the detail is returned exactly as parsed.
        // fullVideoPath then holds only the base path from full_video_path, not joined to the file
        // name.
        if (fileManager.isCourseWiseDataAviable()) {
            if(!videoDetail.getVideoIcon().contains("https://")){
                ProductManager productManager = new ProductManager();
                List<BordGradeCourseMap> list = productManager.getMappedProductList();
                // If no board/grade holds the file, fullVideoPath and the icon keep their remote
                // paths. With an empty mapped list, both stay remote.
                for (BordGradeCourseMap gradeCourseMap : list) {
                    // use the first board/grade whose offline media directory holds the video
                    String localVideoPath = fileManager.getBoardGradeDirPath(gradeCourseMap.getBoardId(), gradeCourseMap.getGradeId()) + "/" + "media_files" + "/" + videoFile + FileManager.FileType.MNPOC;
                    if (!TextUtils.isEmpty(localVideoPath)) {
                        if (new File(localVideoPath).exists()) {
                            fullVideoPath = localVideoPath;
                            // The icon takes the same directory as the matched video, and its own
                            // existence is not checked.
                            videoIconPath = fileManager.getBoardGradeDirPath(gradeCourseMap.getBoardId(), gradeCourseMap.getGradeId()) + "/" + "media_files" + "/" + videoIcon + FileManager.FileType.MNPOC;
                            break;
                        }
                    }
                }
                // The icon path is resolved through CUtils.dMf whether it is local or still
                // remote, and its result becomes the stored icon.
                videoIconPath = CUtils.getInstance().dMf(videoIconPath, videoIcon);
                videoDetail.setVideoIcon(videoIconPath);
                videoDetail.setFullVideoPath(fullVideoPath);
                videoDetail.setVideoFile(videoFile);
            }
        }
        return videoDetail;
    }

    // parsing image url
    private String replaceImageUrls(String userName,String data, String textbookNo, String chapterId) {
        if(OfflineUtils.validateUser()){
            List<String> list = new ArrayList<>();
            ArrayList<String> beenRead = new ArrayList<>();
            list.addAll(ContentUtils.parseImageTag(data));
            for(int i = 0;i<list.size();i++){
                if(!list.get(i).contains("data:image") && !beenRead.contains(list.get(i))){
                    UrlImage = FileManager.getInstance().getImagePath(userName,list.get(i)+FileManager.FileType.MNPOC,textbookNo,chapterId);
                    if(!TextUtils.isEmpty(UrlImage)){
                        // The looked-up path only reaches dMf when it is non-empty.
                        UrlImage = CUtils.getInstance().dMf(UrlImage, list.get(i));
                    }
                    if(UrlImage!=null){
                        UrlImage = "file://"+UrlImage;
                        MLog.e(TAG,"got "+ list.get(i)+UrlImage);
                        // String.replace swaps every occurrence in the whole text, so the beenRead
                        // check only prevents a second lookup of the same source.
                        data = data.replace(list.get(i), UrlImage);
                        beenRead.add(list.get(i));
                    }
                }
            }
        }
        return data;
    }
}
