package com.quavodor.school.modules.onlinetution.model.data;

import com.quavodor.school.application.model.data.AppData;

public class LiveClassControl extends AppData {
}
