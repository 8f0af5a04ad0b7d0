/*
 * Holds the parts of one network request (tag, URL, method, headers, params, JSON body and files)
 * in a mutable bean whose setters return this, so a request can be built in one chain. No field
 * has a default, so any part left unset reads back as null. The maps and the JSON body are kept by
 * reference, not copied, so later changes by the caller show through.
 */
package com.quavodor.school.application.model.data;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

//This class is used to get network request with the details provided.
public class MnRequest {
    private String requestTag;
    private String apiUrl;
    /**
     * The method is held as free text, and nothing here checks its value.
     */
    private String methodType;
    private Map<String, String> requestHeader;
    private Map<String, String> params;
    private JSONObject requestBody;
    private Map<String, File> fileInputParams;

    public String getRequestTag() {
        return requestTag;
    }

    public MnRequest setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        return this;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public MnRequest setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        return this;
    }

    public String getMethodType() {
        return methodType;
    }

    public MnRequest setMethodType(String methodType) {
        this.methodType = methodType;
        return this;
    }

    public Map<String, String> getRequestHeader() {
        return requestHeader;
    }

    public MnRequest setRequestHeader(Map<String, String> requestHeader) {
        this.requestHeader = requestHeader;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public MnRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public JSONObject getRequestBody() {
        return requestBody;
    }

    public MnRequest setRequestBody(JSONObject requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public Map<String, File> getFileInputParams() {
        return fileInputParams;
    }

    public MnRequest setFileInputParams(Map<String, File> fileInputParams) {
        this.fileInputParams = fileInputParams;
        return this;
    }
}
