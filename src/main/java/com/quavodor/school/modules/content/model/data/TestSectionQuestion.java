package com.quavodor.school.modules.content.model.data;

public class TestSectionQuestion implements java.io.Serializable {

}
