package com.quavodor.school.modules.content.model.data;

public class TestimonialData implements java.io.Serializable {

}
