/*
 * Turns raw JSON responses from search-related API requests into app data objects, choosing one of
 * three handlers by the request tag. The trending handler builds a list of trending entries
 * ordered by their numeric key. The subject handler builds subject records and keeps only those
 * offering at least one feature. The view-all/search handler fills one result object with counts,
 * weights, a derived priority category, three lists of search entries and at most one featured
 * block. A response carrying an "error" object yields a result holding only its message and error
 * code 0, and a missing required key anywhere aborts the parse with JSONException.
 */
package com.quavodor.school.modules.search.model.parser;

import android.util.Log;

import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.search.controller.SearchUtils;
import com.quavodor.school.modules.search.model.data.FeatureNcertAndStudy;
import com.quavodor.school.modules.search.model.data.FeatureSubject;
import com.quavodor.school.modules.search.model.data.SearchData;
import com.quavodor.school.modules.search.model.data.SearchResultData;
import com.quavodor.school.modules.search.model.data.SearchSubjectData;
import com.quavodor.school.modules.search.model.data.TrendingData;
import com.quavodor.school.modules.search.model.data.TrendingSearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The two fields are read only by the view-all/search handler; the trending and subject handlers
 * depend on nothing but their apiResponse argument.
 */
public class SearchParser implements ApiParser {

	/**
	 * Copied onto SearchResultData as its category id; stays null when the no-argument constructor
	 * is used.
	 */
	private String categoryId;
	/**
	 * Copied unchanged onto the view-all/search result; false when the no-argument constructor is
	 * used.
	 */
	private boolean isInLoadMoreState;

	/**
	 * Leaves categoryId null and isInLoadMoreState false, which is enough for the trending and
	 * subject tags because neither handler reads these fields.
	 */
	public SearchParser() {

	}

	/**
	 * Both values are stored as given, null included, and reach a result only through the
	 * view-all/search path and only when the response has no error.
	 */
	public SearchParser(String categoryId, boolean isInLoadMoreState) {
		this.categoryId = categoryId;
		this.isInLoadMoreState = isInLoadMoreState;
	}

	/**
	 * Dispatches on an exact, case-sensitive match of requestTag; requestUrl is not read.
	 * "VIEW_ALL" and "SAERCH" share one handler, and any other tag, null included, returns null
	 * instead of throwing, so callers must handle a null result.
	 */
	@Override
	public AppData parseApiResponse(String requestUrl, String apiResponse, String requestTag) throws JSONException {
		if ("TRENDING_SEARCH".equals(requestTag)) {
			return handleTrendingSearchResponse(apiResponse);
		} else if ("VIEW_ALL".equals(requestTag)
				|| "SAERCH".equals(requestTag)) {
			return handleViewAllSearchResult(apiResponse);
		} else if ("get_sub_data".equals(requestTag)){
			return handleSubjectChangedata(apiResponse);
		}
		return null;
	}

	/**
	 * Builds a SearchSubjectData from a response holding a "subjects" array. Each entry needs
	 * subjectName and subjectId, read with getString and getInt, which throw when either is
	 * missing, while hasAccess is optional. Subjects with no available feature are dropped, so the
	 * returned list can be shorter than the array or empty.
	 */
	private AppData handleSubjectChangedata(String apiResponse) throws JSONException {

		SearchSubjectData changeSubjectData = new SearchSubjectData();
		JSONObject jsonObject = new JSONObject(apiResponse);
		// An "error" key takes precedence over everything else: only its message is kept,
		// optString giving "" when it is absent, the error code is set to 0, and the subject list
		// is never set.
		if (jsonObject.has("error")) {
			JSONObject errorObject = jsonObject.getJSONObject("error");
			errorObject.optInt("code");
			changeSubjectData.setErrorMessage(errorObject
							.optString("message"));
			changeSubjectData.setErrorCode(0);
		}else {
			List<SubjectData> subjects= new ArrayList<SubjectData>();
			JSONObject subjectJson = new JSONObject(apiResponse);
			// Reading "subjects" as a string and parsing it again accepts both a real JSON array
			// and a string that contains one; any other value throws JSONException.
			JSONArray subjectsJsonArr = new JSONArray(subjectJson.getString("subjects"));
			// Subjects are visited in array order, so the kept subjects keep the server's order.
			for (int subCounter = 0; subCounter < subjectsJsonArr.length(); subCounter++) {
				SubjectData subject = new SubjectData();
				JSONObject subjectJsonObj = subjectsJsonArr.getJSONObject(subCounter);
				MLog.e("DEBUG123-","Subject_Name:::::::::"+subjectJsonObj.getString("subjectName"));
				Log.d("Search Subject","Subj Json Obj Pos ::"+subCounter);
				subject.setName(subjectJsonObj.getString("subjectName"));
				subject.setSubjectId(subjectJsonObj.getInt("subjectId"));
				// Set only when the key exists, so a subject without hasAccess keeps whatever
				// default SubjectData gives it.
				if(subjectJsonObj.has("hasAccess")) {
					subject.setHasAccess(subjectJsonObj.getInt("hasAccess"));
				}
				
				// Textbook parsing is delegated to SearchUtils with both the JSON entry and the
				// subject being built, and the result is attached before the feature flags are
				// computed.
				List<TextbookData> textbooksList = SearchUtils.getParsedTextbooks(subjectJsonObj , subject);
				subject.setTextBookList(textbooksList);

				// set boolean variables
				SearchUtils.setSubjectFeatureFlags(subject);
				// The filter runs after setSubjectFeatureFlags, so it sees whatever that call sets
				// on the subject. A subject is kept when any single feature is present; the
				// integer flags must equal exactly 1, except textbook solutions, where any nonzero
				// value counts. A subject whose only flag is hasTextBookSolutions = 2 is kept,
				// while one whose only flag is hasChapterTest = 2 is dropped.
				if (subject.isHasNcertSolution() || subject.isHasRevisionNotes()
						|| subject.isHasStudyMaterial()
						|| subject.getHasChapterTest() == 1
						|| subject.getHasModelTest() == 1
						|| subject.getHasLiveTestSeries() == 1
						|| subject.getHasTestGenerator() == 1
						|| subject.getHasBoardPaper() == 1
						|| subject.getHasTextBookSolutions() != 0) {
					subjects.add(subject);
				}
			}
			// Set even when every subject was filtered out, giving an empty list rather than none.
			changeSubjectData.setSubjectlist(subjects);
		}
		return changeSubjectData;
	}

