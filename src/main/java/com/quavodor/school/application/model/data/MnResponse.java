package com.quavodor.school.application.model.data;

public class MnResponse {
    private String offlineDataFilePath;
    private MnRequest mnRequest;
    // Note: We set isFailed default to true, because we initially have no data with us.
    // It is set to false once an offline data file path is set.
    private boolean isFailed = true;

    public String getOfflineDataFilePath() {
        return offlineDataFilePath;
    }

    public MnResponse setOfflineDataFilePath(String offlineDataFilePath) {
        isFailed = false;
        this.offlineDataFilePath = offlineDataFilePath;
        return this;
    }

    public MnRequest getMnRequest() {
        return mnRequest;
    }

    public MnResponse setMnRequest(MnRequest mnRequest) {
        this.mnRequest = mnRequest;
        return this;
    }

    public boolean isFailed() {
        return isFailed;
    }

    /**
     * Can override the flag that setOfflineDataFilePath clears, so whichever of the two is called
     * last decides isFailed.
     */
    public MnResponse setFailed(boolean failed) {
        isFailed = failed;
        return this;
    }
}
