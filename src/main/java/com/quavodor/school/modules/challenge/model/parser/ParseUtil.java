package com.quavodor.school.modules.challenge.model.parser;

public class ParseUtil {
}
