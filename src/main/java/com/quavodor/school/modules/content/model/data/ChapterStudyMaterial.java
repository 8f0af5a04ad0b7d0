package com.quavodor.school.modules.content.model.data;

public class ChapterStudyMaterial extends QuavodorContent {

}
