package com.quavodor.school.modules.challenge.controller.utils;

public class LoaderUtility {
}
