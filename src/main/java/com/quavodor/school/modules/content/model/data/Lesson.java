/*
 * Models a lesson with its HTML body, a glossary map and a list of multiple choice questions, and
 * moves it between components either by Java serialization or as an Android Parcel. writeToParcel
 * and the Parcel constructor form a pair that must write and read the same fields in the same
 * order. getHashedLessonHtml wraps the stored body into a full HTML page before handing it to
 * CommonUtils for further processing.
 */
package com.quavodor.school.modules.content.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.constants.CommonConstants;
import com.quavodor.school.utils.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lesson implements Serializable, Parcelable{
	
	private static final String		NEXT_LESSON_BUTTON	= "<button type='button' class='nextLessonButton' onClick=nextLesson()>Next Lesson</button>";
	private static final long		serialVersionUID	= 6966771064137648597L;
	private Integer					lessonId;
	private String					lessonTitle;
	private String					lessonHtml;
	private Map<String, String>		glossary;
	private List<McQuestion>		flashTestQuestions;
	private String 					commaSepVideoIds;
	private int 					isLessonActive;
	private int						topicTestsFetched;
	private boolean					isVideoReplaced;
	
	public Lesson() {
		super();
		// Starting the glossary as an empty map lets writeToParcel call glossary.size() on a new
		// lesson. A glossary set to null through setGlossary would make that call throw.
		this.glossary = new HashMap<String, String>();
	}
	
	protected Lesson(Parcel in) {
		super();
		// readValue pairs with writeValue, which records the type of the value as well, so a null
		// lessonId comes back as null.
		lessonId = (Integer) in.readValue(Integer.class.getClassLoader());
		lessonTitle = in.readString();
		lessonHtml = in.readString();
		// The glossary arrives as a count followed by that many key and value pairs. For example,
		// a glossary of 2 entries is read as 2, key1, value1, key2, value2.
		int size = in.readInt();
		glossary = new HashMap<String, String>(size);
		for(int i=0;i<size;i++){
			String key = in.readString();
			String value = in.readString();
			glossary.put(key, value);
		}
		
		// McQuestion.CREATOR rebuilds each question that writeTypedList wrote in writeToParcel.
		flashTestQuestions = in.createTypedArrayList(McQuestion.CREATOR);
		commaSepVideoIds = in.readString();
		isLessonActive = in.readInt();
		topicTestsFetched = in.readInt();
	}

	public boolean getVideoReplaced(){
		return isVideoReplaced;
	}
	
	public void setVideoReplaced(boolean isVideoReplaced){
		this.isVideoReplaced = isVideoReplaced;
	}
	
	public int getTopicTestsFetched(){
		return topicTestsFetched;
	}
	public void setTopicTestsFetched(int value){
		topicTestsFetched = value;
	}
	public Integer getLessonId() {
		return lessonId;
	}

	public void setLessonId(Integer lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonTitle() {
		return lessonTitle;
	}

	public void setLessonTitle(String lessonTitle) {
		this.lessonTitle = lessonTitle;
	}

	public String getLessonHtml() {
		return lessonHtml;
	}

	public void setLessonHtml(String lessonHtml) {
		this.lessonHtml = lessonHtml;
	}

	public Map<String, String> getGlossary() {
		return glossary;
	}

	public void setGlossary(Map<String, String> glossary) {
		this.glossary = glossary;
	}

	public List<McQuestion> getFlashTestQuestions() {
		return flashTestQuestions;
	}

	public void setFlashTestQuestions(List<McQuestion> flashTestQuestions) {
		this.flashTestQuestions = flashTestQuestions;
	}

	public String getHashedLessonHtml(boolean isFullVersion) {
		StringBuilder html = new StringBuilder();
		html.append("<html><head><title>Lesson</title>");
		html.append("<meta name='viewport' content='width=device-width'/>");
		html.append("</head><body>");
		html.append(lessonHtml);
		html.append("</body>");
		html.append("<script type='text/javascript'> ");
		// Large passes only extension, id and vidSrc, in that order, on to Android.showVideo; its
		// obj, height, width and path arguments are accepted but ignored.
		html.append("function Large(obj, extension, height, width, vidSrc, path,id)");
		html.append("{  Android.showVideo(extension,id,vidSrc);  ");
		html.append("} function imageClick(src){  Android.imagePath(src);  }</script></html>");
		// A full version gets the study material processing of CommonUtils.manipulateHtml;
		// otherwise manipulateHtmlLite handles the page. A null lessonHtml is appended by
		// StringBuilder as the text null.
		if(isFullVersion){
			return CommonUtils.manipulateHtml(html.toString(),CommonConstants.CONTENT_TYPE.STUDY_MATERIAL);
		}else{
			return CommonUtils.manipulateHtmlLite(html.toString());
		}
	}

	public int getIsLessonActive() {
		return isLessonActive;
	}

	public void setIsLessonActive(int isLessonActive) {
		this.isLessonActive = isLessonActive;
	}

	public String getCommaSepVideoIds() {
		return commaSepVideoIds;
	}

	public void setCommaSepVideoIds(String commaSepVideoIds) {
		this.commaSepVideoIds = commaSepVideoIds;
	}

	public static final Creator<Lesson> CREATOR = new Creator<Lesson>() {
		
		@Override
		public Lesson[] newArray(int size) {
			return new Lesson[size];
		}
		
		@Override
		public Lesson createFromParcel(Parcel source) {
			return new Lesson(source);
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(lessonId);
		dest.writeString(lessonTitle);
		dest.writeString(lessonHtml);
		dest.writeInt(glossary.size());
		for(Map.Entry<String,String> entry : glossary.entrySet()){//considering value and key both as string..
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
		dest.writeTypedList(flashTestQuestions);
		dest.writeString(commaSepVideoIds);
		dest.writeInt(isLessonActive);
		dest.writeInt(topicTestsFetched);
	}
}
