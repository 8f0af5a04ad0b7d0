package com.quavodor.school.modules.doubts.controller.adapters;

public class AnASimilarQuestionsAdapter {
}
