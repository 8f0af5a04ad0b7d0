package com.quavodor.school.modules.content.model.data;

public class BoardQuestionsSectionList implements java.io.Serializable {

}
