package com.quavodor.school.modules.youteach.model.manager;

import com.quavodor.school.application.model.manager.Manager;

public class YouTeachVideoManager extends Manager {
}
