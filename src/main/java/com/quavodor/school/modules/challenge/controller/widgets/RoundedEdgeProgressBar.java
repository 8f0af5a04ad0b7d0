package com.quavodor.school.modules.challenge.controller.widgets;

public class RoundedEdgeProgressBar {
}
