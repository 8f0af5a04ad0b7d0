package com.quavodor.school.modules.test_planner.controller;

import android.content.BroadcastReceiver;

public class TpNotificationReceiver extends BroadcastReceiver {
}
