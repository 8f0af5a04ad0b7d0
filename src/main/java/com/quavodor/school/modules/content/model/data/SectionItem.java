package com.quavodor.school.modules.content.model.data;

public class SectionItem implements com.quavodor.school.modules.content.model.listener.Group {
public SectionItem(String t){} public boolean isSection(){return true;}
}
