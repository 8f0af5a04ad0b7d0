package com.quavodor.school.modules.youteach.model.manager;

public class UploadVideoService {
}
