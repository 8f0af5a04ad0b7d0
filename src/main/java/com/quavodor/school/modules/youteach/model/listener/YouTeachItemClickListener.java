package com.quavodor.school.modules.youteach.model.listener;

public interface YouTeachItemClickListener {
}
