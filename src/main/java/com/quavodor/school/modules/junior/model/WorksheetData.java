/*
 * Plain AppData holder for the three strings that locate a worksheet file. Nothing ties fileName,
 * filepath and fileUrl to each other, and each may be null until it is set.
 */
package com.quavodor.school.modules.junior.model;

import com.quavodor.school.application.model.data.AppData;

/**
 * The worksheet of a junior concept: the zip's name, its path on the server and where to download it.
 */
public class WorksheetData extends AppData {

    private String fileName;
    /**
     * The property name is filepath with a lowercase "p", so its accessors are getFilepath and
     * setFilepath.
     */
    private String filepath;
    private String fileUrl;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

}
