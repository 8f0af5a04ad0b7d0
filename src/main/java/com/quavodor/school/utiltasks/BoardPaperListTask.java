/*
 * Fetches a list of board papers for one curriculum, grade and subject on a background thread,
 * then reports the outcome to a listener on the UI thread. doInBackground posts five form fields
 * and keeps the raw response string; onPostExecute parses it with ParseUtil and chooses exactly
 * one of three listener callbacks. The listener is attached through setBoardPaperListener and must
 * be set before the task finishes, or the result is dropped.
 */
package com.quavodor.school.utiltasks;

import android.content.Context;
import android.os.AsyncTask;

import com.quavodor.school.init.ParseUtil;
import com.quavodor.school.modules.content.model.data.BoardPapersData;
import com.quavodor.school.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BoardPaperListTask extends AsyncTask<Void,Integer,String>{
    private Context context;
    private String CurriculumnId,gradeId,subjectId,response;
    public BoardPaperListTask(Context context,String CurriculumnId,String gradeId,String subjectId) {
        this.context = context;
        this.CurriculumnId = CurriculumnId;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
    }
     @Override
    protected String doInBackground(Void... params) {
        // If the HTTP call throws, response keeps its null default, so onPostExecute reports
        // noPaperList rather than an error.
        try {
             response = makeBoardPapersCall();
        } catch (Exception e) {
            return null;
        }
        return response;
    }
    private BoardpaperListListener listener;
    public static interface BoardpaperListListener
    {
      public void getPaperList(List<BoardPapersData> list_boardPapers);
      public void somethingWentWrong();
      public void noPaperList();
    }
    private String makeBoardPapersCall() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
        nameValuePairs.add(new BasicNameValuePair("curriculumId",CurriculumnId));
        nameValuePairs.add(new BasicNameValuePair("gradeId",gradeId));
        nameValuePairs.add(new BasicNameValuePair("subjectId",subjectId));
        // These two values are fixed and sent with every request, unlike the three ids from the
        // constructor.
        nameValuePairs.add(new BasicNameValuePair("feature", "4"));
        nameValuePairs.add(new BasicNameValuePair("textbookId", "all"));

        return HttpUtils.executeHttpPost("http://www.learning.example/api/json/test_list/",
                nameValuePairs);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Branches on the stored response field: null, the literal text "null" in any case, or an
        // empty string all count as no papers, and nothing is parsed.
        if(response == null || response.equalsIgnoreCase("null") || response.length() == 0)
        {
           if(listener!=null)
           {
              listener.noPaperList();
           }
        }else
        {
            if(listener!=null)
            {
                List<BoardPapersData> list = ParseUtil.parseBoardList(response);
                // A non-empty response that parses to null or to an empty list is reported as
                // somethingWentWrong, not as noPaperList.
                if(list!=null && list.size() >0)
                {
                    listener.getPaperList(list);
                }else
                {
                    listener.somethingWentWrong();
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null silences all three callbacks.
     */
    public void setBoardPaperListener(BoardpaperListListener list_listener)
    {
        listener = list_listener;
    }

}
