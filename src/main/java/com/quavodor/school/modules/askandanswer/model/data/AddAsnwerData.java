package com.quavodor.school.modules.askandanswer.model.data;

import com.quavodor.school.application.model.data.AppData;

public class AddAsnwerData extends AppData {
}
