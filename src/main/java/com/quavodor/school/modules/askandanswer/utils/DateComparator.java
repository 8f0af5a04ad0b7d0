package com.quavodor.school.modules.askandanswer.utils;

public class DateComparator {
}
