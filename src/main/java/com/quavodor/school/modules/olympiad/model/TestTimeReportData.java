/*
 * Holds one question's timing row for a test report and passes it between Android components as a
 * Parcelable. The row has a flow number, a chapter name, a time taken, an average time taken and
 * the question's HTML. writeToParcel emits the five fields in a fixed order: int, string, int,
 * int, string. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.quavodor.school.modules.olympiad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavodor.school.application.model.data.AppData;

public class TestTimeReportData extends AppData implements Parcelable {

    private int flow;
    private String chapterName;
    private int avgTimeTaken;
    private int timeTaken;
    private String queHtml;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getAvgTimeTaken() {
        return avgTimeTaken;
    }

    public void setAvgTimeTaken(int avgTimeTaken) {
        this.avgTimeTaken = avgTimeTaken;
    }

    public int getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(int timeTaken) {
        this.timeTaken = timeTaken;
    }

    public String getQueHtml() {
        return queHtml;
    }

    public void setQueHtml(String queHtml) {
        this.queHtml = queHtml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here must be written at the same position in the Parcel constructor's reads,
     * or later values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flow);
        dest.writeString(this.chapterName);
        dest.writeInt(this.avgTimeTaken);
        dest.writeInt(this.timeTaken);
        dest.writeString(this.queHtml);
    }

    public TestTimeReportData() {
    }

    /**
     * Swapping the two int reads would silently exchange avgTimeTaken and timeTaken, because both
     * have the same type.
     */
    protected TestTimeReportData(Parcel in) {
        this.flow = in.readInt();
        this.chapterName = in.readString();
        this.avgTimeTaken = in.readInt();
        this.timeTaken = in.readInt();
        this.queHtml = in.readString();
    }

    public static final Creator<TestTimeReportData> CREATOR = new Creator<TestTimeReportData>() {
        @Override
        public TestTimeReportData createFromParcel(Parcel source) {
            return new TestTimeReportData(source);
        }

        @Override
        public TestTimeReportData[] newArray(int size) {
            return new TestTimeReportData[size];
        }
    };
}
