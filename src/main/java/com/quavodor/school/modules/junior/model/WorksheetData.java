package com.quavodor.school.modules.junior.model;

import com.quavodor.school.application.model.data.AppData;

public class WorksheetData extends AppData {
}
