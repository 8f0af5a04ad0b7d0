package com.quavodor.school.modules.content.model.data;

public class QuestionPart implements java.io.Serializable {

}
