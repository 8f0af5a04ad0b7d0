package com.quavodor.school.modules.onlinetution.model.data;

import com.quavodor.school.application.model.data.AppData;

public class LiveClassNotificationData extends AppData {
}
