package com.quavodor.school.modules.content.model.data;

public class ChapterDetails implements android.os.Parcelable {
public int describeContents(){return 0;} public void writeToParcel(android.os.Parcel d,int f){} public static final Creator<ChapterDetails> CREATOR=null;
}
