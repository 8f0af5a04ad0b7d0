package com.quavodor.school.modules.doubts;

public class CharsPerLineUtil {
}
