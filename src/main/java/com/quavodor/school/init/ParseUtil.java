/*
 * Turns JSON text from server replies and bundled data into the app's model objects: subjects with
 * textbooks, chapters and lessons, chapter study material, NCERT solutions, revision notes, board
 * papers, test instructions and test structures, ask-and-answer questions, answers and users, and
 * user feeds. Each public entry point is a static method that takes a raw string or an already
 * parsed JSONObject, reads it with org.json or Gson, and returns a model or list. Private helpers
 * walk the nested levels: subject to textbook to chapter to lesson, and test part to section to
 * question flow to group to question part. Many parsers first look for a top-level error object
 * and turn it into an error code or result instead of content. Failure handling differs by method:
 * some return null, some an empty or partial list, and some a content object marked FAILED, so
 * callers must check each method's result in its own way.
 */
package com.quavodor.school.init;

import com.google.gson.Gson;
import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.InitApiCallResult;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.Chapter;
import com.quavodor.school.data.InstructionData;
import com.quavodor.school.data.QuestionGroupData;
import com.quavodor.school.data.QuestionPartData;
import com.quavodor.school.data.TGChapterData;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.data.TGChapterListData;
import com.quavodor.school.data.TestProceedData;
import com.quavodor.school.data.TestQuestionsDetailsData;
import com.quavodor.school.data.TestQuestionsObjectData;
import com.quavodor.school.data.TestSections;
import com.quavodor.school.data.Textbook;
import com.quavodor.school.modules.account.model.data.Board;
import com.quavodor.school.modules.account.model.data.BoardRegistration;
import com.quavodor.school.modules.account.model.data.Grade;
import com.quavodor.school.modules.account.model.data.GradeRegistration;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertAnswerData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerExpertQuestionList;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerInitData;
import com.quavodor.school.modules.askandanswer.model.data.AskandAnswerUserData;
import com.quavodor.school.modules.askandanswer.model.data.Subject;
import com.quavodor.school.modules.askandanswer.utils.DateComparator;
import com.quavodor.school.modules.content.model.data.BoardPaperSolution;
import com.quavodor.school.modules.content.model.data.BoardPapersData;
import com.quavodor.school.modules.content.model.data.BoardPapersQuestions;
import com.quavodor.school.modules.content.model.data.BoardQuestionsSectionList;
import com.quavodor.school.modules.content.model.data.ChapterNcertSolution;
import com.quavodor.school.modules.content.model.data.ChapterRevisionNote;
import com.quavodor.school.modules.content.model.data.ChapterStudyMaterial;
import com.quavodor.school.modules.content.model.data.Lesson;
import com.quavodor.school.modules.content.model.data.McQuestion;
import com.quavodor.school.modules.content.model.data.QuavodorContent;
import com.quavodor.school.modules.content.model.data.NcertQuestion;
import com.quavodor.school.modules.content.model.data.NcertQuestionGroup;
import com.quavodor.school.modules.content.model.data.NcertQuestionPage;
import com.quavodor.school.modules.content.model.data.QuestionPart;
import com.quavodor.school.modules.content.model.data.TestSyllabusData;
import com.quavodor.school.modules.user.model.data.ActivityFeed;
import com.quavodor.school.modules.user.model.data.ChangePassword;
import com.quavodor.school.modules.user.model.data.Feed;
import com.quavodor.school.modules.user.model.data.FrndReqSentRecievedsuggest;
import com.quavodor.school.modules.user.model.data.FrndsFromSocialMedia;
import com.quavodor.school.modules.user.model.data.ProfileParamParsingException;
import com.quavodor.school.modules.user.model.data.UserParamParsingException;
import com.quavodor.school.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static parsing methods and one constant log tag, so no state is kept between calls.
 */
public class ParseUtil {

    /**
     * Prefix added to debug log tags so this class's parser messages can be picked out in logs; it
     * is never part of a parsed value.
     */
    private static final String TAG = "MERTINATONParseUtil";

    /**
     * Reports only whether a generic API reply carries an error. With no error key the result is
     * SUCCESS with an empty message; an error object is turned into a result through
     * API_CALL_RESULT.getValue on its code and keeps the server's message. If the text is not
     * valid JSON, the result stays FAILED and the default apology message is returned.
     */
    public static InitApiCallResult contentConsumptionParseUtil(String data) {

        CommonConstants.API_CALL_RESULT result = CommonConstants.API_CALL_RESULT.FAILED;
        String message = "Sorry! Something went wrong. Please try again later.";
        try {
            JSONObject jsonObject = new JSONObject(data);
            // An error object takes priority over any content in the reply. optInt gives 0 when
            // the code is missing, and optString gives an empty string when the message is
            // missing, which then replaces the default message.
            if (jsonObject.has("error")) {
                JSONObject error = jsonObject.getJSONObject("error");
                int errcode = error.optInt("code");
                message = error.optString("message");
                result = CommonConstants.API_CALL_RESULT.getValue(errcode);
             }else{
			     result = CommonConstants.API_CALL_RESULT.SUCCESS;
			     message = "";
            }
        } catch (UserParamParsingException ex) {
            result = CommonConstants.API_CALL_RESULT.USER_PARAM_PARSING_FAILURE;
        } catch (ProfileParamParsingException ex) {
            result = CommonConstants.API_CALL_RESULT.PROFILE_PARAM_PARSING_FAILURE;
        } catch (JSONException e) {
            e.printStackTrace();
            MLog.d("DEBUG123-"+TAG, "Error Prasing Login Json For Error Respose");
            result = CommonConstants.API_CALL_RESULT.FAILED;
        }
        return new InitApiCallResult(result,message);
    }
    
    
    /**
     * Builds the subject list shown to the user. The reply may be an object whose subjects field
     * holds the array, or the array itself; the object form is tried first and the bare-array form
     * is the fallback. If neither parses, an empty list is returned. A subject is kept only if at
     * least one feature flag is on, so a subject with textbooks but no usable content is left out.
     */
    public static List <Subject> parseSubjectDetails(String response) {
        JSONArray array = null;
        MLog.e("DEBUG123-", "Subject_Name"+response);
        JSONObject json_data = null;
        List<Subject> subjects = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The subjects field is read as text and parsed again into an array; a missing field
            // raises JSONException and sends control to the bare-array fallback.
            array = new JSONArray(jsonObject.getString("subjects"));
        } catch (JSONException e) {
            try {
                array = new JSONArray(response);
            } catch (JSONException ex) {
                ex.printStackTrace();
                return subjects;
            }
        }
        // One try covers the whole loop, so a malformed subject stops parsing and the subjects
        // added before it are returned.
        try {
            for (int i = 0; i < array.length(); i++) {
                Subject subject = new Subject();
                json_data = array.getJSONObject(i);
                MLog.e("DEBUG123-", "Subject_Name:::::::::"+json_data.getString("subjectName"));
                subject.setName("" + json_data.getString("subjectName"));
                subject.setId(Integer.parseInt("" + json_data.getInt("subjectId")));
                if(json_data.has("hasAccess"))
                    subject.setHasAccess(json_data.getInt("hasAccess"));
                // Textbooks must be parsed before the flags are set: getParsedTextbooks raises the
                // subject-level test, board paper and textbook-solution values as a side effect,
                // and setSubjectFeatureFlags reads the textbook list to derive the study material,
                // NCERT and revision flags.
                subject.setTextbooks(getParsedTextbooks(json_data,subject));                
                setSubjectFeatureFlags(subject);
                // One source of content is enough for the subject to be kept. Example: a subject
                // whose only textbook has hasRevisionNotes 1 and every other flag 0 passes through
                // isHasRevisionNotes; a subject whose textbooks all have every flag 0 and no
                // textbook solution is dropped.
                if(subject.isHasNcertSolution()||subject.isHasRevisionNotes()
                        || subject.isHasStudyMaterial()||subject.getHasChapterTest()==1
                        ||subject.getHasModelTest()==1||subject.getHasLiveTestSeries()==1||subject.getHasTestGenerator()==1
                        ||subject.getHasBoardPaper()==1||subject.getHasTextBookSolutions()!=0){
                    subjects.add(subject);
                }
            }            
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subjects;
    }
    
    /**
     * Derives three booleans from the subject's textbooks: a flag becomes true when at least one
     * textbook has the matching value exactly 1, so a value of 2 does not count. All three are
     * written at the end, so a true value already on the subject is replaced by what the current
     * textbooks show.
     */
    private static void setSubjectFeatureFlags(Subject subject) {
        Boolean hasStudyMaterial = false;
        Boolean hasNcertSolution = false;
        Boolean hasRevisionNotes = false;
        Iterator<Textbook> iterator = subject.getTextbooks().iterator();
        while (iterator.hasNext()) {
            Textbook textbook = iterator.next();
            int hasLp = textbook.getHasLp();
            if (hasLp == 1) 
                hasStudyMaterial = true;            
            int hascurr = textbook.getHasCurr();
            if (hascurr == 1) 
                hasNcertSolution = true;            
            int hasRevision = textbook.getHasRevisionNotes();
            if (hasRevision == 1) 
                hasRevisionNotes = true;            
        }
        subject.setHasRevisionNotes(hasRevisionNotes);
        subject.setHasNcertSolution(hasNcertSolution);
        subject.setHasStudyMaterial(hasStudyMaterial);
    }
    
