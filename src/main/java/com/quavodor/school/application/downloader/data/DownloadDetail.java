/*
 * Mutable description of one downloadable bundle: its source URL, the external files subdirectory
 * it is saved and extracted into, and the zip file name inside that directory. Each setter returns
 * this, so a bundle can be built in one chained expression, as the download service does.
 */
package com.quavodor.school.application.downloader.data;

public class DownloadDetail {
    String url;
    String destinationDirName;
    String zipFileName;
    String offlineSourceDirName;

    public String getUrl() {
        return url;
    }

    public DownloadDetail setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getDestinationDirName() {
        return destinationDirName;
    }

    public DownloadDetail setDestinationDirName(String destinationDirName) {
        this.destinationDirName = destinationDirName;
        return this;
    }

    public String getZipFileName() {
        return zipFileName;
    }

    public DownloadDetail setZipFileName(String zipFileName) {
        this.zipFileName = zipFileName;
        return this;
    }

    public String getOfflineSourceDirName() {
        return offlineSourceDirName;
    }

    public DownloadDetail setOfflineSourceDirName(String offlineSourceDirName) {
        this.offlineSourceDirName = offlineSourceDirName;
        return this;
    }
}
