package com.quavodor.school.modules.live_class.freemium.model.data;

import com.quavodor.school.application.model.data.AppData;

public class FreeClassEnrollInfo extends AppData {
}