	/**
	 * Parsing runs in a fixed order: counts, then weights and the priority category, then the
	 * "SM", "Test" and "Question" lists, then at most one featured block. Because the result
	 * object is returned only at the end, a missing key at any step throws and discards everything
	 * parsed so far.
	 */
	private AppData handleViewAllSearchResult(String apiResponse) throws JSONException {

		SearchResultData searchResultData = new SearchResultData();

		JSONObject typingJSON = new JSONObject(apiResponse);

		// As in the other handlers, an "error" key wins: only the message and code 0 are stored,
		// and no count, weight, list or featured block is set.
		if (typingJSON.has("error")) {
			JSONObject errorObject = typingJSON.getJSONObject("error");
			errorObject.optInt("code");
			searchResultData.setErrorMessage(errorObject
					.optString("message"));
			searchResultData.setErrorCode(0);
		}else {

			// The constructor-supplied category id is copied only on a successful response.
			searchResultData.setCategoryId(categoryId);
			// Stored as trimmed text with no numeric check, unlike Test_COUNT below.
			searchResultData.setChapterCount(typingJSON.getString("SM_COUNT")
					.trim());
			// Test_COUNT must be an integer string once trimmed, or Integer.parseInt throws
			// NumberFormatException, which is not a JSONException. It is held as an int because it
			// is lowered below for every dropped subject-33 test and stored as text only
			// afterwards.
			int testCount = Integer.parseInt(typingJSON.getString("Test_COUNT").trim());
			// Text reading "null" in any letter case is stored as "0"; any other value is stored
			// exactly as received, without trimming.
			if(typingJSON.getString("Question_COUNT").equalsIgnoreCase("null")) {
				searchResultData.setQuestionCount("0");
			} else {
				searchResultData.setQuestionCount(typingJSON.getString("Question_COUNT"));
			}
		
			// The three weights are kept as strings and parsed again as ints for the comparison
			// below, so each must be an integer string or parseInt throws NumberFormatException.
			searchResultData.setChapterWeight(typingJSON.getString("weightStudy"));
			searchResultData.setQuestionWeight(typingJSON.getString("weightQuestion"));
			searchResultData.setTestWeight(typingJSON.getString("weightTest"));

			String priorityWeightCategory = "1";
			// "2" is chosen when the question weight is strictly above the study weight and at
			// least the test weight, so a question–test tie goes to "2". Example: study 5,
			// question 7, test 7 gives 7 > 5 and 7 >= 7, so "2".
			if (Integer.parseInt(searchResultData.getQuestionWeight()) > Integer
					.parseInt(searchResultData.getChapterWeight())
					&& Integer.parseInt(searchResultData.getQuestionWeight()) >= Integer
							.parseInt(searchResultData.getTestWeight())) {
				priorityWeightCategory = "2";
			} else if (Integer.parseInt(searchResultData.getTestWeight()) > Integer
					.parseInt(searchResultData.getChapterWeight())
					&& Integer.parseInt(searchResultData.getQuestionWeight()) <= Integer
							.parseInt(searchResultData.getTestWeight())) {
				// "4" is chosen when the test weight strictly exceeds the study weight and the
				// question weight does not exceed it: study 5, question 3, test 6 gives "4". When
				// the study weight ties for the top value, as with all three equal to 5, neither
				// branch matches and "1" stays.
				priorityWeightCategory = "4";
			}
			searchResultData.setPriorityWeightCategory(priorityWeightCategory);

			searchResultData.setIsInLoadMoreState(isInLoadMoreState);

			List<SearchData> studyMaterialSearchResultList = new ArrayList<SearchData>();
			// "SM" is fetched as text and tokenized again, so it may be a JSON object, a JSON
			// array, or a string holding either; a value that tokenizes to a number or boolean
			// matches neither branch and leaves the list empty.
			Object studyMaterialDetail = new JSONTokener(
					typingJSON.getString("SM")).nextValue();
			// Object form: every value must itself be an object holding one entry; the keys serve
			// only to reach the values, and entries are added in the order the keys iterator
			// returns them.
			if (studyMaterialDetail instanceof JSONObject) {
				JSONObject studyMaterialDetailJObject = (JSONObject) studyMaterialDetail;
				Iterator<String> keyIterator = studyMaterialDetailJObject.keys();
				while (keyIterator.hasNext()) {
					JSONObject searchResultJSON = studyMaterialDetailJObject
							.getJSONObject(keyIterator.next());

					SearchData searchData = new SearchData();

					// Every field from title through isAvatar is read with getString, so a single
					// missing key throws JSONException and aborts the whole response.
					searchData.setTitle(searchResultJSON.getString("title"));
					searchData.setContent(searchResultJSON.getString("content"));
					searchData.setFeatureId(searchResultJSON
							.getString("featureId"));
					searchData.setFeatureName(searchResultJSON
							.getString("featureName"));
					searchData.setLink(searchResultJSON.getString("link"));
					searchData.setCurriculumId(searchResultJSON
							.getString("curriculumId"));
					searchData.setGradeId(searchResultJSON.getString("gradeId"));
					searchData.setCurriculumName(searchResultJSON
							.getString("curriculumName"));
					searchData.setGradeName(searchResultJSON
							.getString("gradeName"));
					searchData.setSubjectId(searchResultJSON
							.getString("subjectId"));
					searchData.setTextbookId(searchResultJSON
							.getString("textbookId"));
					searchData.setChapterId(searchResultJSON
							.getString("chapterId"));
					searchData.setSloId(searchResultJSON.getString("sloId"));
					searchData.setSubjectName(searchResultJSON
							.getString("subjectName"));
					searchData.setTextbookName(searchResultJSON
							.getString("textbookName"));
					searchData.setChapterName(searchResultJSON
							.getString("chapterName"));
					searchData.setHasCurr(searchResultJSON.getString("hasCurr"));
					searchData.setHasLp(searchResultJSON.getString("hasLp"));
					searchData.setHasChapterTest(searchResultJSON
							.getString("hasChapterTest"));
					searchData.setHasModelTest(searchResultJSON
							.getString("hasModelTest"));
					searchData.setTextBookFlow(searchResultJSON
							.getString("textBookFlow"));
					searchData.setChapterFlow(searchResultJSON
							.getString("chapterFlow"));
					searchData.setHasBoardTest(searchResultJSON
							.getString("hasBoardTest"));
					searchData.setIsSolutionPaid(searchResultJSON
							.getString("isSolutionPaid"));
					searchData.setThumbNail(searchResultJSON
							.getString("thumbNail"));
					searchData.setUserType(searchResultJSON
							.getString("userType"));
					searchData.setUserId(searchResultJSON.getString("userId"));
					searchData.setNoofdown(searchResultJSON
							.getString("noofdown"));
					searchData.setNoofup(searchResultJSON.getString("noofup"));
					searchData.setNoofcomments(searchResultJSON
							.getString("noofcomments"));
					searchData.setExpertseal(searchResultJSON
							.getString("expertseal"));
					searchData.setHasexpertup(searchResultJSON
							.getString("hasexpertup"));
					searchData
							.setIsexpert(searchResultJSON.getString("isexpert"));
					searchData.setContentId(searchResultJSON
							.getString("contentId"));
					searchData.setLastAsked(searchResultJSON
							.getString("lastAsked"));
					searchData.setUserName(searchResultJSON
							.getString("userName"));
					searchData.setfName(searchResultJSON.getString("fName"));
					searchData.setlName(searchResultJSON.getString("lName"));
					searchData
							.setIsAvatar(searchResultJSON.getString("isAvatar"));
					// optString returns "" when the truncated fields are absent, which makes these
					// two the only optional fields of an entry.
					searchData.setTruncated_title(searchResultJSON
							.optString("truncated_title"));
					searchData.setTruncated_content(searchResultJSON
							.optString("truncated_content"));

					studyMaterialSearchResultList.add(searchData);
				}
			} else if (studyMaterialDetail instanceof JSONArray) {
				// Array form: each element is an object that wraps one entry under a single key,
				// so there is one extra level compared with the object form.
				JSONArray studyMaterialJArray = (JSONArray) studyMaterialDetail;
				for (int i = 0; i < studyMaterialJArray.length(); i++) {
					JSONObject searchResultJSONNew = studyMaterialJArray
							.getJSONObject(i);
					// Only the first key returned is used, and other keys in the same element are
					// skipped; an element with no keys makes next() throw NoSuchElementException.
					// Example: [{"a":{...}},{"b":{...}}] yields two entries, one from each inner
					// object.
					String key = searchResultJSONNew.keys().next();
					JSONObject searchResultJSON = searchResultJSONNew
							.getJSONObject(key);

					SearchData searchData = new SearchData();

					// The field mapping repeats the object branch exactly; a change to how a
					// SearchData field is read must be made in all six copies in this method:
					// object and array forms of SM, Test and Question.
					searchData.setTitle(searchResultJSON.getString("title"));
					searchData.setContent(searchResultJSON.getString("content"));
					searchData.setFeatureId(searchResultJSON
							.getString("featureId"));
					searchData.setFeatureName(searchResultJSON
							.getString("featureName"));
					searchData.setLink(searchResultJSON.getString("link"));
					searchData.setCurriculumId(searchResultJSON
							.getString("curriculumId"));
					searchData.setGradeId(searchResultJSON.getString("gradeId"));
					searchData.setCurriculumName(searchResultJSON
							.getString("curriculumName"));
					searchData.setGradeName(searchResultJSON
							.getString("gradeName"));
					searchData.setSubjectId(searchResultJSON
							.getString("subjectId"));
					searchData.setTextbookId(searchResultJSON
							.getString("textbookId"));
					searchData.setChapterId(searchResultJSON
							.getString("chapterId"));
					searchData.setSloId(searchResultJSON.getString("sloId"));
					searchData.setSubjectName(searchResultJSON
							.getString("subjectName"));
					searchData.setTextbookName(searchResultJSON
							.getString("textbookName"));
					searchData.setChapterName(searchResultJSON
							.getString("chapterName"));
					searchData.setHasCurr(searchResultJSON.getString("hasCurr"));
					searchData.setHasLp(searchResultJSON.getString("hasLp"));
					searchData.setHasChapterTest(searchResultJSON
							.getString("hasChapterTest"));
					searchData.setHasModelTest(searchResultJSON
							.getString("hasModelTest"));
					searchData.setTextBookFlow(searchResultJSON
							.getString("textBookFlow"));
					searchData.setChapterFlow(searchResultJSON
							.getString("chapterFlow"));
					searchData.setHasBoardTest(searchResultJSON
							.getString("hasBoardTest"));
					searchData.setIsSolutionPaid(searchResultJSON
							.getString("isSolutionPaid"));
					searchData.setThumbNail(searchResultJSON
							.getString("thumbNail"));
					searchData.setUserType(searchResultJSON
							.getString("userType"));
					searchData.setUserId(searchResultJSON.getString("userId"));
					searchData.setNoofdown(searchResultJSON
							.getString("noofdown"));
					searchData.setNoofup(searchResultJSON.getString("noofup"));
					searchData.setNoofcomments(searchResultJSON
							.getString("noofcomments"));
					searchData.setExpertseal(searchResultJSON
							.getString("expertseal"));
					searchData.setHasexpertup(searchResultJSON
							.getString("hasexpertup"));
					searchData.setIsexpert(searchResultJSON.getString("isexpert"));
					searchData.setContentId(searchResultJSON
							.getString("contentId"));
					searchData.setLastAsked(searchResultJSON
							.getString("lastAsked"));
					searchData.setUserName(searchResultJSON
							.getString("userName"));
					searchData.setfName(searchResultJSON.getString("fName"));
					searchData.setlName(searchResultJSON.getString("lName"));
					searchData
							.setIsAvatar(searchResultJSON.getString("isAvatar"));
					searchData.setTruncated_title(searchResultJSON
							.optString("truncated_title"));
					searchData.setTruncated_content(searchResultJSON
							.optString("truncated_content"));

					studyMaterialSearchResultList.add(searchData);
				}
			}
			// Set even when neither branch matched, giving an empty list.
			searchResultData
					.setChapterDataList(studyMaterialSearchResultList);

			List<SearchData> testSearchResultList = new ArrayList<SearchData>();
			// "Test" is read in the same two shapes as "SM", and its entries carry the same
			// fields.
			Object testDetail = new JSONTokener(
					typingJSON.getString("Test")).nextValue();
			if (testDetail instanceof JSONObject) {
				JSONObject testDetailJObject = (JSONObject) testDetail;
				Iterator<String> keyIterator = testDetailJObject.keys();
				while (keyIterator.hasNext()) {
					JSONObject searchResultJSON = testDetailJObject
							.getJSONObject(keyIterator.next());

					SearchData searchData = new SearchData();

					searchData.setTitle(searchResultJSON.getString("title"));
					searchData.setContent(searchResultJSON.getString("content"));
					searchData.setFeatureId(searchResultJSON
							.getString("featureId"));
					searchData.setFeatureName(searchResultJSON
							.getString("featureName"));
					searchData.setLink(searchResultJSON.getString("link"));
					searchData.setCurriculumId(searchResultJSON
							.getString("curriculumId"));
					searchData.setGradeId(searchResultJSON.getString("gradeId"));
					searchData.setCurriculumName(searchResultJSON
							.getString("curriculumName"));
					searchData.setGradeName(searchResultJSON
							.getString("gradeName"));
					searchData.setSubjectId(searchResultJSON
							.getString("subjectId"));
					searchData.setTextbookId(searchResultJSON
							.getString("textbookId"));
					searchData.setChapterId(searchResultJSON
							.getString("chapterId"));
					searchData.setSloId(searchResultJSON.getString("sloId"));
					searchData.setSubjectName(searchResultJSON
							.getString("subjectName"));
					searchData.setTextbookName(searchResultJSON
							.getString("textbookName"));
					searchData.setChapterName(searchResultJSON
							.getString("chapterName"));
					searchData.setHasCurr(searchResultJSON.getString("hasCurr"));
					searchData.setHasLp(searchResultJSON.getString("hasLp"));
					searchData.setHasChapterTest(searchResultJSON
							.getString("hasChapterTest"));
					searchData.setHasModelTest(searchResultJSON
							.getString("hasModelTest"));
					searchData.setTextBookFlow(searchResultJSON
							.getString("textBookFlow"));
					searchData.setChapterFlow(searchResultJSON
							.getString("chapterFlow"));
					searchData.setHasBoardTest(searchResultJSON
							.getString("hasBoardTest"));
					searchData.setIsSolutionPaid(searchResultJSON
							.getString("isSolutionPaid"));
					searchData.setThumbNail(searchResultJSON
							.getString("thumbNail"));
					searchData.setUserType(searchResultJSON
							.getString("userType"));
					searchData.setUserId(searchResultJSON.getString("userId"));
					searchData.setNoofdown(searchResultJSON
							.getString("noofdown"));
					searchData.setNoofup(searchResultJSON.getString("noofup"));
					searchData.setNoofcomments(searchResultJSON
							.getString("noofcomments"));
					searchData.setExpertseal(searchResultJSON
							.getString("expertseal"));
					searchData.setHasexpertup(searchResultJSON
							.getString("hasexpertup"));
					searchData
							.setIsexpert(searchResultJSON.getString("isexpert"));
					searchData.setContentId(searchResultJSON
							.getString("contentId"));
					searchData.setLastAsked(searchResultJSON
							.getString("lastAsked"));
					searchData.setUserName(searchResultJSON
							.getString("userName"));
					searchData.setfName(searchResultJSON.getString("fName"));
					searchData.setlName(searchResultJSON.getString("lName"));
					searchData
							.setIsAvatar(searchResultJSON.getString("isAvatar"));
					searchData.setTruncated_title(searchResultJSON
							.optString("truncated_title"));
					searchData.setTruncated_content(searchResultJSON
							.optString("truncated_content"));
					// tests of subject 33 are left out and not counted
					if(!searchData.getSubjectId().equalsIgnoreCase("33")){
					testSearchResultList.add(searchData);
					} else {
						// The count only goes down for dropped entries and never below zero.
						// Test_COUNT "10" with two subject-33 tests stores "8"; Test_COUNT "1"
						// with three stores "0". Nothing else ties the count to the size of the
						// list.
						if(testCount>0) {
							testCount--;
						}
					}
				}
			} else if (testDetail instanceof JSONArray) {
				// Same single-key unwrapping as the SM array branch, with the same
				// NoSuchElementException on an empty element.
				JSONArray testDataJArray = (JSONArray) testDetail;
				for (int i = 0; i < testDataJArray.length(); i++) {
					JSONObject searchResultJSONNew = testDataJArray
							.getJSONObject(i);
					String key = searchResultJSONNew.keys().next();
					JSONObject searchResultJSON = searchResultJSONNew
							.getJSONObject(key);

					SearchData searchData = new SearchData();

					searchData.setTitle(searchResultJSON.getString("title"));
					searchData.setContent(searchResultJSON.getString("content"));
					searchData.setFeatureId(searchResultJSON
							.getString("featureId"));
					searchData.setFeatureName(searchResultJSON
							.getString("featureName"));
					searchData.setLink(searchResultJSON.getString("link"));
					searchData.setCurriculumId(searchResultJSON
							.getString("curriculumId"));
					searchData.setGradeId(searchResultJSON.getString("gradeId"));
					searchData.setCurriculumName(searchResultJSON
							.getString("curriculumName"));
					searchData.setGradeName(searchResultJSON
							.getString("gradeName"));
					searchData.setSubjectId(searchResultJSON
							.getString("subjectId"));
					searchData.setTextbookId(searchResultJSON
							.getString("textbookId"));
					searchData.setChapterId(searchResultJSON
							.getString("chapterId"));
					searchData.setSloId(searchResultJSON.getString("sloId"));
					searchData.setSubjectName(searchResultJSON
							.getString("subjectName"));
					searchData.setTextbookName(searchResultJSON
							.getString("textbookName"));
					searchData.setChapterName(searchResultJSON
							.getString("chapterName"));
					searchData.setHasCurr(searchResultJSON.getString("hasCurr"));
					searchData.setHasLp(searchResultJSON.getString("hasLp"));
					searchData.setHasChapterTest(searchResultJSON
							.getString("hasChapterTest"));
					searchData.setHasModelTest(searchResultJSON
							.getString("hasModelTest"));
					searchData.setTextBookFlow(searchResultJSON
							.getString("textBookFlow"));
					searchData.setChapterFlow(searchResultJSON
							.getString("chapterFlow"));
					searchData.setHasBoardTest(searchResultJSON
							.getString("hasBoardTest"));
					searchData.setIsSolutionPaid(searchResultJSON
							.getString("isSolutionPaid"));
					searchData.setThumbNail(searchResultJSON
							.getString("thumbNail"));
					searchData.setUserType(searchResultJSON
							.getString("userType"));
					searchData.setUserId(searchResultJSON.getString("userId"));
					searchData.setNoofdown(searchResultJSON
							.getString("noofdown"));
					searchData.setNoofup(searchResultJSON.getString("noofup"));
					searchData.setNoofcomments(searchResultJSON
							.getString("noofcomments"));
					searchData.setExpertseal(searchResultJSON
							.getString("expertseal"));
					searchData.setHasexpertup(searchResultJSON
							.getString("hasexpertup"));
					searchData
							.setIsexpert(searchResultJSON.getString("isexpert"));
					searchData.setContentId(searchResultJSON
							.getString("contentId"));
					searchData.setLastAsked(searchResultJSON
							.getString("lastAsked"));
					searchData.setUserName(searchResultJSON
							.getString("userName"));
					searchData.setfName(searchResultJSON.getString("fName"));
					searchData.setlName(searchResultJSON.getString("lName"));
					searchData
							.setIsAvatar(searchResultJSON.getString("isAvatar"));
					searchData.setTruncated_title(searchResultJSON
							.optString("truncated_title"));
					searchData.setTruncated_content(searchResultJSON
							.optString("truncated_content"));

					// Same filter as the object branch. The comparison is on the exact text, so a
					// subjectId such as "033" or " 33" is kept and counted.
					if(!searchData.getSubjectId().equalsIgnoreCase("33")){
						testSearchResultList.add(searchData);
					} else {
						if(testCount>0) {
							testCount--;
						}
					}
					
				}
			}
			// Written only after both branches have run, so the stored count reflects every
			// dropped test; writing it earlier would store the raw Test_COUNT.
			searchResultData.setTestCount(Integer.toString(testCount));
			searchResultData.setTestDataList(testSearchResultList);

			List<SearchData> questionSearchResultList = new ArrayList<SearchData>();
			// Questions get no subject filter and no count adjustment; Question_COUNT was stored
			// earlier exactly as reported, apart from the "null" case.
			Object questionDetail = new JSONTokener(
					typingJSON.getString("Question")).nextValue();
			// Same object and array shapes as "SM" and "Test".
			if (questionDetail instanceof JSONObject) {
				JSONObject questionDetailJObject = (JSONObject) questionDetail;
				Iterator<String> keyIterator = questionDetailJObject.keys();
				while (keyIterator.hasNext()) {
					JSONObject searchResultJSON = questionDetailJObject
							.getJSONObject(keyIterator.next());

					SearchData searchData = new SearchData();

					searchData.setTitle(searchResultJSON.getString("title"));
					searchData.setContent(searchResultJSON.getString("content"));
					searchData.setFeatureId(searchResultJSON
							.getString("featureId"));
					searchData.setFeatureName(searchResultJSON
							.getString("featureName"));
					searchData.setLink(searchResultJSON.getString("link"));
					searchData.setCurriculumId(searchResultJSON
							.getString("curriculumId"));
					searchData.setGradeId(searchResultJSON.getString("gradeId"));
					searchData.setCurriculumName(searchResultJSON
							.getString("curriculumName"));
					searchData.setGradeName(searchResultJSON
							.getString("gradeName"));
					searchData.setSubjectId(searchResultJSON
							.getString("subjectId"));
					searchData.setTextbookId(searchResultJSON
							.getString("textbookId"));
					searchData.setChapterId(searchResultJSON
							.getString("chapterId"));
					searchData.setSloId(searchResultJSON.getString("sloId"));
					searchData.setSubjectName(searchResultJSON
							.getString("subjectName"));
					searchData.setTextbookName(searchResultJSON
							.getString("textbookName"));
					searchData.setChapterName(searchResultJSON
							.getString("chapterName"));
					searchData.setHasCurr(searchResultJSON.getString("hasCurr"));
					searchData.setHasLp(searchResultJSON.getString("hasLp"));
					searchData.setHasChapterTest(searchResultJSON
							.getString("hasChapterTest"));
					searchData.setHasModelTest(searchResultJSON
							.getString("hasModelTest"));
					searchData.setTextBookFlow(searchResultJSON
							.getString("textBookFlow"));
					searchData.setChapterFlow(searchResultJSON
							.getString("chapterFlow"));
					searchData.setHasBoardTest(searchResultJSON
							.getString("hasBoardTest"));
					searchData.setIsSolutionPaid(searchResultJSON
							.getString("isSolutionPaid"));
					searchData.setThumbNail(searchResultJSON
							.getString("thumbNail"));
					searchData.setUserType(searchResultJSON
							.getString("userType"));
					searchData.setUserId(searchResultJSON.getString("userId"));
					searchData.setNoofdown(searchResultJSON
							.getString("noofdown"));
					searchData.setNoofup(searchResultJSON.getString("noofup"));
					searchData.setNoofcomments(searchResultJSON
							.getString("noofcomments"));
					searchData.setExpertseal(searchResultJSON
							.getString("expertseal"));
					searchData.setHasexpertup(searchResultJSON
							.getString("hasexpertup"));
					searchData
							.setIsexpert(searchResultJSON.getString("isexpert"));
					searchData.setContentId(searchResultJSON
							.getString("contentId"));
					searchData.setLastAsked(searchResultJSON
							.getString("lastAsked"));
					searchData.setUserName(searchResultJSON
							.getString("userName"));
					searchData.setfName(searchResultJSON.getString("fName"));
					searchData.setlName(searchResultJSON.getString("lName"));
					searchData
							.setIsAvatar(searchResultJSON.getString("isAvatar"));
					searchData.setTruncated_title(searchResultJSON
							.optString("truncated_title"));
					searchData.setTruncated_content(searchResultJSON
							.optString("truncated_content"));

					// Every parsed question is kept.
					questionSearchResultList.add(searchData);
				}
			} else if (questionDetail instanceof JSONArray) {
				JSONArray questionDataJArray = (JSONArray) questionDetail;
				for (int i = 0; i < questionDataJArray.length(); i++) {
					JSONObject searchResultJSONNew = questionDataJArray
							.getJSONObject(i);
					String key = searchResultJSONNew.keys().next();
					JSONObject searchResultJSON = searchResultJSONNew
							.getJSONObject(key);

					SearchData searchData = new SearchData();

					searchData.setTitle(searchResultJSON.getString("title"));
					searchData.setContent(searchResultJSON.getString("content"));
					searchData.setFeatureId(searchResultJSON
							.getString("featureId"));
					searchData.setFeatureName(searchResultJSON
							.getString("featureName"));
					searchData.setLink(searchResultJSON.getString("link"));
					searchData.setCurriculumId(searchResultJSON
							.getString("curriculumId"));
					searchData.setGradeId(searchResultJSON.getString("gradeId"));
					searchData.setCurriculumName(searchResultJSON
							.getString("curriculumName"));
					searchData.setGradeName(searchResultJSON
							.getString("gradeName"));
					searchData.setSubjectId(searchResultJSON
							.getString("subjectId"));
					searchData.setTextbookId(searchResultJSON
							.getString("textbookId"));
					searchData.setChapterId(searchResultJSON
							.getString("chapterId"));
					searchData.setSloId(searchResultJSON.getString("sloId"));
					searchData.setSubjectName(searchResultJSON
							.getString("subjectName"));
					searchData.setTextbookName(searchResultJSON
							.getString("textbookName"));
					searchData.setChapterName(searchResultJSON
							.getString("chapterName"));
					searchData.setHasCurr(searchResultJSON.getString("hasCurr"));
					searchData.setHasLp(searchResultJSON.getString("hasLp"));
					searchData.setHasChapterTest(searchResultJSON
							.getString("hasChapterTest"));
					searchData.setHasModelTest(searchResultJSON
							.getString("hasModelTest"));
					searchData.setTextBookFlow(searchResultJSON
							.getString("textBookFlow"));
					searchData.setChapterFlow(searchResultJSON
							.getString("chapterFlow"));
					searchData.setHasBoardTest(searchResultJSON
							.getString("hasBoardTest"));
					searchData.setIsSolutionPaid(searchResultJSON
							.getString("isSolutionPaid"));
					searchData.setThumbNail(searchResultJSON
							.getString("thumbNail"));
					searchData.setUserType(searchResultJSON
							.getString("userType"));
					searchData.setUserId(searchResultJSON.getString("userId"));
					searchData.setNoofdown(searchResultJSON
							.getString("noofdown"));
					searchData.setNoofup(searchResultJSON.getString("noofup"));
					searchData.setNoofcomments(searchResultJSON
							.getString("noofcomments"));
					searchData.setExpertseal(searchResultJSON
							.getString("expertseal"));
					searchData.setHasexpertup(searchResultJSON
							.getString("hasexpertup"));
					searchData
							.setIsexpert(searchResultJSON.getString("isexpert"));
					searchData.setContentId(searchResultJSON
							.getString("contentId"));
					searchData.setLastAsked(searchResultJSON
							.getString("lastAsked"));
					searchData.setUserName(searchResultJSON
							.getString("userName"));
					searchData.setfName(searchResultJSON.getString("fName"));
					searchData.setlName(searchResultJSON.getString("lName"));
					searchData
							.setIsAvatar(searchResultJSON.getString("isAvatar"));
					searchData.setTruncated_title(searchResultJSON
							.optString("truncated_title"));
					searchData.setTruncated_content(searchResultJSON
							.optString("truncated_content"));

					questionSearchResultList.add(searchData);
				}
			}
			// Set even when empty, so on success all three lists are always present.
			searchResultData.setQuestionDataList(questionSearchResultList);

		// The three featured blocks are exclusive: featureSubject is checked first, then
		// featureStudy, then featureNcert. Only the first key present is parsed, so a response
		// carrying two of them loses the later one.
		if (typingJSON.has("featureSubject")) {
			// Tokenized again like the lists. If the value is neither an object nor an array, no
			// feature subject list is set at all, unlike the three search lists, which are always
			// set.
			Object featureSubject = new JSONTokener(typingJSON.getString("featureSubject")).nextValue();
			if (featureSubject instanceof JSONObject) {
				// Object form: each value is one subject record and the keys themselves are not
				// stored.
				JSONObject featureSubjectObject = (JSONObject) featureSubject;
				Iterator<String> keyIterator = featureSubjectObject.keys();
				List<FeatureSubject> fetureSubjectList = new ArrayList<FeatureSubject>();
				while (keyIterator.hasNext()) {
					JSONObject featureSubjectJSON = featureSubjectObject
							.getJSONObject(keyIterator.next());
					FeatureSubject featureSubjectData = new FeatureSubject();
					featureSubjectData.setCurriculumId(featureSubjectJSON
							.getString("curriculumId"));
					featureSubjectData.setFeatureId(featureSubjectJSON
							.getString("featureId"));
					featureSubjectData.setGradeId(featureSubjectJSON
							.getString("gradeId"));
					featureSubjectData.setSubjectId(featureSubjectJSON
							.getString("subjectId"));
					featureSubjectData.setSubjectName(featureSubjectJSON
							.getString("subjectName"));
					featureSubjectData.setTextbookId(featureSubjectJSON
							.getString("textbookId"));
					featureSubjectData.setTextbookName(featureSubjectJSON
							.getString("textbookName"));
					featureSubjectData
							.setTitle(featureSubjectJSON.getString("title"));

					fetureSubjectList.add(featureSubjectData);
				}
				searchResultData.setFetureSubjectList(fetureSubjectList);
			} else if (featureSubject instanceof JSONArray) {
				JSONArray featureSubjectJSONArray = (JSONArray) featureSubject;
				List<FeatureSubject> fetureSubjectList = new ArrayList<FeatureSubject>();
				// Array form: elements are read directly as records, with no single-key wrapper as
				// in the search lists.
				for (int i = 0; i < featureSubjectJSONArray.length(); i++) {
					JSONObject featureSubjectJSON = featureSubjectJSONArray
							.getJSONObject(i);
					FeatureSubject featureSubjectData = new FeatureSubject();
					featureSubjectData.setCurriculumId(featureSubjectJSON
							.getString("curriculumId"));
					featureSubjectData.setFeatureId(featureSubjectJSON
							.getString("featureId"));
					featureSubjectData.setGradeId(featureSubjectJSON
							.getString("gradeId"));
					featureSubjectData.setSubjectId(featureSubjectJSON
							.getString("subjectId"));
					featureSubjectData.setSubjectName(featureSubjectJSON
							.getString("subjectName"));
					featureSubjectData.setTextbookId(featureSubjectJSON
							.getString("textbookId"));
					featureSubjectData.setTextbookName(featureSubjectJSON
							.getString("textbookName"));
					featureSubjectData
							.setTitle(featureSubjectJSON.getString("title"));

					fetureSubjectList.add(featureSubjectData);
				}
				searchResultData.setFetureSubjectList(fetureSubjectList);
			}
		} else if (typingJSON.has("featureStudy")) {
			// Must already be a JSON object, since getJSONObject is used, so unlike featureSubject
			// a string containing JSON is not accepted here.
			JSONObject featureStudyJsonObject = typingJSON.getJSONObject("featureStudy");
			FeatureNcertAndStudy featureStudyData = new FeatureNcertAndStudy();
			featureStudyData
					.setChapterId(featureStudyJsonObject.getString("chapterId"));
			featureStudyData
					.setChapterName(featureStudyJsonObject.getString("chapterName"));
			featureStudyData.setCurriculumId(featureStudyJsonObject
					.getString("curriculumId"));
			featureStudyData
					.setCurriculumName(featureStudyJsonObject.getString("curriculumName"));
			featureStudyData.setFeatureId(featureStudyJsonObject.getString("featureId"));
			featureStudyData.setGradeId(featureStudyJsonObject.getString("gradeId"));
			featureStudyData.setGradeName(featureStudyJsonObject.getString("gradeName"));
			featureStudyData.setHasChapterTest(featureStudyJsonObject
					.getString("hasChapterTest"));
			featureStudyData.setHasCurr(featureStudyJsonObject.getString("hasCurr"));
			featureStudyData.setHasLp(featureStudyJsonObject.getString("hasLp"));
			featureStudyData.setHasModelTest(featureStudyJsonObject
					.getString("hasModelTest"));
			featureStudyData.setIsSolutionPaid(featureStudyJsonObject
					.getString("isSolutionPaid"));
			featureStudyData.setSubjectId(featureStudyJsonObject.getString("subjectId"));
			featureStudyData.setSubjectName(featureStudyJsonObject
					.getString("subjectName"));
			featureStudyData
					.setTextbookId(featureStudyJsonObject.getString("textbookId"));
			featureStudyData.setTextbookName(featureStudyJsonObject
					.getString("textbookName"));
			// textbookSolutionName is the only optional field in this block; every other missing
			// key throws.
			featureStudyData.setTextbookSolutionName(featureStudyJsonObject
					.optString("textbookSolutionName"));
			featureStudyData.setHasRevisionNotes(
					featureStudyJsonObject.getString("hasRevisionNotes"));

			searchResultData.setFeatureStudy(featureStudyData);
		} else if (typingJSON.has("featureNcert")) {
			// Same record type and almost the same fields as featureStudy, stored through
			// setFeatureNcert instead.
			JSONObject featureNcertJsonObject = typingJSON
					.getJSONObject("featureNcert");
			FeatureNcertAndStudy featureNcertData = new FeatureNcertAndStudy();
			featureNcertData.setChapterId(featureNcertJsonObject.getString("chapterId"));
			featureNcertData.setChapterName(featureNcertJsonObject.getString("chapterName"));
			featureNcertData.setCurriculumId(featureNcertJsonObject
					.getString("curriculumId"));
			featureNcertData.setCurriculumName(featureNcertJsonObject.getString
					("curriculumName"));
			featureNcertData.setFeatureId(featureNcertJsonObject.getString("featureId"));
			featureNcertData.setGradeId(featureNcertJsonObject.getString("gradeId"));
			featureNcertData.setGradeName(featureNcertJsonObject.getString("gradeName"));
			featureNcertData.setHasChapterTest(featureNcertJsonObject
					.getString("hasChapterTest"));
			featureNcertData.setHasCurr(featureNcertJsonObject.getString("hasCurr"));
			featureNcertData.setHasLp(featureNcertJsonObject.getString("hasLp"));
			featureNcertData.setHasModelTest(featureNcertJsonObject
					.getString("hasModelTest"));
			featureNcertData.setIsSolutionPaid(featureNcertJsonObject
					.getString("isSolutionPaid"));
			featureNcertData.setSubjectId(featureNcertJsonObject.getString
					("subjectId"));
			featureNcertData.setSubjectName(featureNcertJsonObject
					.getString("subjectName"));
			featureNcertData
					.setTextbookId(featureNcertJsonObject.getString("textbookId"));
			// Unlike the featureStudy block, textbookName is optional here, so a missing name
			// becomes "" instead of aborting the parse.
			featureNcertData.setTextbookName(featureNcertJsonObject
					.optString("textbookName"));
			featureNcertData.setTextbookSolutionName(featureNcertJsonObject
					.optString("textbookSolutionName"));
			featureNcertData.setHasRevisionNotes(
					featureNcertJsonObject.getString("hasRevisionNotes"));
			searchResultData.setFeatureNcert(featureNcertData);
		}
	}
		// Returned in both the error and the success case; on success the three lists are always
		// set and at most one featured block is.
		return searchResultData;
	}

