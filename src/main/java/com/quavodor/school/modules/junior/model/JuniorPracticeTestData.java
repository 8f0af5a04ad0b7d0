package com.quavodor.school.modules.junior.model;

public class JuniorPracticeTestData {
}
