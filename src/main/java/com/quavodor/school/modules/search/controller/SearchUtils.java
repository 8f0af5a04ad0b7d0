/*
 * Static helpers for search: opening the search screen, hiding the keyboard, and turning a
 * subject's JSON into textbooks and chapters. getParsedTextbooks builds a TextbookData per JSON
 * textbook, attaches chapters from getParsedChapters, and raises flags on the passed SubjectData
 * as a side effect, ending by storing the textbooks that have solutions. setSubjectFeatureFlags
 * derives three more subject flags from subject.getTextBookList(), so that list must already be
 * set on the subject.
 */
package com.quavodor.school.modules.search.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.content.model.data.Lesson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUtils {

	public static void openSearchScreenFromL2TypeScreen(Context context,
			SubjectData subjectData) {
		// Open the search screen for the subject from an L2 type screen
		Intent intent = new Intent(context, AppSearchActivity.class);
		// The subject is passed as Serializable under keys the search screen reads back.
		intent.putExtra("subjectData", (Serializable) subjectData);
		intent.putExtra("navigation_from", 1);
		context.startActivity(intent);
	}

	public static void hideSoftKeyBoard(Activity activityFrom,
			EditText editText) {
		InputMethodManager imm = (InputMethodManager) activityFrom
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Flag 0 requests a plain hide with no extra conditions.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static List<TextbookData> getParsedTextbooks(JSONObject subjectJsonObj,SubjectData subject) throws JSONException {
		List<TextbookData> textbooks = new ArrayList<TextbookData>();
		List<TextbookData> textbooksSolution = new ArrayList<TextbookData>();
		// getJSONArray and the getInt calls below throw JSONException when their key is missing;
		// the opt calls fall back to "" or 0.
		JSONArray txtBookJsonArr = subjectJsonObj.getJSONArray("textbooks");
		for (int txtBookCounter = 0; txtBookCounter < txtBookJsonArr.length(); txtBookCounter++) {
			Log.d("Search Textbook", "Textbook Json Obj Pos"+txtBookCounter);
			TextbookData txtBook = new TextbookData();  
			JSONObject txtBookJsonObj = txtBookJsonArr.getJSONObject(txtBookCounter);
			txtBook.setName(txtBookJsonObj.optString("textbookName"));
			txtBook.setTextbookSolutionName(txtBookJsonObj.optString("textbookSolutionName"));
			txtBook.setTextbookId(txtBookJsonObj.getInt("textbookId"));
			txtBook.setGradeId(txtBookJsonObj.getInt("gradeId"));
			txtBook.setCurriculunId(txtBookJsonObj.getInt("curriculumId"));
			txtBook.setHasBoardTest(txtBookJsonObj.optInt("hasBoardTest"));
			txtBook.setHasChapterTest(txtBookJsonObj.optInt("hasChapterTest"));
			txtBook.setHasCurr(txtBookJsonObj.optInt("hasCurr"));
			txtBook.setHasFat(txtBookJsonObj.optInt("hasFat"));
			txtBook.setHasLiveTestSeries(txtBookJsonObj.optInt("hasLiveTestSeries"));
			txtBook.setHasLp(txtBookJsonObj.optInt("hasLp"));
			txtBook.setHasModelTest(txtBookJsonObj.optInt("hasModelTest"));
			txtBook.setFlow(txtBookJsonObj.optInt("flow"));
			txtBook.setHasPuzzle(txtBookJsonObj.optInt("hasPuzzle"));
			txtBook.setHasRevisionNotes(txtBookJsonObj.optInt("hasRevisionNotes"));
			txtBook.setHasTestGenerator(txtBookJsonObj.optInt("hasTestGenerator"));
			txtBook.setHasTranslation(txtBookJsonObj.optInt("hasTranslation"));

			// Only a textbook with a nonzero flag sets the subject's, so one is enough. The check
			// below uses the current textbook's own value, so each textbook with a nonzero flag
			// goes into the solutions list.
			int hasTextbookSolution = txtBookJsonObj.optInt("hasTextbookSolution");
			if(hasTextbookSolution != 0)
				subject.setHasTextBookSolutions(hasTextbookSolution);

			// hasAccess is only set when present, so a missing key keeps TextbookData's own
			// default.
			if(txtBookJsonObj.has("hasAccess")){
				txtBook.setHasAccess(txtBookJsonObj.optInt("hasAccess"));
			}

			// Reads hasBoardTest again; once any textbook has 1 the subject's board paper flag
			// becomes 1 and is never lowered here.
			int hasBoardSolution = txtBookJsonObj.optInt("hasBoardTest");
			if(subject.getHasBoardPaper() != 1 && hasBoardSolution == 1){
				subject.setHasBoardPaper(1);
			}

			if(hasTextbookSolution!=0){
				textbooksSolution.add(txtBook);
			}


			txtBook.setChapterDataList(getParsedChapters(txtBookJsonObj));
			textbooks.add(txtBook);

			// These flags are only raised, never cleared. Example: textbooks with hasModelTest 0,
			// 1, 0 leave the subject at 1.
			if(txtBook.getHasChapterTest()==1){
				subject.setHasChapterTest(1);
			}

			if(txtBook.getHasModelTest()==1){
				subject.setHasModelTest(1);
			}

			if(txtBook.getHasLiveTestSeries()==1){
				subject.setHasLiveTestSeries(1);
			}

			if(txtBook.getHasTestGenerator()==1){
				subject.setHasTestGenerator(1);
			}
		}

		// Replaces the subject's solution list, with an empty list when no textbook has the flag.
		subject.setTextBookSolutions(textbooksSolution);

		return textbooks;
	}

	/**
	 * Returns an empty list when "chapters" is missing or not an array; getString throws if a
	 * chapter has no "chapterName".
	 */
	private static List<ChapterData> getParsedChapters(JSONObject txtBookJsonObj) throws JSONException {
		List<ChapterData> chapters = new ArrayList<ChapterData>();

		if(txtBookJsonObj.has("chapters")&& txtBookJsonObj.get("chapters") instanceof JSONArray){
			JSONArray chaptersJsonArr = txtBookJsonObj.getJSONArray("chapters");
			for (int chapterCounter = 0; chapterCounter < chaptersJsonArr.length(); chapterCounter++) {
				Log.d("Search Chapter", "Chapter Obj Pos ::"+chapterCounter);
				ChapterData chapter = new ChapterData();
				JSONObject chapterJsonObj = chaptersJsonArr.getJSONObject(chapterCounter);
				chapter.setChapterName(chapterJsonObj.getString("chapterName"));
				chapter.setChapterNo(chapterJsonObj.optInt("chapterNo"));
				chapter.setChapterId(chapterJsonObj.optInt("chapterId"));
				chapter.setHasRevisionNotes(chapterJsonObj.optInt("hasRevisionNotes"));
				chapter.setHasLp(chapterJsonObj.optInt("hasLp"));
				// The chapter's test flag comes from the per-chapter key "textbookHasChapterTest".
				chapter.setHasChapterTest(chapterJsonObj.optInt("textbookHasChapterTest"));
				chapter.setHasCurr(chapterJsonObj.optInt("hasCurr"));

				chapter.setIsFree(chapterJsonObj.optInt("isFree"));

				chapter.setHasAccess(chapterJsonObj.optInt("hasAccess"));

				JSONArray jsonArray = chapterJsonObj.optJSONArray("lessons");
				if( jsonArray!= null && jsonArray.length()>0){

				}

				// org.json returns the text "null" for a JSON null, so chapters whose name is null
				// in either form are dropped.
				if(chapter.getChapterName()!= null && !chapter.getChapterName().equalsIgnoreCase("null")){
					chapters.add(chapter);
				}
				
			}
		}
		return chapters;
	}

	private static List<Lesson> getParsedLessionList(JSONArray txtBookJsonObj) throws JSONException {
		List<Lesson> lessionsList = new ArrayList<Lesson>();

		for(int lessonCounter =0;lessonCounter < txtBookJsonObj.length() ;lessonCounter ++){
			JSONObject jsonobj = txtBookJsonObj.getJSONObject(lessonCounter);
			Lesson lesson = new Lesson();
			lesson.setLessonId(jsonobj.getInt("lessonId"));
			lessionsList.add(lesson);
		}

		return lessionsList;
	}

	/**
	 * Unlike getParsedTextbooks, this overwrites all three flags: each is true only if some
	 * textbook has the matching value 1, and false otherwise, even on an empty textbook list.
	 */
	public static void setSubjectFeatureFlags(SubjectData subject) {

		Boolean hasRevisionNotes = false;
		Boolean hasNcertSolution = false;
		Boolean hasStudyMaterial = false;
		for (TextbookData textbook : subject.getTextBookList()) {
			if(textbook.getHasLp() == 1){
				hasStudyMaterial  = true;
			}
			if(textbook.getHasCurr() == 1){
				hasNcertSolution  = true;
			}
			if(textbook.getHasRevisionNotes() == 1){
				hasRevisionNotes  = true;
			}
		}

		subject.setHasRevisionNotes(hasRevisionNotes);
		subject.setHasNcertSolution(hasNcertSolution);
		subject.setHasStudyMaterial(hasStudyMaterial);
	}

}