    /**
     * Parses the textbooks array of one subject object and, while doing so, raises subject-level
     * values for board paper, chapter test, model test, live test series, test generator and
     * textbook solutions. These are only ever set here, never cleared, so one textbook with a flag
     * of 1 is enough. A missing textbooks array or a malformed textbook ends parsing and returns
     * the textbooks gathered so far.
     */
    private static List<Textbook> getParsedTextbooks(JSONObject json,Subject subject)
    {
        List <Textbook> textbooks = new ArrayList();
        List <Textbook> textbookSolutions = new ArrayList();
        try{
            JSONArray textBookArray = json.getJSONArray("textbooks");
            for(int textbookIterator = 0;textbookIterator < textBookArray.length() ; textbookIterator++)
            {
                Textbook textbook = new Textbook();
                JSONObject textbookJson = textBookArray.getJSONObject(textbookIterator);
                textbook.setName(textbookJson.optString("textbookName"));
                textbook.setTextbookSolutionName(textbookJson.optString("textbookSolutionName"));
                // textbookId, gradeId and curriculumId are required: a missing one raises
                // JSONException and stops the whole textbook loop, whereas each has-flag read with
                // optInt defaults to 0.
                textbook.setId(textbookJson.getInt("textbookId"));
                textbook.setGradeId(textbookJson.getInt("gradeId"));
                textbook.setCurriculunId(textbookJson.getInt("curriculumId"));
                textbook.setHasBoardTest(textbookJson.optInt("hasBoardTest"));
                textbook.setHasChapterTest(textbookJson.optInt("hasChapterTest"));
                textbook.setHasCurr(textbookJson.optInt("hasCurr"));
                textbook.setHasFat(textbookJson.optInt("hasFat"));
                textbook.setHasLiveTestSeries(textbookJson.optInt("hasLiveTestSeries"));
                textbook.setHasLp(textbookJson.optInt("hasLp"));
                textbook.setHasModelTest(textbookJson.optInt("hasModelTest"));
                textbook.setFlow(textbookJson.optInt("flow"));
                textbook.setHasPuzzle(textbookJson.optInt("hasPuzzle"));
                textbook.setHasRevisionNotes(textbookJson.optInt("hasRevisionNotes"));
                textbook.setHasTestGenerator(textbookJson.optInt("hasTestGenerator"));
                textbook.setHasTranslation(textbookJson.optInt("hasTranslation"));
                // The subject-level value is set only by textbooks with a nonzero
                // hasTextbookSolution, so one such textbook is enough for the subject filter in
                // parseSubjectDetails.
                int hasTextbookSolution = textbookJson.optInt("hasTextbookSolution");
                if(hasTextbookSolution != 0)
                    subject.setHasTextBookSolutions(hasTextbookSolution);
                // hasAccess is applied only when present, so a textbook without it keeps whatever
                // value the Textbook model starts with.
                if(textbookJson.has("hasAccess")){
                    textbook.setHasAccess(textbookJson.optInt("hasAccess"));
                }
                // hasBoardTest is read again for the subject-level board paper flag; the check on
                // getHasBoardPaper only skips the assignment and the log once the flag is already
                // 1.
                int boardTest = textbookJson.optInt("hasBoardTest");
                if(subject.getHasBoardPaper()!=1 && boardTest==1){
                    subject.setHasBoardPaper(1);
                    MLog.e("DEBUG123-" + TAG, "board paper solution");
                }
                // This reads the value from this same textbook, so textbookSolutions gets exactly
                // those textbooks whose own hasTextbookSolution is nonzero.
                if(hasTextbookSolution != 0){
                   textbookSolutions.add(textbook);
                }  
                // getParsedChapters catches its own failures, so a bad chapter still leaves this
                // textbook in the list with the chapters read before the failure.
                textbook.setChapters(getParsedChapters(textbookJson));
                textbooks.add(textbook);

                // These subject-level test flags copy a 1 from any textbook; they are applied
                // after the textbook is added, so a later textbook's failure does not undo them.
                if(textbook.getHasChapterTest()==1)
                    subject.setHasChapterTest(1);
                if(textbook.getHasModelTest()==1)
                    subject.setHasModelTest(1);
                if(textbook.getHasLiveTestSeries()==1)
                    subject.setHasLiveTestSeries(1);
                if(textbook.getHasTestGenerator()==1)
                    subject.setHasTestGenerator(1);
            }
            // Reached only when every textbook parsed; if the loop threw, the textbook-solution
            // list is never stored on the subject.
            subject.setTextBookSolutions(textbookSolutions);
            
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return textbooks;
    }
    
    /**
     * Turns the chapters array of one textbook into Chapter objects. chapterName is the only
     * required field and the rest default to 0 through optInt; the chapter-test value comes from
     * the textbookHasChapterTest key. A malformed chapter stops the loop and the chapters gathered
     * so far are returned.
     */
    private static List<Chapter> getParsedChapters(JSONObject json)
    {
        List <Chapter> chapters = new ArrayList();
        try{
            JSONArray chapterList = json.getJSONArray("chapters");
            for(int chapterIterator = 0;chapterIterator < chapterList.length() ; chapterIterator++)
            {
                Chapter chapter = new Chapter();
                JSONObject chapterJson = chapterList.getJSONObject(chapterIterator);
                chapter.setChapterName(chapterJson.getString("chapterName"));
                chapter.setChapterNo(chapterJson.optInt("chapterNo"));
                chapter.setChapterId(chapterJson.optInt("chapterId"));
                chapter.setHasRevisionNotes(chapterJson.optInt("hasRevisionNotes"));
                chapter.setHasLp(chapterJson.optInt("hasLp"));
                chapter.setHasChapterTest(chapterJson.optInt("textbookHasChapterTest"));
                chapter.setHasCurr(chapterJson.optInt("hasCurr"));
                chapterJson.has("isFree");
                chapter.setIsFree(chapterJson.optInt("isFree"));
                chapterJson.has("hasAccess");
                chapter.setHasAccess(chapterJson.optInt("hasAccess"));
                // Lessons are attached only when the array is present and non-empty, so a chapter
                // without lessons keeps whatever lesson list the Chapter model starts with.
                JSONArray lessonJsonArray = chapterJson.optJSONArray("lessons");
                if(lessonJsonArray != null && lessonJsonArray.length() > 0){
                    chapter.setLessioList(getParsedLessionList(lessonJsonArray));
                }
                // A chapter whose name is the text null, in any letter case, is left out of the
                // result even though its lessons were already parsed.
                if(chapter.getChapterName()!=null && !chapter.getChapterName().equalsIgnoreCase("null"))
                   chapters.add(chapter);
            }
        }
        catch (JSONException e) {
            MLog.d("DEBUG123-"+TAG,"Error in parsing xzxzxboard list Json");
            e.printStackTrace();
        }
        
        return chapters;
    }

    /**
     * Keeps only each lesson's lessonId; no other lesson field is read at this level. A lesson
     * without lessonId stops the loop and the ids read so far are returned.
     */
    private static List<Lesson> getParsedLessionList(JSONArray lessonListJson) {
        List <Lesson> lessonList = new ArrayList();
        JSONObject lessionJson = null;
        try {
            for (int lessionIterator = 0;lessionIterator < lessonListJson.length();++lessionIterator) {
                lessionJson= lessonListJson.getJSONObject(lessionIterator);
                Lesson lesson = new Lesson();
                lesson.setLessonId(lessionJson.getInt("lessonId"));
                lessonList.add(lesson);
            }
        } catch (JSONException e) {
            MLog.d("DEBUG123-" + TAG, "Error in parsing xzxzxboard list Json");
            e.printStackTrace();
        }
        return lessonList;
    }
    
    /**
     * Parses a chapter's study material into lessons with their flash-test questions and glossary.
     * The result starts as FAILED and stays so for null or empty input, while an error object
     * yields the result mapped from its code. The lessons sit under chapter.lessons; if either
     * level is missing, the lesson list stays empty.
     */
    public static QuavodorContent getParsedChapterStudyMaterial(String data) {
        
        ChapterStudyMaterial studyMaterial = new ChapterStudyMaterial();
        studyMaterial.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        
        if (data == null ||data.length() == 0)
            return studyMaterial;
       
        List<Lesson> lessonList = new ArrayList<Lesson>();
        
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("error")){
                jsonObject = jsonObject.getJSONObject("error");
                int errcode = jsonObject.getInt("code");
                studyMaterial.setContentCallResult(CommonConstants.API_CALL_RESULT.getValue(errcode));
                return studyMaterial;
            }
            jsonObject = jsonObject.getJSONObject("chapter");
            JSONArray lessonsJson = jsonObject.getJSONArray("lessons");
            
            for (int i = 0;i < lessonsJson.length();i++) {
                Lesson lesson = new Lesson();
                JSONObject json = lessonsJson.getJSONObject(i);
                // The test and glossary are built before lessonId and lessonTitle are read; those
                // two are required, so a lesson missing either stops the loop and is not added.
                lesson.setFlashTestQuestions(getLessonTest(json));
                lesson.setGlossary(getGloassaryMap(json));
                lesson.setLessonId(json.getInt("lessonId"));
                lesson.setLessonTitle(json.getString("lessonTitle"));
                lessonList.add(lesson);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // A lesson count above zero is the only success test: if the third lesson is malformed,
        // the first two are still returned with SUCCESS.
        if(lessonList.size()>0){
            studyMaterial.setLessons(lessonList);
            studyMaterial.setContentCallResult(CommonConstants.API_CALL_RESULT.SUCCESS);
        }else{
            studyMaterial.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        }
        return studyMaterial;
    }

    /**
     * Copies every key and text value of the glossaryDefinations object into a new map. A missing
     * object gives an empty map, and a failure partway leaves the entries already copied; neither
     * case is reported.
     */
    private static Map<String, String> getGloassaryMap(JSONObject object) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = object.getJSONObject("glossaryDefinations");
            Iterator<String> iterator = json.keys();
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    String value = json.getString(key);
                    map.put(key, value);
                }
            
        } catch (JSONException ex){
        }
        return map;
    }

    /**
     * Builds the multiple-choice questions of a lesson's topicTest object, whose object values are
     * the questions and whose keys are not used. Values that are not objects are skipped. Each
     * question gets option1 to option4 in that order, with an empty string for a missing option,
     * so every options list has four entries.
     */
    private static List<McQuestion> getLessonTest(JSONObject json) {
        List<McQuestion> questionList = new ArrayList<McQuestion>();
        try {
            if(json.has("topicTest")){
                JSONObject question = json.optJSONObject("topicTest");
                MLog.e("DEBUG123-", "sdsds"+question);
                Iterator<String> keys = question.keys();
                while(keys.hasNext()){
                    String key = keys.next();
                    if(question.get(key) instanceof JSONObject) {
                        JSONObject jsonobj = (JSONObject) question.get(key);
                        McQuestion mcQuestion = new McQuestion();
                        mcQuestion.setQuestionHtml(jsonobj.optString("questionHtml"));
                        mcQuestion.setQuestionId(jsonobj.optInt("questionId"));
                        mcQuestion.setQuestionIndex(jsonobj.optInt("questionIndex"));
                        List<String> answersList = new ArrayList<String>();
                        for (int i = 1; i < 5; i++) {
                            String option ="option" + i;
                            answersList.add(jsonobj.optString(option));
                        }
                        mcQuestion.setOptionsHtml(answersList);
                        mcQuestion.setSolution(jsonobj.optString("questionSolution"));
                        mcQuestion.setAnswer(jsonobj.optInt("answer"));
                        questionList.add(mcQuestion);
                    }
                }
                // Ascending by questionIndex, so indexes 3, 1, 2 become 1, 2, 3 whatever the key
                // order in the reply. A missing index reads as 0 and sorts first; equal indexes
                // keep their relative order because Collections.sort is stable.
                Collections.sort(questionList, new Comparator<McQuestion>(){
                    public int compare(McQuestion lhs, McQuestion rhs) {
                        return lhs.getQuestionIndex() - rhs.getQuestionIndex();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return questionList;
    }

    private static List<String> getLessonHtmlFromSlides(JSONObject json)
    {
        List<String> lessonHtml = new ArrayList();
        try {
            JSONArray jsonArray = json.getJSONObject("lessonContent").getJSONArray("slides");
            for(int i =  0;i < jsonArray.length();++i)
            {
                lessonHtml.add(jsonArray.getJSONObject(i).getString("html"));
            }
        } catch (JSONException ex) 
        {
            ex.printStackTrace();
        }
        return lessonHtml;
    }
    
    /**
     * Parses NCERT solutions for a chapter from chapter.ncert.pages, an object keyed by page, into
     * pages of exercises of questions. The result starts FAILED, an error object yields the result
     * mapped from its code, and success requires at least one page even if a later page failed to
     * parse. Only object values become pages, and pageNo and exercises are required for each.
     */
    public static QuavodorContent getParsedChapterNCERTSolution(String data) {
        ChapterNcertSolution chapterNcertSolution = new ChapterNcertSolution();
        chapterNcertSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        
        if (data == null ||data.length() == 0)
            return chapterNcertSolution;
       
        List<NcertQuestionPage> questionPages = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("error")){
                jsonObject = jsonObject.getJSONObject("error");
                int errcode = jsonObject.getInt("code");
                chapterNcertSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.getValue(errcode));
                return chapterNcertSolution;
            }
            jsonObject = jsonObject.getJSONObject("chapter");
            jsonObject = jsonObject.getJSONObject("ncert");
            JSONObject pagesjson = jsonObject.getJSONObject("pages");
            Iterator<String> keys =  pagesjson.keys();
            for(int pageIterator = 0;keys.hasNext(); ++pageIterator) {
                String key = keys.next();
                if(pagesjson.get(key) instanceof JSONObject) 
                {
                    jsonObject = (JSONObject) pagesjson.get(key);
                    NcertQuestionPage questionPage = new NcertQuestionPage();
                    questionPage.setPageNo(jsonObject.getString("pageNo"));
                    // A page without an exercises object throws here and ends page parsing; pages
                    // already added are kept.
                    questionPage.setNcertQuestionGroups(ncertQuestionGroups(jsonObject.getJSONObject("exercises")));
                    questionPages.add(questionPage);
                }
             
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // sortByPages runs only on success, so the page list is put in the model's own page order
        // before it is returned.
        if(questionPages.size()>0){
            chapterNcertSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.SUCCESS);
            chapterNcertSolution.setQuestionPageList(questionPages);
            chapterNcertSolution.sortByPages();
        }else{
            chapterNcertSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        }
        return chapterNcertSolution;
    }
    
    /**
     * Turns an exercises object into question groups, one per object-valued entry. exerciseId sets
     * both the group's id and, through NCERT_QUES_TYPE.getValue, its question type; exerciseName
     * and questions are required. Each group's questions are sorted by question number before the
     * group is added. One try covers all entries, so a bad exercise drops it and every exercise
     * after it.
     */
    private static  List<NcertQuestionGroup>
            ncertQuestionGroups(JSONObject exercisesJson) {
        List<NcertQuestionGroup> exercises = new ArrayList();
        NcertQuestionGroup ncertQuestionGroup = null;
        try {
            Iterator<String> keys = exercisesJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if(exercisesJson.get(key) instanceof JSONObject) 
                {
                    ncertQuestionGroup = new NcertQuestionGroup();
                    JSONObject jsonObject = (JSONObject)exercisesJson.get(key);
                    CommonConstants.NCERT_QUES_TYPE questionType = CommonConstants.NCERT_QUES_TYPE.getValue(jsonObject.getInt("exerciseId"));
                    String exerciseName = jsonObject.getString("exerciseName");
                    int exerciseId = jsonObject.getInt("exerciseId");
                    ncertQuestionGroup.setNcertQuestionType(questionType);
                    ncertQuestionGroup.setExerciseId(exerciseId);
                    ncertQuestionGroup.setExerciseName(exerciseName);
                    ncertQuestionGroup.setNcertQuestions(getNcertQuestionsList(jsonObject.getJSONObject("questions")));
                    ncertQuestionGroup.sortByQuestionNumber();
                    exercises.add(ncertQuestionGroup);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return exercises;
    }
    
    /**
     * Reads each object-valued entry of a questions object as one NCERT question. questionHtml,
     * id, questionNo and solutionHtml must be present; videoId defaults to 0 and fileName, stored
     * as the video solution path, to an empty string. The first malformed question ends the loop,
     * keeping those before it.
     */
    private static List<NcertQuestion> getNcertQuestionsList(JSONObject jsonObject) {
        List<NcertQuestion> questionList = new ArrayList();
        try 
        {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (jsonObject.get(key) instanceof JSONObject) {
                    JSONObject questionJson = (JSONObject) jsonObject.get(key);
                    NcertQuestion question = new NcertQuestion();
                    question.setQuesHtml(questionJson.getString("questionHtml"));
                    question.setQuesId(questionJson.getInt("id"));
                    question.setQuesNo(questionJson.getString("questionNo"));
                    question.setSolutionsHtml(questionJson.getString("solutionHtml"));
                    question.setVideoId(questionJson.optInt("videoId"));
                    question.setVideoSolutionPath(questionJson.optString("fileName"));
                    questionList.add(question);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        
        return questionList;
    }
    
    /**
     * Parses a chapter's revision notes HTML. The result starts FAILED; null or empty input
     * returns at once, and an error object returns the result mapped from its code. The type field
     * is optional and stored as given, empty when missing.
     */
    public static ChapterRevisionNote getParsedChapterRevisionNotes(String json) {
        ChapterRevisionNote chapterRevisionNote = new ChapterRevisionNote();
        chapterRevisionNote.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        if (json == null || json.length() == 0)
            return chapterRevisionNote;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has("error")){
                jsonObject = jsonObject.getJSONObject("error");
                int errcode = jsonObject.getInt("code");
                chapterRevisionNote.setContentCallResult(CommonConstants.API_CALL_RESULT.getValue(errcode));
                return chapterRevisionNote;
            }
           String type = jsonObject.optString("type");
           MLog.e("DEBUG123-", "getParsedChapterRevisionNotes type "+type);
           chapterRevisionNote.setType(type);
           chapterRevisionNote.setRevisionNotesHtml(jsonObject.getString("revision_notes"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Success depends only on the notes HTML being non-null after parsing; revision_notes is
        // the only required field, so a reply without it leaves the HTML unset by this method.
        if(chapterRevisionNote.getRevisionNotesHtml()!=null){
            chapterRevisionNote.setContentCallResult(CommonConstants.API_CALL_RESULT.SUCCESS);
        }else{
            chapterRevisionNote.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        }
        return chapterRevisionNote;
    }

    /**
     * Boards and grades as the bundled lists hold them (each a "data" array of id and name), as
     * registrations: every board with every grade. Empty when either list cannot be read.
     */
    public static List<BoardRegistration> parseBoardGradeRegistration(String boardJson, String gradeJson) {
        List<BoardRegistration> boardRegistrationList = new ArrayList<BoardRegistration>();
        if (boardJson == null || gradeJson == null) {
            return boardRegistrationList;
        }
        try {
            // Boards come from the data array of the board JSON; id and name default to 0 and an
            // empty string when missing.
            JSONArray boardArray = new JSONObject(boardJson).getJSONArray("data");
            List<Board> boardList = new ArrayList<Board>();
            for (int i = 0; i < boardArray.length(); i++) {
                JSONObject boardJsonObject = boardArray.getJSONObject(i);
                Board board = new Board();
                board.setId(boardJsonObject.optInt("id"));
                board.setName(boardJsonObject.optString("name"));
                // The grade JSON is parsed again for every board, so each board gets its own Grade
                // list built from the same entries; unreadable grade JSON throws here and the
                // method returns an empty list, since no registration has been added yet.
                JSONArray classlist = new JSONObject(gradeJson).getJSONArray("data");
                board.setGradeList(getGradeList(classlist));
                boardList.add(board);
            }
            // Registrations pair every board with every grade: two boards and three grades give
            // two BoardRegistration entries, each holding the same three grades. The list is
            // filled in place, so a failure partway leaves the boards already finished in the
            // returned list.
            getBoardGradeRegisList(boardList, boardRegistrationList, new JSONObject(gradeJson).getJSONArray("data"));
        } catch (JSONException e) {
            MLog.d("DEBUG123-" + TAG, "Error in parsing bundled board and grade lists");
        }
        return boardRegistrationList;
    }

    /**
     * Appends to the list passed in and returns that same list. Grade id and name are required
     * here, unlike in getGradeList, so a grade entry without them throws and stops registration
     * for the current and all remaining boards.
     */
    private static List<BoardRegistration> getBoardGradeRegisList(List<Board> mBoardList, List<BoardRegistration> mBoardRegistrationlist, JSONArray classlist) throws JSONException {
        JSONObject clsJson;
        BoardRegistration boardRegistration;
        for (int i = 0; i < mBoardList.size(); i++) {
            List<GradeRegistration> gradeRegisList = new ArrayList();
            boardRegistration = new BoardRegistration();
            boardRegistration.setBoardId(mBoardList.get(i).getId());
            boardRegistration.setBoardName(mBoardList.get(i).getName());
            for (int j = 0; j < classlist.length(); j++) {
                clsJson = classlist.getJSONObject(j);
                GradeRegistration gradeRegistration = new GradeRegistration();
                gradeRegistration.setGradeId(Integer.parseInt(clsJson.getInt("id") + ""));
                gradeRegistration.setGradeName(clsJson.getString("name"));
                gradeRegisList.add(gradeRegistration);
            }
            boardRegistration.setGradeRegistrationList(gradeRegisList);
            mBoardRegistrationlist.add(boardRegistration);
        }
        return mBoardRegistrationlist;
    }

    /**
     * Builds Grade objects from the data array, with id and name defaulting to 0 and an empty
     * string. The try sits inside the loop, so an element that cannot be read is logged and
     * skipped while the rest are still parsed.
     */
    private static List<Grade> getGradeList(JSONArray classlist) {
        List<Grade> gradeList = new ArrayList();
        for (int i = 0; i < classlist.length(); i++) {
            JSONObject classJson;
            try {
                classJson = (JSONObject) classlist.get(i);
                int id = classJson.optInt("id");
                String name = classJson.optString("name");
                Grade grade = new Grade();
                grade.setId(id);
                grade.setName(name);
                gradeList.add(grade);
            } catch (JSONException ex) {
                ex.printStackTrace();
                MLog.d("DEBUG123-" + TAG, "Error in parsing board list Json");
            }
        }
        return gradeList;
    }

    /**
     * Parses the list of board papers, where each top-level value describes one test. It returns
     * null for an error reply or for any exception, including a missing testId or testName, but an
     * empty list for an empty object, so callers must treat null and empty differently. Location
     * and flow are optional.
     */
    public static List<BoardPapersData> parseBoardList(String boardPaperList) {
        List<BoardPapersData> boardData = new ArrayList();
        try{
            JSONObject jsonObject = new JSONObject(boardPaperList);

            if(jsonObject.has("error")) {
                JSONObject errorjson = jsonObject.getJSONObject("error");
                return null;
            }

            Iterator<String> keys = jsonObject.keys();
            BoardPapersData boardPapersData;
            while(keys.hasNext()){
                boardPapersData = new BoardPapersData();
                // Each value is read as text and parsed as its own object, so a value that cannot
                // be parsed as an object makes the whole method return null.
                JSONObject json = new JSONObject(jsonObject.getString(keys.next()));
                boardPapersData.setTestId(Integer.parseInt("" + json.getInt("testId")));
                boardPapersData.setTestName(json.getString("testName"));
                boardPapersData.setLocation(json.optString("testLocationName"));
                boardPapersData.setTestFlow(json.optInt("testFlow"));
                MLog.d("DEBUG123-", "without sorting "+json.optInt("testFlow") +"without sorting name"+json.getString("testName"));
                boardData.add(boardPapersData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        if(boardData.size()>0)
        {
            // Sorted with BoardPapersData's own compareTo; the logged flow and name lines can be
            // set against the unsorted lines logged while parsing.
            Collections.sort(boardData);
            for(BoardPapersData data:boardData){
                MLog.d("DEBUG123-", "flow "+data.getTestFlow() + " name"+data.getTestName());
            }
        }
            
        return boardData;
    }

	/**
	 * Parses a test's instruction screen: instruction HTML, duration, question count, marks,
	 * resume state and attempt counts. The labelled block lets the error branch leave with break
	 * off and still return the same data object, which then carries only the error code and
	 * message. Any exception, including a missing required field or an error object without a
	 * message, makes the method return null.
	 */
	public static InstructionData getTestInstruction(String json) {
		String time = "";
		MLog.e("DEBUG123-", "test_instruction_result" + json);
		InstructionData data = null;
		try {
			off: {
				data = new InstructionData();
				
				JSONObject jsonObject = new JSONObject(json);
				if(jsonObject.has("error")){
					jsonObject = jsonObject.getJSONObject("error");
					int errcode = jsonObject.optInt("code");
					data.setError_message(jsonObject.getString("message"));
					data.setErrorCode(errcode);
					break off;
				}
				// testInstruction, testDuration, testNoOfQuestions and testMarks are required; the
				// other fields use opt reads and become empty strings or 0 when missing.
				String instruction = jsonObject.getString("testInstruction");
				Long duration = jsonObject.getLong("testDuration");
				// The raw duration is stored as text before it is split for display.
				data.setTgTime(duration+"");
				String noofques = jsonObject.getString("testNoOfQuestions");
				String maxmarks = jsonObject.getString("testMarks");
				String isResume = jsonObject.optString("testUserIsResume");
				String currentQue = jsonObject.optString("testCurrentQuestion");
				String test_name = jsonObject.optString("testName");
				// Splits the duration, taken as seconds, into whole minutes and the remainder: 125
				// gives 2 and 5, 120 gives 2 and 0, and 45 gives 0 and 45.
				int minutes = (int) (duration / 60);
				int seconds = (int) (duration % 60);

				// The display text follows from the split: 0 gives an empty string, 45 gives 45
				// sec, 120 gives 2 min followed by a space, and 125 gives 2 min 5 sec.
				if(minutes == 0 && seconds == 0){
					time = "";
				}
				else if (minutes == 0) {
					time = seconds + " sec";
				} else {
					if (seconds == 0) {
						time = minutes + " min ";
					} else {
						time = minutes + " min " + seconds + " sec";
					}
				}

				data.setBlinkTime(jsonObject.optInt("testBlinkDuration"));
				data.setInstructionHtml(instruction);
				data.setTime(time);
				data.setMaxMarks(maxmarks);
				data.setNumberofQues(noofques);
				data.setTestUserIsResume(isResume);
				data.setTestCurrentQuestion(currentQue);
				data.setTestName(test_name);
				// Attempt counts arrive as text and go through Utils.parseInt with 0 passed as the
				// fallback.
				data.setMaxAttempt(Utils.parseInt(jsonObject.optString("testMaxAttempt"), 0));
				data.setTestUserCurrentAttempt(Utils.parseInt(jsonObject.optString("testUserCurrentAttempt"), 0));
				data.setTestUserId(jsonObject.optString("testUserId"));
				data.setTestExpirationId(jsonObject.optString("testExpirationId"));
			}
  		}catch (Exception e)
		{
			data = null;
		} 
        return data;
    }

    /**
     * Parses a board paper's solutions into numbered sections of questions. testDetails may be an
     * object keyed by part or an array of parts, and each part is handed to getSectionList. A part
     * that yields null ends parsing with FAILED, as does any exception. If testDetails is neither
     * an object nor an array, no sections are read and the result is SUCCESS with an empty list.
     */
    public static QuavodorContent parseBoardPapersSolutions(String data) {
        BoardPaperSolution boardPaperSolution = new BoardPaperSolution();
        boardPaperSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        if(data ==null|| data.length()==0)
            return boardPaperSolution;
        
        List<BoardQuestionsSectionList> sectionList = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(data);
            
            if(jsonObject.has("error")){
                jsonObject = jsonObject.getJSONObject("error");
                int errcode = jsonObject.getInt("code");
                boardPaperSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.getValue(errcode));
                return boardPaperSolution;
            }
                                                      
            // testDetails is read as text and tokenized so its JSON type can be checked before
            // use, since the reply can hold either shape.
            Object json = new JSONTokener(jsonObject.getString("testDetails")).nextValue();
            if (json instanceof JSONObject) {
                JSONObject obj = (JSONObject) json;
                // Keys are compared as plain strings, not numbers, so parts keyed 1, 2 and 10 are
                // visited in the order 1, 10, 2, and section numbers follow this visiting order.
                Iterator<String> namesItr = sortedIterator(obj.keys(), new Comparator<String>() {
                    public int compare(String lhs, String rhs) {
                        return lhs.compareTo(rhs);
                    }});
                while (namesItr.hasNext()) {
                    String key = namesItr.next();
                    JSONObject jsonobj = new JSONObject(obj.getString(key));
                    BoardQuestionsSectionList boardQuestionsSectionList =
                            getSectionList(jsonobj, sectionList);
                    if (boardQuestionsSectionList == null) {
                        return boardPaperSolution;
                    } else {
                        sectionList.add(boardQuestionsSectionList);
                    }
                }
            } else if (json instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) json;
                for (int jsonIterator = 0; jsonIterator < jsonArray.length(); jsonIterator++) {
                    BoardQuestionsSectionList boardQuestionsSectionList =
                            getSectionList(jsonArray.getJSONObject(jsonIterator), sectionList);
                    if (boardQuestionsSectionList == null) {
                        return boardPaperSolution;
                    } else {
                        sectionList.add(boardQuestionsSectionList);
                    }
                }
            }
            
            // Reached only when every part produced a section, since a null section returns early.
            boardPaperSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.SUCCESS);
            boardPaperSolution.setSection(sectionList);
        } catch (JSONException ex) {
            boardPaperSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        } catch (Exception e) {
            boardPaperSolution.setContentCallResult(CommonConstants.API_CALL_RESULT.FAILED);
        }
        
        return boardPaperSolution;
    }

    /**
     * Builds one section from a part's section value, numbered one past the last section in
     * sectionList, or 1 when the list is empty: after sections 1 and 2 the next is 3. The section
     * value may be an object or an array of entries, each with a questions object keyed by
     * question id. If any question cannot be built, or anything throws, the method returns null.
     */
    public static BoardQuestionsSectionList getSectionList(JSONObject jsonObj,
                                                   List<BoardQuestionsSectionList> sectionList) {
        
        List <BoardPapersQuestions> boardPapersQuestionlist = new ArrayList();
        BoardQuestionsSectionList boardQuestionsSectionList = new BoardQuestionsSectionList();
        if(sectionList.size()==0){
            boardQuestionsSectionList.setSectionNo(1);
        }
        else{
            boardQuestionsSectionList.setSectionNo(sectionList.get(sectionList.size()-1).getSectionNo()+1);
        }
        try {
            MLog.e("DEBUG123-", "jsonObj"+jsonObj);
            // The section value is tokenized to choose between the object and array shapes; any
            // other type leaves the question list empty, but it is still sorted and attached.
            Object json = new JSONTokener(jsonObj.getString("section")).nextValue();
            if(json instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) json;
                Iterator<String> keys = jsonObject.keys();
                JSONObject questionsobjects;
                JSONObject questionsJson;
                BoardPapersQuestions boardPapersQuestions;
                while (keys.hasNext()) {
                    String key = keys.next();
                    questionsobjects = jsonObject.getJSONObject(key);
                    questionsJson = questionsobjects.getJSONObject("questions");
                    Iterator<String> questionkeys = questionsJson.keys();
                    while (questionkeys.hasNext()) {
                        String questionkey = questionkeys.next();
                        boardPapersQuestions =
                                getBoardpapersQuestionsList(questionkey, questionsJson);
                        // A single unreadable question makes the section null, and the caller then
                        // drops the whole paper rather than keeping a partial section.
                        if (boardPapersQuestions != null)
                            boardPapersQuestionlist.add(boardPapersQuestions);
                        else
                            return null;
                    }
                    
                   MLog.e("DEBUG123-", "undersectionjsonObj"+questionsobjects);
                }

            } else if(json instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) json;
                JSONObject questionsobject;
                JSONObject questionsJson;
                BoardPapersQuestions boardPapersQuestions;
                for(int jsonIterator = 0; jsonIterator < jsonArray.length(); jsonIterator++) {
                    
                    questionsobject =  jsonArray.getJSONObject(jsonIterator);
                    MLog.e("DEBUG123-", "questionsJson"+questionsobject);
                    questionsJson = questionsobject.getJSONObject("questions");
                    Iterator<String> questionkeys = questionsJson.keys();
                    while (questionkeys.hasNext()) {
                        String questionkey = questionkeys.next();
                        boardPapersQuestions =
                                getBoardpapersQuestionsList(questionkey, questionsJson);
                        if (boardPapersQuestions != null)
                            boardPapersQuestionlist.add(boardPapersQuestions);
                        else
                            return null;
                    }
                    
                }
            }
            
            // Questions are sorted with BoardPapersQuestions' own compareTo, so their order does
            // not depend on key order in the reply.
            Collections.sort(boardPapersQuestionlist);
            boardQuestionsSectionList.setQuestionslist(boardPapersQuestionlist);
            
        }
      catch (Exception e) {
        return null;
        }        
        return boardQuestionsSectionList;
    }

    /**
     * Builds one board paper question from the entry under key, which also becomes its question
     * id. The path is key, then the first element of group, then qPart as noted below. A missing
     * level or missing question or solution text returns null, which makes getSectionList give up
     * on the whole section.
     */
    public static BoardPapersQuestions getBoardpapersQuestionsList(String key, 
                                                                   JSONObject jsonObject) {
        
        BoardPapersQuestions  boardPapersQuestions = new BoardPapersQuestions();
        boardPapersQuestions.setQuestionId(key);
        
        try {
            jsonObject = jsonObject.getJSONObject(key);
            jsonObject = jsonObject.getJSONArray("group").getJSONObject(0);
            // only the first qPart item is used
            jsonObject = jsonObject.getJSONArray("qPart").getJSONObject(0);
            
            boardPapersQuestions.setQuestionhtml(jsonObject.getString("questionQuestion"));
            boardPapersQuestions.setSolutionhtml(jsonObject.getString("questionSolution"));
        } catch (JSONException ex) {
            return null;
        }
        return boardPapersQuestions;
    }
    
    /**
     * Drains the given iterator into a new list, sorts it with the comparator and returns an
     * iterator over that list. The input iterator is used up, and the returned one reads the
     * separate list, so later changes to the JSON object are not seen.
     */
    public static Iterator<String>
            sortedIterator(Iterator<String> iterator, Comparator<String> comparator) {
        List<String> list = new ArrayList<String>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        Collections.sort(list, comparator);
        return list.iterator();
    }
    
    // parseing askandaanswer subjects    
      public static List<SubjectData> parseUtilForAskandAnswerSubjects( String result){
          // Builds ask-and-answer subjects with their textbooks and chapters. Each top-level value
          // holds a textbooks object that mixes subjectName and subjectId with one entry per
          // textbook; every other key is read as a textbook with a chapters object. A bad chapter
          // is logged and skipped, but any other failure ends parsing and returns the subjects
          // finished so far.
          String key = null;
         
          List<SubjectData> SubjectDataList = new ArrayList<SubjectData>();
            try {
                JSONObject temp_result=new JSONObject(result);
               
                Iterator<String> keys = temp_result.keys();
                while(keys.hasNext()){
                  // The same key variable is reused for subject, textbook and chapter keys; each
                  // level reads it right after assigning it, so the reuse does not mix levels.
                  key = keys.next();
                  
                  SubjectData subjectdata=new SubjectData() ;
                  List<TextbookData> textbookList=new ArrayList<TextbookData>();
                  JSONObject mainObject = temp_result.getJSONObject(key);
                  JSONObject subject = mainObject.getJSONObject("textbooks");
                  subjectdata.setName(subject.getString("subjectName"));
                  subjectdata.setSubjectId(subject.getInt("subjectId"));
                  Iterator<String> textbook = subject.keys();
                  while(textbook.hasNext()){
                      List<ChapterData> chapterList=new ArrayList<ChapterData>();
                      TextbookData textbookdata = new TextbookData();
                      key=textbook.next();
                      // subjectId and subjectName share the textbooks object with the textbook
                      // entries and are skipped here so they are not read as textbooks.
                      if(!(key.equals("subjectId")||key.equals("subjectName"))){
                          MLog.e(TAG, "key"+key);
                          
                          JSONObject textBookJson = subject.getJSONObject(key);
                          MLog.e(TAG, "textBookJson"+textBookJson);
                          textbookdata.setName(textBookJson.getString("textbookName"));
                          textbookdata.setTextbookId((textBookJson.getInt("textbookId")));
                          
                          JSONObject chapter_data = textBookJson.getJSONObject("chapters");
                          Iterator<String> chapter = chapter_data.keys();
                          while(chapter.hasNext()){
                              key = chapter.next();
                              // The try sits inside the chapter loop, so a chapter without
                              // chapterName is skipped and the remaining chapters of the textbook
                              // are still read.
                              try{
                                  ChapterData chapterdata = new ChapterData();
                                  JSONObject chapterJson = chapter_data.getJSONObject(key);
                                  chapterdata.setChapterId(chapterJson.optInt("chapterId"));
                                  MLog.e(TAG, "chapterJson.getString(JsonConstants.CHAPTER_NAME)"+chapterJson.getString("chapterName"));
                                  chapterdata.setChapterName(chapterJson.getString("chapterName"));
                                  chapterList.add(chapterdata);
                            } 
                              catch(JSONException je){
                                  je.printStackTrace();
                              } 
                          }
                          textbookdata.setChapterDataList(chapterList);
                          textbookList.add(textbookdata);
                      }
                  }
                  
                  MLog.e(TAG, "textbookList"+textbookList.size());
                  
                  
                  subjectdata.setTextBookList(textbookList);
                  SubjectDataList.add(subjectdata);
            }
                }
            catch (JSONException ex) {
                ex.printStackTrace();
            } catch (Exception e) {
               e.printStackTrace();
            }
            return SubjectDataList;
        }

    /**
     * Parses the chapters a test covers. An error reply gives a one-element list holding only the
     * error code and message, a reply with a Chapters array gives one entry per chapter, and a
     * reply with neither gives an empty list. Any exception, such as a chapter missing one of its
     * five required fields, returns null instead of a partial list.
     */
    public static List<TestSyllabusData> getTestSyllabus(String testSyllabus) {
        List<TestSyllabusData> testSyllabusDataList = new ArrayList();
        try {
            JSONObject json = new JSONObject(testSyllabus);
            if (json.has("error")) {
                json = json.getJSONObject("error");
                int errcode = json.optInt("code");
                TestSyllabusData testSyllabusData = new TestSyllabusData();
                testSyllabusData.setErrorMessage(json.optString("message"));
                testSyllabusData.setErrorCode(errcode);
                testSyllabusDataList.add(testSyllabusData);
            } else if (json.has("Chapters")) {

                JSONArray arrayList = json.getJSONArray("Chapters");
                JSONObject chapter_data;
                TestSyllabusData testSyllabusData;
                for (int i = 0; i < arrayList.length(); i++) {
                    chapter_data = arrayList.getJSONObject(i);
                    testSyllabusData = new TestSyllabusData();
                    testSyllabusData.setChapterId(chapter_data.getString("chapterId"));
                    testSyllabusData.setChapterName(chapter_data.getString("chapterName"));
                    testSyllabusData.setTextbookname(chapter_data.getString("textbookName"));
                    testSyllabusData.setCurriculumname(chapter_data.getString("curriculumName"));
                    testSyllabusData.setSubjectname(chapter_data.getString("subjectName"));
                    testSyllabusDataList.add(testSyllabusData);
                }


            }
        }
        catch (Exception e) {
            testSyllabusDataList = null;
        }
        return testSyllabusDataList;
    }

    /**
     * Parses the chapters available to the test generator, with the access flag and attempt limit.
     * An error reply sets only the error fields. Otherwise isAccessTG and totalAttempt are
     * required and chapterList is optional; when it is absent, no chapter list is set on the
     * result. Any exception returns null.
     */
    public static TGChapterListData getTGChapters(String jsonString_get_chapters) {

        TGChapterListData tGChapterListData = new TGChapterListData();
        List<TGChapterData> tgChapterList = new ArrayList();
        try {
            // converting string to json

            JSONObject json = new JSONObject(jsonString_get_chapters);
            if (json.has("error")) {
                JSONObject jsonerror = json.getJSONObject("error");
                int errcode = jsonerror.optInt("code");
                tGChapterListData.setErrorMessage(jsonerror.optString("message"));
                tGChapterListData.setErrorCode(errcode);

            } else {
                boolean status = json.getBoolean("isAccessTG");
                int totalAttemp = json.getInt("totalAttempt");
                tGChapterListData.setAccessable(status);
                tGChapterListData.setMaxAttempt(totalAttemp);
                if (json.has("chapterList")) {
                    JSONArray arrayList = json.getJSONArray("chapterList");
                    JSONObject chapter_data;
                    TGChapterData tGChapterData;
                    // chapterId and chapterName are required per chapter while textbookId defaults
                    // to 0; a missing required field discards the whole result through the outer
                    // catch.
                    for (int i = 0; i < arrayList.length(); i++) {
                        chapter_data = arrayList.getJSONObject(i);
                        tGChapterData = new TGChapterData();
                        tGChapterData.setChapterId(chapter_data.getString("chapterId"));
                        tGChapterData.setChapterName(chapter_data.getString("chapterName"));
                        tGChapterData.setTextbookid(chapter_data.optInt("textbookId"));
                        tgChapterList.add(tGChapterData);
                    }

                    tGChapterListData.setTgChapterList(tgChapterList);
                }
            }
        }
        catch (Exception e) {
            tGChapterListData = null;
        }
        return tGChapterListData;

    }
    
    ////// expert answers parsing
        public static AskandAnswerInitData parseExpertAnswerResponse(String jsonMyanswers, boolean isWeb,boolean isSearch,String filter){
            // Parses a list of expert questions with their answers, then the users they refer to.
            // isWeb, isSearch and filter decide how each question's answers are read in
            // getAskAndAnswerQuestionList. A missing questionList or allUserArr object, or a
            // missing required field, raises JSONException and the method returns null.
            Gson gson = new Gson();
            AskandAnswerInitData data = new AskandAnswerInitData();
            JSONObject json = null;
            try {
                json = new JSONObject(jsonMyanswers);
                // The total count is kept as text from the key named by
                // CommonConstants.TOTAL_QUESTIONS.
                data.setTOTALQUESTIONS(json.optString(CommonConstants.TOTAL_QUESTIONS));
                getAskAndAnswerQuestionList(json,gson,data,isWeb,isSearch,filter);
                getAskAndAnswerUserList(json, gson, data);
            } catch (JSONException e) {
                return null;
            }
            return data;
        }
        
        /**
         * Parses a single question screen: the whole reply is the question, with its answers under
         * Answer, followed by the users in allUserArr. Returns null on JSONException.
         */
        public static AskandAnswerInitData parseExpertAnswerResponse(String jsonMyanswers){
            Gson gson = new Gson();
            AskandAnswerInitData data = new AskandAnswerInitData();
            JSONObject json = null;
            try {
                json = new JSONObject(jsonMyanswers);
                getAskAndAnswer_Question_Screen_List(json,gson,data);
                getAskAndAnswerUserList(json, gson, data);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return data;
        }

    /**
     * Collects the values of the likedBy object as text, in key order. Returns null, not an empty
     * list, when likedBy is missing, not an object, or empty, so readers must check for null.
     */
    public static ArrayList<String> getLikedList(JSONObject json) {
        JSONObject json2 = json.optJSONObject("likedBy");
        if (json2 != null) {
            Iterator<String> keys = json2.keys();
            ArrayList<String> likedList = new ArrayList<String>();
            while (keys.hasNext()) {
                String array =
                    "" + json2.optString(keys.next());
                likedList.add(array);
            }
            if (likedList.size() > 0) {
                return likedList;
            }
        }
        return null;
    }

    /**
     * Picks the answers to show for one question according to filter. For MYQUESTIONS the first
     * answer, in key order, with an expert seal or an expert up-vote becomes the question's answer
     * and the loop stops. For MYANSWERS every answer written by the current user is added to the
     * question's list, and one of them is then chosen by getAnswerObject below; with none the
     * chosen answer is null. Any other filter sets nothing. filter must not be null.
     */
    public static void getAnswerObject(JSONObject json, AskandAnswerExpertQuestionData questionData, String filter) throws JSONException {
        JSONObject answers;
        AskandAnswerExpertAnswerData answerData;
        answers = json.optJSONObject("Answer");

        if (answers != null && answers.length() > 0) {
            Iterator<String> keys1 = answers.keys();
            while (keys1.hasNext()) {
                json = answers.getJSONObject(keys1.next());
                answerData = new AskandAnswerExpertAnswerData();
                // setAnswerObject throws when a required field is missing, which stops this method
                // and the whole parse in the caller.
                setAnswerObject(answerData, json);
                if (filter.equalsIgnoreCase(CommonConstants.MYQUESTIONS)) {
                    if (answerData.getExpertSeal().equalsIgnoreCase("1")
                        || answerData.getHasExpertUp().equalsIgnoreCase("1")) {
                        questionData.setAnswerData(answerData);
                        break;
                    }
                }
                else if (filter.equalsIgnoreCase(CommonConstants.MYANSWERS) &&
                         answerData.getUserId().equalsIgnoreCase(com.quavodor.school.modules.askandanswer.utils.Utils.getUserId())) {
                    questionData.addAnswersList(answerData);
                }
            }
        }
        // The choice is made only after every answer has been scanned, so it sees all of the
        // current user's answers.
        if (filter.equalsIgnoreCase(CommonConstants.MYANSWERS)) {
            answerData = getAnswerObject(questionData);
            questionData.setAnswerData(answerData);
        }
    }


    // among the answers whose up-vote count equals that of the last one after sorting,
    // returns the last one after sorting them with DateComparator
    public static AskandAnswerExpertAnswerData getAnswerObject(AskandAnswerExpertQuestionData question) {
        // An empty list gives null and a single answer is returned as is, without sorting. Example
        // with three answers whose up counts read 2, 5 and 5 after the first sort: both 5s are
        // collected and DateComparator decides between them; with 2, 3 and 5 only the last is
        // collected and returned at once. The first sort reorders the question's own answer list.
        AskandAnswerExpertAnswerData temp = null;
        ArrayList<AskandAnswerExpertAnswerData> answers =
            question.getAnswersList();
        if (answers.size() == 0) {
            return null;
        } else if (answers.size() == 1) {
            temp = question.getAnswersList().get(0);
            return temp;
        } else if (answers.size() > 1) {
            Collections.sort(answers);
            ArrayList<AskandAnswerExpertAnswerData> tempList =
                new ArrayList<AskandAnswerExpertAnswerData>();
            for (int i = 0; i <= answers.size() - 1; i++) {
                AskandAnswerExpertAnswerData answer =
                    answers.get(i);
                AskandAnswerExpertAnswerData lastAnswer =
                    answers.get(answers.size() - 1);
                // Up counts are stored as text and converted before comparing, so the comparison
                // is between the converted numbers, not between strings.
                if (com.quavodor.school.modules.askandanswer.utils.Utils.convertStringToInt(answer.getNoOfUp())==
                    com.quavodor.school.modules.askandanswer.utils.Utils.convertStringToInt(lastAnswer.getNoOfUp())) {
                    tempList.add(answer);
                }
            }
            // With exactly one answer at the top count, it is returned without the date sort.
            if (tempList.size() == 1) {
                temp =
                        tempList.get(tempList.size() - 1);
                return temp;
            }
            Collections.sort(tempList, new DateComparator());
            for (int i = 0; i < tempList.size(); i++) {
                AskandAnswerExpertAnswerData tempAns =
                    tempList.get(i);
               
            }

            temp =
                    tempList.get(tempList.size() - 1);
            return temp;
        }
        return null;
    }


///Question screen data parsing
        private static void
            getAskAndAnswer_Question_Screen_List(JSONObject json, Gson gson, AskandAnswerInitData data) throws JSONException {
            // Builds the question from the whole reply with Gson, then parses each entry of its
            // Answer object into an answer with its liked list and its key. The finished question
            // is handed to data once, after all answers.
            Iterator<String> keys1;
            JSONObject answers;
            AskandAnswerExpertAnswerData answerData;
            String key1 = null;
            AskandAnswerExpertQuestionData questionData =
                null;
            questionData =
                    gson.fromJson(json.toString(), AskandAnswerExpertQuestionData.class);
            questionData.setLikedList(ParseUtil.getLikedList( json));
            JSONObject json2 = null;
            answers = json.optJSONObject("Answer");
            if (answers != null && answers.length() > 0) {
                keys1 = answers.keys();
                while (keys1.hasNext()) {
                    key1 = keys1.next();
                    json2 = answers.getJSONObject(key1);
                    answerData =
                            new AskandAnswerExpertAnswerData();
                    ParseUtil.setAnswerObject(answerData, json2);
                    answerData.setLikedList(ParseUtil.getLikedList(json2));
                    // The object key is stored on the answer as an int, so it must be numeric
                    // text: key 12 becomes 12, while a non-numeric key throws
                    // NumberFormatException.
                    answerData.setKey(Integer.parseInt(key1));
                    questionData.addAnswersList(answerData);
                }
            }
            data.setAskandAnswerExpertQuestionData(questionData);
        }

    
        /**
         * Copies one answer's fields into answerData and returns the same object. id, userId,
         * html, lastAsked, isExpert, hasExpertUp, expertSeal, noOfInappAttempt and noOfUp are
         * required and throw JSONException when missing; linkedQustionAnswer and noOfComments
         * default to empty strings. The raw html is kept as htmlOrg, and html holds the same text
         * after CommonUtils.removeMathTag.
         */
        public static AskandAnswerExpertAnswerData
            setAnswerObject(AskandAnswerExpertAnswerData answerData, JSONObject json) throws JSONException {
            answerData.setLinkedQustionAnswer(json.optString("linkedQustionAnswer"));
            answerData.setId(json.getString("id"));
            answerData.setUserId(json.getString("userId"));
            String htmlOrg = json.getString("html");
            answerData.setHtmlOrg(htmlOrg);
            htmlOrg = CommonUtils.removeMathTag(htmlOrg);
            answerData.setHtml(htmlOrg);
            answerData.setLastAsked(json.getString("lastAsked"));
            answerData.setNoOfComments(json.optString("noOfComments"));
            answerData.setIsExpert(json.getString("isExpert"));
            answerData.setHasExpertUp(json.getString("hasExpertUp"));
            answerData.setExpertSeal(json.getString("expertSeal"));
            answerData.setNoOfInappAttempt(json.getString("noOfInappAttempt"));
            answerData.setNoOfUp(json.getString("noOfUp"));
            return answerData;
        }


    /// get Ask and Answer questionAnswer List 

        private static void getAskAndAnswerQuestionList(JSONObject json, Gson gson, AskandAnswerInitData data, boolean isWeb,boolean isSearch,String filter) throws JSONException {
            // Walks the questionList object, counting every entry into questionsFetched. In the
            // web form each question is read with Gson, its id taken from the id field and its
            // answers parsed by filter; for MYQUESTIONS only questions with an expert seal or
            // expert up-vote get their answers parsed. With isSearch the first answer is also
            // attached. questionsFetched is stored only when the object has at least one entry.
            int questionsFetched=0;
            // question start
            JSONObject question = null;
            AskandAnswerExpertQuestionList askandAnswerExpertQuestionData =
                    null;
            // getJSONObject throws when questionList is missing, so the caller returns null in
            // that case.
            question = json.getJSONObject("questionList");
            Iterator<String> keys;
            String key = null;
            if (question != null && question.length() > 0) {
                keys = question.keys();
                JSONObject sub_question;
                while (keys.hasNext()) {
                    key = keys.next();
                    questionsFetched++;
                    sub_question =  question.getJSONObject(key);
                    // isWeb selects between the filter-aware path here and getQuestionsandAnswers,
                    // which attaches the first answer without looking at filter.
                    if (isWeb) {
                        AskandAnswerExpertQuestionData questionData =  gson.fromJson(sub_question.toString(), AskandAnswerExpertQuestionData.class);
                        questionData.setId(sub_question.getString("id"));
                        if(filter.equalsIgnoreCase(CommonConstants.MYANSWERS)){
                            ParseUtil.getAnswerObject(sub_question, questionData, filter);                            
                        }
                        else if(filter.equalsIgnoreCase(CommonConstants.MYQUESTIONS)){
                            if(questionData.getExpertSeal().equalsIgnoreCase("1") 
                                    || questionData.getHasExpertUp().equalsIgnoreCase("1")){
                                ParseUtil.getAnswerObject(sub_question, questionData, filter);
                            }
                        }
                        
                        askandAnswerExpertQuestionData = new AskandAnswerExpertQuestionList();
                        askandAnswerExpertQuestionData.setQuestion(questionData);
                        // Question keys are stored as ints and must be numeric text.
                        askandAnswerExpertQuestionData.setKey(Integer.parseInt(key));
                        
                        if(isSearch){
                            setSearchAnser(sub_question, askandAnswerExpertQuestionData);
                        }
                        data.setQuestionList(askandAnswerExpertQuestionData); 
                    } else {
                        ParseUtil.getQuestionsandAnswers(sub_question,gson,data,key);
                    }
                }
                data.setQuestionsFetched(questionsFetched);
            }
        }

    /**
     * Attaches the answer under the first key of the question's Answer object, built through
     * setAnswerObject. If that answer lacks a required field, the JSONException is printed and the
     * entry keeps no search answer.
     */
    public static void setSearchAnser(JSONObject json, AskandAnswerExpertQuestionList askandAnswerExpertQuestionData) {
        try {
            JSONObject answers =  json.optJSONObject("Answer");
            if (answers != null) {
                json = answers.optJSONObject(answers.keys().next());
                if (json != null) {
                    AskandAnswerExpertAnswerData answerData =  new AskandAnswerExpertAnswerData();
                    setAnswerObject(answerData, json);
                    askandAnswerExpertQuestionData.setAnswer(answerData);
                }
            }
        } catch (JSONException json_exception) {
            json_exception.printStackTrace();
        }
    }

    /**
     * Builds a list entry for the non-web form: the first answer under Answer, if it is an object,
     * is attached, and the question is read from the whole JSON with Gson. The catch covers every
     * exception, so an entry with a bad answer or a non-numeric key is left out rather than ending
     * the parse.
     */
    private static void getQuestionsandAnswers(JSONObject json, Gson gson, AskandAnswerInitData data, String key) {
        try {
            AskandAnswerExpertQuestionList askandAnswerExpertQuestionData =
                new AskandAnswerExpertQuestionList();
            JSONObject answers;
            answers = json.optJSONObject("Answer");
            key.equalsIgnoreCase("5309");
            if (answers != null) {
                JSONObject answerJson = answers.optJSONObject(answers.keys().next());
                key.equalsIgnoreCase("4");
                if (answerJson != null) {
                   
                    AskandAnswerExpertAnswerData answerData =
                        new AskandAnswerExpertAnswerData();
                    ParseUtil.setAnswerObject(answerData, answerJson);
                    askandAnswerExpertQuestionData.setAnswer(answerData);
                }
            }
            askandAnswerExpertQuestionData.setQuestion(gson.fromJson(json.toString(),
                                                                     AskandAnswerExpertQuestionData.class));
            askandAnswerExpertQuestionData.setKey(Integer.parseInt(key));
            data.setQuestionList(askandAnswerExpertQuestionData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // get Ask and Answer users Map

        private static void getAskAndAnswerUserList(JSONObject json, Gson gson, AskandAnswerInitData data) throws JSONException {
                // users start
                 JSONObject userlist = null;
                // allUserArr is required; its absence throws JSONException. Entries that are not
                // objects are skipped, and each user is stored under the id read from the user
                // itself rather than under the key.
                userlist = json.getJSONObject("allUserArr");
                Iterator<String> useriterator = userlist.keys();
                String userkey = "";
                    while (useriterator.hasNext()) {
                        userkey = useriterator.next();
                        // Each key must read as a number; a non-numeric key throws
                        // NumberFormatException here.
                        Double.parseDouble(userkey);
                        if (null != userlist.optJSONObject(userkey)) {
                          AskandAnswerUserData askandAnswerExpertUserData =
                                    gson.fromJson(userlist.optJSONObject(userkey).toString(), AskandAnswerUserData.class);
                            data.setUsersMap(String.valueOf(askandAnswerExpertUserData.getId()),askandAnswerExpertUserData);
                        }
                    }
            }
    
    
    ///get the test details after getting test id
    
    public static List<TestQuestionsDetailsData> getTestDetails(String test_details) {
    	
        // Parses a test's structure into parts, each with sections of questions. An error reply
        // gives a one-element list carrying the code and a message made of the code followed
        // directly by the server message, so code 401 and message Expired give 401Expired.
        // Otherwise testDetails may be an object of parts or an array of them. Any exception,
        // including one from the section and question helpers, returns null.
        List<TestQuestionsDetailsData> testQuestionDetails_list = new ArrayList();
        try 
        {
        	TestQuestionsDetailsData testQuestionsDetailsData;
            JSONObject jsonObject = new JSONObject(test_details);
            if(jsonObject.has("error")) {
            		JSONObject jsonerror = jsonObject.getJSONObject("error");
                    int errcode = jsonerror.optInt("code");
                    testQuestionsDetailsData = new TestQuestionsDetailsData();
                    testQuestionsDetailsData.setErrorMessage(errcode+jsonerror.optString("message"));
                    testQuestionsDetailsData.setErrorCode(errcode);
                    testQuestionDetails_list.add(testQuestionsDetailsData);
                }else{
                	 // testDetails is read as text and tokenized to tell an object from an array;
                	 // any other type leaves the list empty.
                	 Object json = new JSONTokener(jsonObject.getString("testDetails")).nextValue();                        
                     JSONObject test_data;
                     if(json instanceof JSONObject) {
                         // Use obj
                         JSONObject obj = (JSONObject) json;
                         MLog.e("DEBUG123-", "Object"+obj);
                         Iterator<String> keys = obj.keys();
                         while(keys.hasNext()){
                             String key = keys.next();
                             test_data = new JSONObject(obj.getString(key));
                             testQuestionsDetailsData = new TestQuestionsDetailsData();
                             testQuestionsDetailsData.setTestPartName(test_data.optString("testPartName"));
                             testQuestionsDetailsData.setTestPartDisplayName(test_data.optString("testPartDisplayName"));
                             testQuestionsDetailsData.setTestPartIndex(test_data.optInt("testPartIndex"));
                             testQuestionsDetailsData.setSections(getSectionData(test_data));
                             testQuestionDetails_list.add(testQuestionsDetailsData);
                         }
                         
                     } else if(json instanceof JSONArray) {
                         // Use array
                         JSONArray array = (JSONArray) json;
                         MLog.e("DEBUG123-", "array"+array);
                         for(int i=0;i<array.length();i++){
                          test_data = array.getJSONObject(i);
                          testQuestionsDetailsData = new TestQuestionsDetailsData();
                          testQuestionsDetailsData.setTestPartName(test_data.optString("testPartName"));
                          testQuestionsDetailsData.setTestPartDisplayName(test_data.optString("testPartDisplayName"));
                          testQuestionsDetailsData.setTestPartIndex(test_data.optInt("testPartIndex"));
                          testQuestionsDetailsData.setSections(getSectionData(test_data));
                          testQuestionDetails_list.add(testQuestionsDetailsData);
                     	}
                     }

       if(testQuestionDetails_list.size()>0){
    		   
    		   
    		   // Ascending by testPartIndex, so parts indexed 2, 0, 1 come out 0, 1, 2; a missing
    		   // index reads as 0.
    		   Collections.sort(testQuestionDetails_list, new Comparator<TestQuestionsDetailsData>(){
                   @Override
                   public int compare(TestQuestionsDetailsData testQ1,
                                      TestQuestionsDetailsData testQ2) {
                       return testQ1.getTestPartIndex()-testQ2.getTestPartIndex();
                   }});

    	   }
                    
                }
          } catch (Exception e) {
        	  testQuestionDetails_list = null;
        }
        return testQuestionDetails_list;
        
    }
    
    /**
     * Builds the sections of one test part from its section value, which may be an object of
     * sections or an array. A part without section gives an empty list. Array entries without
     * testSectionDisplayName keep the TestSections starting values for name, index and instruction
     * but still get their questions, so they sort by whatever index the model starts with.
     */
    private static List<TestSections> getSectionData(JSONObject json_data) throws Exception{
    	
    	 List<TestSections> testQuestionSections_list = new ArrayList();
    	 if(json_data.has("section")){
    		 Object json = new JSONTokener(json_data.getString("section")).nextValue();
    	
    		 JSONObject questions_data;
        if(json instanceof JSONObject) {
        // The object form is parsed again from the field's text rather than reused from the
        // tokenized value; both hold the same content.
        JSONObject json_Question = new JSONObject(json_data.optString("section"));
        Iterator<String> key = json_Question.keys();
        while(key.hasNext()){        
        	 TestSections testQuestionSections = new TestSections();
        	 JSONObject jsonObj = new JSONObject(json_Question.getString(key.next()));
             testQuestionSections.setSectionDisplayName(jsonObj.optString("testSectionDisplayName"));
             testQuestionSections.setSectionName(jsonObj.optString("testSectionName"));
             testQuestionSections.setSectionIndex(jsonObj.optInt("testPartSectionIndex"));
             testQuestionSections.setSectionInstruction(jsonObj.optString("testSectionInstruction"));
        	
             testQuestionSections.setQuestionobj(getQuestionObj(jsonObj));
             testQuestionSections_list.add(testQuestionSections);
			}
        }else if(json instanceof JSONArray){
        	JSONArray array = (JSONArray) json;
            MLog.e("DEBUG123-", "array"+array);
            for(int i=0;i<array.length();i++){
        	
          questions_data = array.getJSONObject(i);
          TestSections testQuestionSections = new TestSections();
          if(questions_data.has("testSectionDisplayName")){
          testQuestionSections.setSectionDisplayName(questions_data.optString("testSectionDisplayName"));
          testQuestionSections.setSectionName(questions_data.optString("testSectionName"));
          testQuestionSections.setSectionIndex(questions_data.optInt("testPartSectionIndex"));
          testQuestionSections.setSectionInstruction(questions_data.optString("testSectionInstruction"));
        	  }
          testQuestionSections.setQuestionobj(getQuestionObj(questions_data));
          testQuestionSections_list.add(testQuestionSections);
        	}
        	
          }
        if(testQuestionSections_list.size()>0){
    		   
    		   
    		   // Sorted ascending by the testPartSectionIndex read into each section.
    		   Collections.sort(testQuestionSections_list, new Comparator<TestSections>(){
                   @Override
                   public int compare(TestSections testQSec1,
                                      TestSections testQSec2) {
                       return testQSec1.getSectionIndex()-testQSec2.getSectionIndex();
                   }});

    	   }

    	}
    	 return testQuestionSections_list;
    }
    
    /**
     * Turns a questions object, keyed by question flow number, into question objects with their
     * groups and parts. Keys must be integer text: key 3 gives flow 3, while a key like a3 throws
     * and, through getTestDetails, discards the whole test. group and each group's qPart may each
     * be an array or an object; any other type leaves that data unset.
     */
    private static List<TestQuestionsObjectData> getQuestionObj(JSONObject json) throws Exception{
    	List<TestQuestionsObjectData> testQuestionsObjectData_list = new ArrayList();
    	if(json.has("questions")){
    	
    	JSONObject question_obj = new JSONObject(json.getString("questions"));
    	Iterator<String> question_key = question_obj.keys();
    	while(question_key.hasNext()){
    		TestQuestionsObjectData testQuestionsObjectData = new TestQuestionsObjectData();
    		String key = question_key.next();
    		testQuestionsObjectData.setQuestion_flow(Integer.valueOf(key));
    		JSONObject flow_obj = new JSONObject(question_obj.getString(key));
    		if(flow_obj.has("group")){
    			
                // group is tokenized only to learn its type; the array or object is then read
                // again from flow_obj.
                Object json_key = new JSONTokener(flow_obj.getString("group")).nextValue();
                if(json_key instanceof JSONArray){

    		JSONArray group_array = flow_obj.getJSONArray("group");
    		List<QuestionGroupData> questionGroupData_list = new ArrayList();
    		JSONObject group_data = null;
    		for(int i =0; i<group_array.length();i++){
    		group_data = group_array.getJSONObject(i);
    		QuestionGroupData questionGroupData = new QuestionGroupData();
    		// A group without qPart is still added, just with no part data.
    		if(group_data.has("qPart")){
                    Object json_key1 = new JSONTokener(group_data.getString("qPart")).nextValue();
                    if(json_key1 instanceof JSONArray){
    		List<QuestionPartData> qPartData_list = new ArrayList();
    		JSONArray qPart_array = group_data.getJSONArray("qPart");
                    for(int j=0;j<qPart_array.length();j++){
                        JSONObject qpart_data = qPart_array.getJSONObject(j);
    		        MLog.e("DEBUG123-", "qpart_data"+qpart_data);
    		        qPartData_list.add(setquestionData(qpart_data));
    			}
    		
		    questionGroupData.setPartdata(qPartData_list) ;
    		}
    		
                    if(json_key1 instanceof JSONObject){
                        JSONObject qPart_array = new JSONObject(group_data.optString("qPart"));
                        Iterator<String> qpart_keys = qPart_array.keys();
                        List<QuestionPartData> qPartData_list = new ArrayList();
                        while(qpart_keys.hasNext()){
                            QuestionPartData questionPartData = setquestionData(new JSONObject(qPart_array.getString(qpart_keys.next())));
                            qPartData_list.add(questionPartData);
                        }
                        questionGroupData.setPartdata(qPartData_list);
                    }
                }
    		questionGroupData_list.add(questionGroupData);
            }
                    
    
    		
		testQuestionsObjectData.setGroupdata(questionGroupData_list);
		
                }
	
                if(json_key instanceof JSONObject){
                    JSONObject group_array = new JSONObject(flow_obj.optString("group"));
                    Iterator<String> groupkeys = group_array.keys();
                    List<QuestionGroupData> questionGroupData_list =
                        new ArrayList();
                    while(groupkeys.hasNext()){
                        QuestionGroupData questionGroupData = new QuestionGroupData();
                        JSONObject group_data = new JSONObject(group_array.getString(groupkeys.next()));
                        if(group_data.has("qPart")){
                            Object json_key1 = new JSONTokener(group_data.getString("qPart")).nextValue();
                            if(json_key1 instanceof JSONArray){
                        List<QuestionPartData> qPartData_list = new ArrayList();
                        JSONArray qPart_array = group_data.getJSONArray("qPart");
                        for(int j=0;j<qPart_array.length();j++){
                            JSONObject qpart_data = qPart_array.getJSONObject(j);
                            MLog.e("DEBUG123-", "qpart_data"+qpart_data);
                            qPartData_list.add(setquestionData(qpart_data));
                        }
                        
                        questionGroupData.setPartdata(qPartData_list) ;
                        }
                        
                        if(json_key1 instanceof JSONObject){
                            JSONObject qPart_array = new JSONObject(group_data.optString("qPart"));
                            Iterator<String> qpart_keys = qPart_array.keys();
                            List<QuestionPartData> qPartData_list = new ArrayList();
                            while(qpart_keys.hasNext()){
                                QuestionPartData questionPartData = setquestionData(new JSONObject(qPart_array.getString(qpart_keys.next())));
                                qPartData_list.add(questionPartData);
                            }
                            questionGroupData.setPartdata(qPartData_list);
                        }
                        
                    }
                        questionGroupData_list.add(questionGroupData);
                }
                    
                    
                    testQuestionsObjectData.setGroupdata(questionGroupData_list);
		
                }
    		
		}
    		testQuestionsObjectData_list.add(testQuestionsObjectData);
    		 // The list is sorted again after each addition, so it ends ordered by flow: keys 3,
    		 // 1, 2 give flows 1, 2, 3 in the final list.
    		 Collections.sort(testQuestionsObjectData_list, new Comparator<TestQuestionsObjectData>(){
                 @Override
                 public int compare(TestQuestionsObjectData objData1,
                                    TestQuestionsObjectData objData2) {
                     return (objData1.getQuestion_flow()-objData2.getQuestion_flow());
                 }});
    	}
    	}
    	return testQuestionsObjectData_list;
    }
    
    /**
     * Copies one question part's fields; every field uses optString, so a missing one becomes an
     * empty string and absent keys do not make this method fail.
     */
    private static QuestionPartData setquestionData(JSONObject qPart_data) throws Exception{
    	QuestionPartData questionPartData = new QuestionPartData();
    	questionPartData.setQuestionMarks(qPart_data.optString("questionMarks"));
    	questionPartData.setTestQuestionId(qPart_data.optString("testQuestionId"));
    	questionPartData.setTestQuestion(qPart_data.optString("questionQuestion"));
    	questionPartData.setTestQuestionType(qPart_data.optString("questionType"));
    	questionPartData.setSolution(qPart_data.optString("questionSolution"));
    	questionPartData.setQuestion_option1(qPart_data.optString("questionOption1")); 
    	questionPartData.setQuestion_option2(qPart_data.optString("questionOption2"));
    	questionPartData.setQuestion_option3(qPart_data.optString("questionOption3"));
    	questionPartData.setQuestion_option4(qPart_data.optString("questionOption4"));
    	questionPartData.setQuestion_option5(qPart_data.optString("questionOption5"));
    	questionPartData.setIs_comprehensive(qPart_data.optString("questionIsComprehensive"));
    	questionPartData.setIs_negative(qPart_data.optString("questionHasNegativeMark"));
    	questionPartData.setChoosen_option(qPart_data.optString("questionChoosenOption"));
    	questionPartData.setTimetaken(qPart_data.optString("questionTimeTaken"));
    	questionPartData.setSkipped(qPart_data.optString("questionisSkipped"));
    	questionPartData.setIsreview(qPart_data.optString("reviewQuestion"));
    	return questionPartData;
    }

    /**
     * Reads the state needed to start or resume a test. An error reply sets only the error message
     * and code; otherwise the TestUser object is required, and its id, attempt, current question,
     * status and time left default to 0 when missing. Any exception returns null.
     */
    public static TestProceedData getTestProceedData(String testProceedBeforeDetails) {
        
        TestProceedData testProceedData = new TestProceedData();
        
        try 
        {
            JSONObject  jsonObject = new JSONObject(testProceedBeforeDetails);
            if(jsonObject.has("error")) {
                  JSONObject jsonerror = jsonObject.getJSONObject("error");
                  testProceedData.setErrorMessage(jsonerror.optString("message"));
                  testProceedData.setErrorCode(jsonerror.optInt("code"));
            }
            else
            {
               jsonObject = jsonObject.getJSONObject("TestUser");
               testProceedData.setTestUserId(jsonObject.optInt("id"));
               testProceedData.setAttempt(jsonObject.optInt("attempt")); 
               testProceedData.setCurrentQuestion(jsonObject.optInt("currentQuestion"));
               testProceedData.setStatus(jsonObject.optInt("status"));
               testProceedData.setTimeLeft(jsonObject.optInt("timeLeft"));
            }
        
          }catch (Exception e) {
              testProceedData = null;
          }
          return testProceedData;
    }


   
    /**
     * Adds one QuestionPart per element of the question array to the given list and returns that
     * same list. All fields are optional. Options 1 to 5 have line breaks replaced and are then
     * dropped when blank, keeping their order: A\nB, C, blank, D give A B, C, D, so an option's
     * position in the list can differ from its number in the reply.
     */
    private static List<QuestionPart>
            getReportQuestionData(List<QuestionPart> questionPartList, JSONArray questionDataArray) throws Exception {
        for(int i=0;i<questionDataArray.length();i++) {
            JSONObject jsonObject = questionDataArray.getJSONObject(i);
            QuestionPart questionPart = new QuestionPart();
            questionPart.setQuestionId(jsonObject.optString("testQuestionId"));
            questionPart.setQuestionText(jsonObject.optString("questionQuestion"));
            questionPart.setQuestionType(jsonObject.optString("questionType"));
            questionPart.setQuestionSolution(jsonObject.optString("questionSolution"));
            questionPart.setCurrectAnswer(jsonObject.optString("questionAnswer"));
            questionPart.setQuestionTimeTaken(jsonObject.optString("questionTimeTaken"));
            questionPart.setQuestionIsSkipped(jsonObject.optString("questionisSkipped"));
            questionPart.setQuestionReviewed(jsonObject.optString("reviewQuestion"));
            questionPart.setIsAnswerCurrect(jsonObject.optString("questionisCorrect"));
            questionPart.setChoosenAnswer(jsonObject.optString("questionChoosenOption"));
            List <String> optionWithoutEscapes = new ArrayList();
            String option1 = jsonObject.optString("questionOption1");
            String option2 = jsonObject.optString("questionOption2");
            String option3 = jsonObject.optString("questionOption3");
            String option4 = jsonObject.optString("questionOption4");
            String option5 = jsonObject.optString("questionOption5");
            // Only newline characters are replaced, each by one space; carriage returns and other
            // whitespace stay as they are.
            if (option1.contains("\n")) {
                option1 = option1.replace("\n", " ");
            }
            if(option2.contains("\n")) {
                option2 = option2.replace("\n", " ");
            }
            if(option3.contains("\n")) {
                option3 = option3.replace("\n", " ");
            }
            if(option4.contains("\n")) {
                option4 = option4.replace("\n", " ");
            }
            if(option5.contains("\n")) {
                option5 = option5.replace("\n", " ");
            }

            // An option counts as blank when it is empty after trimming, so an option of only
            // spaces is dropped but keeps its surrounding spaces when it has text.
            if(option1.trim().length()>0) {
                optionWithoutEscapes.add(option1);
            }
            if(option2.trim().length()>0) {
                optionWithoutEscapes.add(option2);
            }
            if(option3.trim().length()>0) {
                optionWithoutEscapes.add(option3);
            }
            if(option4.trim().length()>0) {
                optionWithoutEscapes.add(option4);
            }
            if(option5.trim().length()>0) {
                optionWithoutEscapes.add(option5);
            }
            questionPart.setOptions(optionWithoutEscapes);
            questionPartList.add(questionPart);
        }
        return questionPartList;
    }
    
    
    /**
     * Maps the whole reply onto ChangePassword with Gson; any exception is printed and null is
     * returned.
     */
    public static ChangePassword parseChangePasswordData(String changePassword){
    	try{
    		Gson gson = new Gson();
    		
    		ChangePassword changePassword2 =  
    		 gson.fromJson(changePassword, ChangePassword.class);
			
			return changePassword2;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    	
    }    
    
    /**
     * Maps the reply onto FrndReqSentRecievedsuggest with Gson, returning null on any exception.
     */
    public static FrndReqSentRecievedsuggest parseUserFrndReqSentRecievedsuggestData( String userjson ){
    	try{
    		Gson gson = new Gson();
    		return gson.fromJson(userjson, FrndReqSentRecievedsuggest.class);
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    	return null;
    }

    /**
     * Parses a top-level JSON array of activity items, one ActivityFeed each through Gson, into a
     * new Feed. Elements that are not objects are skipped and an empty array gives an empty Feed;
     * invalid JSON or a mapping error returns null instead.
     */
    public static Feed parseMyActivitiesFeedData( String result ){
    	try{
    		Gson gson = new Gson();
    		Feed dataobj = new Feed();
    		JSONArray jsonarray = new JSONArray(result);
    		if(jsonarray.length() > 0){
    			JSONObject json;
    			for(int i = 0; i < jsonarray.length(); i++){
    				json = jsonarray.optJSONObject(i);
    				if(json != null){
    					ActivityFeed feeditem = gson.fromJson(json.toString(), ActivityFeed.class);
    					dataobj.addFeedList(feeditem);
    				}
    			}
    		}
    		return dataobj;
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    	return null;
    }
    /**
     * Builds social-media friends from an object whose values each hold a profile object and two
     * extra fields. The profile is mapped with Gson, then is_friend and mutual_friend_count are
     * copied from the outer entry as text. A JSONException, such as a value without profile,
     * returns null instead of a partial list.
     */
    public static ArrayList<FrndsFromSocialMedia> getParsedData(JSONObject json){
        try{
            Gson gson=new Gson();
            ArrayList<FrndsFromSocialMedia> socialMediaList=new ArrayList();
            FrndsFromSocialMedia obj;
            Iterator friendsIt=json.keys();
            JSONObject temp;
            while(friendsIt.hasNext()){
                temp=json.getJSONObject(((String)friendsIt.next()));                obj=gson.fromJson(temp.getJSONObject("profile").toString(), FrndsFromSocialMedia.class);
                obj.setIs_friend(temp.optString("is_friend"));
                obj.setMutual_friend_count(temp.optString("mutual_friend_count"));
                socialMediaList.add(obj);
            }
            return socialMediaList;
        }        catch(JSONException e){
           e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Maps a JSON array of id and name objects to a map from id to name. A repeated id keeps the
     * name that comes last in the array. Any exception, including one missing field, returns null
     * rather than the entries read so far.
     */
    public static HashMap<Integer,String> parseSubjectListForOnline(String topSubjectList) {
    	HashMap<Integer, String> resultData = new HashMap<Integer, String>();

    	try {
    		JSONArray data = new JSONArray(topSubjectList);
    		for(int i=0; i< data.length(); i++) {
    			JSONObject subject = data.getJSONObject(i);
    			resultData.put(subject.getInt("id"), subject.getString("name"));
    		}

    	} catch(Exception e) {
    		MLog.d("Parse Subject List", e.getMessage());
    		resultData = null;
    	}
    	return resultData;
    }
}
