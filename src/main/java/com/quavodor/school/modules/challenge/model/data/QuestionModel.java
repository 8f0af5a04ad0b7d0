package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionModel {
}
