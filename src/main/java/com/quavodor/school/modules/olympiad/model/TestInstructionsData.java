package com.quavodor.school.modules.olympiad.model;

import com.quavodor.school.application.model.data.AppData;

public class TestInstructionsData extends AppData {
}
