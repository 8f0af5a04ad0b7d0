/*
 * Builds the search-module requests and passes them, with the caller's request tag, to the getData
 * and postData methods inherited from Manager. The three search methods assemble GET query strings
 * from curriculum, grade, subject and textbook values. They share checkFoundation, which sets
 * excludeTextbookid to "2" when the user's foundation curricula contain a matching curriculum and
 * grade, and to "1" otherwise. getSubjects instead sends a form-style POST.
 */
package com.quavodor.school.modules.search.model.manager;

import android.content.pm.PackageInfo;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.manager.Manager;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.search.model.data.Curriculum;
import com.quavodor.school.modules.search.model.data.Grade;
import com.quavodor.school.modules.user.model.data.UserProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchManager extends Manager {

    public SearchManager(ApiParser apiParser, OnAPIResponseListener onApiResponseListener) {
        super(apiParser, onApiResponseListener);
    }

    /**
     * Builds the manager around an ORMLite Dao instead of a parser and listener.
     */
    public SearchManager(Dao dao) {
        super(dao);
    }

    public void getTrendingSearchResult(String requestTag,
                                        String curriculumId,
                                        String gradeId,
                                        String subjectId,
                                        String textbookId) {
        String foundation_user = "1";
        if (checkFoundation(curriculumId, gradeId)) {
            foundation_user = "2";
        }
        // These ids go into the URL as raw text, unlike the encoded query in the other search
        // methods. curriculumId follows the base constant directly, with no key added here.
        String url = CommonConstants.API_TRENDING_SEARCH + curriculumId
                + "&gradeId=" + gradeId
                + "&subjectId=" + subjectId
                + "&textbookId=" + textbookId
                + "&excludeTextbookid=" + foundation_user;
        getData(url, null, requestTag);
    }

    public void getSearchResult(String requestTag,String searchQuery,String curriculumId,String gradeId,String subjectId,String textBookId) {
    	String foundation_user = "1";
    	
    	if(checkFoundation(curriculumId, gradeId)) {
    		foundation_user = "2";
    	}
    	MLog.e("Foundation_user", foundation_user); 
        try {
            // The query is UTF-8 URL-encoded, so "light & sound" becomes light+%26+sound and
            // cannot split the query string. Results are capped at 5 from page 1, and textBookId
            // is sent under the chapterId key.
            String url = CommonConstants.API_TYPING_SEARCH+ URLEncoder.encode(searchQuery, "UTF-8")
            		+ "&limit=5&curriculumId=" +curriculumId 
            		+ "&gradeId=" +gradeId 
            		+ "&subjectId=" +subjectId 
            		+ "&chapterId=" +textBookId
                    + "&pageRank=1&" + "excludeTextbookid=" +foundation_user;
            getData(url, null, requestTag);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    public void getViewAllSearchResult(String requestTag,String searchQuery,String curriculumId,String gradeId,String subjectId,String textBookId,int pageRank, String categoryId) {
    	String foundation_user = "1";
    	String limit = "15";
    	if(checkFoundation(curriculumId, gradeId)) {
    		foundation_user = "2";
    	}
        try {
            // Same request as getSearchResult, but with 15 results per page at the caller's
            // pageRank and filtered by categoryId. A null categoryId is appended as the text null.
            String url = CommonConstants.API_TYPING_SEARCH+ URLEncoder.encode(searchQuery, "UTF-8")
            		+ "&limit=" + limit 
            		+ "&curriculumId=" +curriculumId 
            		+ "&gradeId=" +gradeId 
            		+ "&subjectId=" +subjectId 
            		+ "&chapterId=" +textBookId
            		+ "&pageRank=" + pageRank 
            		+ "&" + "excludeTextbookid=" +foundation_user
            		+ "&categoryId=" + categoryId;
            getData(url, null, requestTag);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares curriculumId with each foundation curriculum's name, ignoring case, then compares
     * gradeId with that curriculum's grade names, and returns true on the first match. For
     * example, "boarda" and "10" match a curriculum named BoardA that has a grade named 10. A null
     * or empty list gives false. A null profile, curriculumId, gradeId or grade list throws
     * NullPointerException once the code reaches it.
     */
    private boolean checkFoundation(String curriculumId,String gradeId) {
    	UserProfile userProfile = QuavodorApplication.getInstance().getUserProfile();	
    	List<Curriculum> foundationlist = new ArrayList<Curriculum>();
    	
    	foundationlist = userProfile.getFoundation_user_curriculumList();
    	if(foundationlist!=null && foundationlist.size()>0) {
	    	String boardName;
	    	for(int f = 0; f < foundationlist.size(); f++) {
	    		boardName = foundationlist.get(f).getCurriculumName();
	    		
	    		if(curriculumId.equalsIgnoreCase(boardName)) {
	    			List<Grade> gradelist = new ArrayList<Grade>();
	    			gradelist = foundationlist.get(f).getGradeList();
	    			String gradeName = "";
	    			for(int i = 0; i < gradelist.size(); i++) {
	    				gradeName = gradelist.get(i).getGradeName();
	    				if(gradeId.equalsIgnoreCase(gradeName)) {
	    					    
	    					return true;
	    				}
	    			}
	    			
	    			
	    		}
	    	}
    	}
		return false;
	}
	
    /**
     * Posts curriculumId, gradeId, the installed versionName and a fixed appId as form parameters,
     * with an empty header map; pInfo must be non-null.
     */
    public void getSubjects(String reqTag, String boardId, String gradeId,PackageInfo pInfo) {
    	
    	String subjectsAppUrl = "http://www.learnhub.example/mnapi/json/get_subject_data_for_app";
    	 
    	Map<String, String> postParamsMap = new HashMap<String, String>();
	    Map<String, String> hParams = new HashMap<String, String>();
	    postParamsMap.put("curriculumId",boardId);
	    postParamsMap.put("gradeId", gradeId);
	    postParamsMap.put("appVersion", pInfo.versionName);    
	    postParamsMap.put("appId", "com.quavodor.school");
	    
    	postData(subjectsAppUrl,hParams, postParamsMap, reqTag);
    }

  

}