	/**
	 * Reads a top-level object whose keys are numeric strings and whose values are trending
	 * records, builds one TrendingData per key, and returns the list sorted by that number.
	 */
	private AppData handleTrendingSearchResponse(String apiResponse) throws JSONException {

		TrendingSearchResult trendingSearchResult = new TrendingSearchResult();

		JSONObject trendingJSON = new JSONObject(apiResponse);
		// Same precedence as the other handlers: an "error" key yields only the message and code
		// 0, and no trending list is set.
		if (trendingJSON.has("error")) {
			JSONObject errorObject = trendingJSON.getJSONObject("error");
			errorObject.optInt("code");
			trendingSearchResult.setErrorMessage(errorObject
					.optString("message"));
			trendingSearchResult.setErrorCode(0);
		}else {

			// The whole top level is iterated, so any non-numeric key next to the records makes
			// Integer.valueOf throw NumberFormatException below.
			Iterator<String> keyIterator = trendingJSON.keys();

			List<TrendingData> trendingSearchDataList = new ArrayList<TrendingData>();

			while (keyIterator.hasNext()) {
				TrendingData trendingData = new TrendingData();
				String key = keyIterator.next();

				// Each value is fetched as text and parsed again, so it may be a nested object or
				// a string that contains one.
				JSONObject subJSONObj = new JSONObject(trendingJSON.getString(key));

				// The key becomes the sort index. sloId, featureId, hasLp and hasModelTest are
				// converted to Integer and must be integer strings, while the ids set further down
				// stay as text.
				trendingData.setIndex(Integer.valueOf(key));
				trendingData.setSloId(Integer.valueOf(subJSONObj.getString("sloId")));
				trendingData.setChapterName(subJSONObj.getString("chapterName"));
				trendingData.setFeatureId(Integer
						.valueOf(subJSONObj.getString("featureId")));
				trendingData.setSubjectName(subJSONObj.getString("subjectName"));
				trendingData
						.setTextBookName(subJSONObj.getString("textbookName"));
				trendingData.setHasStudyMaterial(Integer
						.valueOf(subJSONObj.getString("hasLp")));
				trendingData.setHasTest(Integer.valueOf(subJSONObj
						.getString("hasModelTest")));

				// An empty hasCurr maps to 0; any other value must parse as an integer.
				if (subJSONObj.getString("hasCurr").equals("")) {
					trendingData.setHasNCRT(0);
				} else {
					trendingData.setHasNCRT(Integer.valueOf(subJSONObj
							.getString("hasCurr")));
				}

				trendingData.setSloFlow(subJSONObj.getString("sloFlow"));
				trendingData.setTextBookFlow(subJSONObj
						.getString("textbookFlow"));
				trendingData.setTextBookId(subJSONObj.getString("textbookId"));
				trendingData.setChapterId(subJSONObj.getString("chapterId"));
				trendingData.setCurriculumnId(subJSONObj
						.getString("curriculumId"));
				trendingData.setGradeId(subJSONObj.getString("gradeId"));
				trendingData.setSubjectId(subJSONObj.getString("subjectId"));

				// Added before sorting, so the new entry takes part in this round's sort.
				trendingSearchDataList.add(trendingData);

				// Sorting after every add keeps the list ordered by index at each step, and the
				// final list is ascending whatever order the keys arrive in: keys "2", "0", "1"
				// end up as indexes 0, 1, 2.
				Collections.sort(trendingSearchDataList, new Comparator<TrendingData>() {

							@Override
							public int compare(TrendingData lhs, TrendingData rhs) {
								// A negative difference puts lhs first, giving ascending order of
								// index.
								return lhs.getIndex() - rhs.getIndex();
							}
						});
			}
			// Set even when the object had no keys, giving an empty list.
			trendingSearchResult.setTrendingDataList(trendingSearchDataList);
		}

		return trendingSearchResult;
	}
}
