/*
 * A Parcelable AppData with no fields of its own: writeToParcel writes nothing and the Parcel
 * constructor reads nothing. Outside this package, instances can be made only through CREATOR or a
 * subclass, because the one constructor is protected.
 */
package com.quavodor.school.modules.challenge.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class WinLossData extends AppData implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected WinLossData(Parcel in) {
    }

    public static final Parcelable.Creator<WinLossData> CREATOR = new Parcelable.Creator<WinLossData>() {
        public WinLossData createFromParcel(Parcel source) {
            return new WinLossData(source);
        }

        public WinLossData[] newArray(int size) {
            return new WinLossData[size];
        }
    };
}
