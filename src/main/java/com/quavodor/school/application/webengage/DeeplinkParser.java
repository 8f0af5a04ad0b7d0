/*
 * Turns a chapters API response into one ChapterData for the chapter id given at construction, and
 * returns null for any other response id. parseChapterResponse scans the data array for that id
 * and copies its fields, with getOnlineTuitionBit supplying the tuition flag. The no-argument
 * constructor leaves chapterId null, so the result is null unless a record lacks hasAccess.
 */
package com.quavodor.school.application.webengage;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.modules.account.model.data.ChapterData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeeplinkParser implements ApiParser {
    String chapterId;


    public DeeplinkParser() {
    }

    public DeeplinkParser(String chapterId) {
        this.chapterId = chapterId;
    }


    @Override
    public AppData parseApiResponse(String requestUrl, String responseStr, String responseId) throws JSONException {
        switch (responseId) {
            case "GET_CHAPTER_DATA":
                return parseChapterResponse(responseStr);

            default:
                break;
        }
        return null;
    }

    private AppData parseChapterResponse(String responseStr) throws JSONException {
        JSONObject jsonChapterResponse = new JSONObject(responseStr);
        ChapterData chapterData = new ChapterData();

        if(jsonChapterResponse.getInt("status") == 1)
        {
            JSONArray jsonChapters = jsonChapterResponse.getJSONArray("data");
            for(int i=0; i<jsonChapters.length(); i++)
            {
                JSONObject jsonChapter = jsonChapters.getJSONObject(i);

                // A record without hasAccess stops parsing at once and returns an error
                // ChapterData, even if it is not the wanted chapter. That object skips the id
                // check at the end.
                if(!jsonChapter.has("hasAccess"))
                {
                    chapterData.setErrorCode(10002);
                    chapterData.setErrorMessage("Session is expired");
                    return chapterData;
                }

                if(jsonChapter.getString("id").equals(chapterId))
                {

                    chapterData.setChapterId(Utils.parseInt(jsonChapter.getString("id"),0));
                    // The id, hasAccess and hasLp fields use getString, which throws JSONException
                    // when the key is missing. The other fields use optString, which tolerates a
                    // missing key.
                    chapterData.setHasAccess(Utils.parseInt(jsonChapter.getString("hasAccess"),0));
                    chapterData.setHasLp(Utils.parseInt(jsonChapter.getString("hasLp"),0));
                    int mcqCount= Utils.parseInt(jsonChapter.optString("noOfMCQTest"),0);
                    int writtenCount= Utils.parseInt(jsonChapter.optString("noOfWrittenTest"),0);
                    // A chapter test counts as present if either count is positive: 0 MCQ and 2
                    // written give 1, while 0 and 0 give 0.
                    chapterData.setHasChapterTest(mcqCount+writtenCount<1?0:1);
                    chapterData.setHasRevisionNotes(Utils.parseInt(jsonChapter.optString("hasRevisionNotes"),0));
                    chapterData.setChapterName(Utils.parseString(jsonChapter.optString("name")));
                    chapterData.setImageUrl(Utils.parseString(jsonChapter.optString("fullImgUrl"),null));
                    int hasOnlineTuition = getOnlineTuitionBit(jsonChapter);
                    chapterData.setHasOnlineTuition(hasOnlineTuition);
                    break;

                }
            }

        }

        // The id is compared after an int round trip. A requested id such as "0123" matches the
        // record, but it fails here and yields null.
        if(String.valueOf(chapterData.getChapterId()).equals(chapterId)) {
            return chapterData;
        } else {
            return null;
        }

    }

    /**
     * Only the first textbookDetails entry is read, and a missing key or an empty array leaves the
     * result at 0.
     */
    private int getOnlineTuitionBit(JSONObject jsonChapter) throws JSONException {
        int hasOnlineTuition = 0;
        if(jsonChapter.has("textbookDetails")) {
            JSONArray textbookDetailsArray = jsonChapter.getJSONArray("textbookDetails");
            if (textbookDetailsArray.length() > 0) {
                hasOnlineTuition = Utils.parseInt(textbookDetailsArray.getJSONObject(0).optString("hasOnlineTuition"), 0);
            }
        }
        return hasOnlineTuition;
    }
}
