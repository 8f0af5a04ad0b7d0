package com.quavodor.school.modules.test_planner.model.data;

import com.quavodor.school.application.model.data.AppData;

public class PlannerTimeIntervalData extends AppData {
}
