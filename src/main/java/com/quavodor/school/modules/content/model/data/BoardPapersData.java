package com.quavodor.school.modules.content.model.data;

public class BoardPapersData implements java.io.Serializable, Comparable<BoardPapersData> {
public int compareTo(BoardPapersData o){return 0;}
}
