package com.quavodor.school.modules.challenge.model.data;

import com.quavodor.school.application.model.data.AppData;

public class UserProfileData extends AppData {
}
