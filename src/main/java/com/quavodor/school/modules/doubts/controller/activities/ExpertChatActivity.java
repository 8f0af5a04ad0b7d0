package com.quavodor.school.modules.doubts.controller.activities;

public class ExpertChatActivity {
}
