package com.quavodor.school.modules.challenge.controller.fragments;

public class NewNotificationDialogFragment {
}
