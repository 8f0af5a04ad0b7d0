package com.quavodor.school.modules.doubts.model;

public class RateData {
}
