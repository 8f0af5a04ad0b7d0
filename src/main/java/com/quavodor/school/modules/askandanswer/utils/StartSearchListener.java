package com.quavodor.school.modules.askandanswer.utils;

public interface StartSearchListener {
}
