package com.quavodor.school.modules.youteach.model.data;

import com.quavodor.school.application.model.data.AppData;

public class YouTeachVideoCommentData extends AppData {
}
