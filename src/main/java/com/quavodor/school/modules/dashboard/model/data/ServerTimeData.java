/*
 * Carries a server time in four forms: seconds and milliseconds as longs, and UTC and local date
 * strings. Each value is set and read through its own accessor, and nothing here derives one from
 * another. The four values therefore agree only if whoever set them kept them consistent. The
 * Parcel constructor and writeToParcel move the two longs and then the two strings in the same
 * order.
 */
package com.quavodor.school.modules.dashboard.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class ServerTimeData extends AppData implements Parcelable{

    public long getTimeInseconds() {
        return timeInseconds;
    }

    public void setTimeInseconds(long timeInseconds) {
        this.timeInseconds = timeInseconds;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public String getDateUtc() {
        return dateUtc;
    }

    public void setDateUtc(String dateUtc) {
        this.dateUtc = dateUtc;
    }

    public String getDateLocal() {
        return dateLocal;
    }

    public void setDateLocal(String dateLocal) {
        this.dateLocal = dateLocal;
    }

    /**
     * Stored as given: setting 5 seconds and 7000 milliseconds keeps both values, with no check
     * that millis equals seconds times 1000.
     */
    private long timeInseconds;
    private long timeInMillis;
    private String dateUtc;
    private String dateLocal;

    public ServerTimeData() {
    }

    /**
     * Reads the longs before the strings, matching writeToParcel; reading a string where a long
     * was written would misread every later value.
     */
    protected ServerTimeData(Parcel in) {
         timeInseconds = in.readLong();
         timeInMillis  = in.readLong();
         dateUtc    = in.readString();
         dateLocal   = in.readString();
    }

    public static final Creator<ServerTimeData> CREATOR = new Creator<ServerTimeData>() {
        @Override
        public ServerTimeData createFromParcel(Parcel in) {
            return new ServerTimeData(in);
        }

        @Override
        public ServerTimeData[] newArray(int size) {
            return new ServerTimeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeInseconds);
        dest.writeLong(this.timeInMillis);
        dest.writeString(this.dateUtc);
        dest.writeString(this.dateLocal);
    }
}
