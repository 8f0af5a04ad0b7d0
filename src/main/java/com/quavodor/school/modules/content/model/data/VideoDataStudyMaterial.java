package com.quavodor.school.modules.content.model.data;

public class VideoDataStudyMaterial implements java.io.Serializable {

}
