/*
 * Gives every module manager two jobs. Network calls go to a WebService made by initWebService,
 * either through the two-argument constructor or later. Every request method and both request
 * settings pass through getWebService, so initWebService must run first. Local storage works
 * without it: getHelper returns the database helper held by the application, and AppData objects
 * are kept by Java serialization, one file per key, under the app's files/serialized directory.
 * cancelRequestByTag needs no WebService either, because it cancels through the application
 * singleton.
 */
package com.quavodor.school.application.model.manager;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.database.FrameworkORMDatabaseHelper;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.model.parser.ApiParser;
import com.quavodor.school.common.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of every module manager. A manager built with a parser and a listener sends its requests
 * through a WebService (and so through the application's Volley queue); the parsed AppData comes
 * back through the listener. A manager built with a Dao, or with nothing, only works on the
 * databases and the serialized objects, and a request from it throws IllegalStateException.
 */
public class Manager implements WebServiceRules, SerializeAndDeserializePOJORules {

    private static final String TAG = "Manager";

    /**
     * Null until initWebService runs. getWebService is its only reader, so a request made too
     * early fails with a clear IllegalStateException rather than a NullPointerException.
     */
    private WebService webService;
    /**
     * Set by the Dao constructor and protected for subclasses; the other constructors leave it
     * null.
     */
    protected Dao dao;

    public Manager() {
    }

    public Manager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        initWebService(apiParser, onAPIResponseListener);
    }

    public Manager(Dao dao) {
        this.dao = dao;
    }

    /**
     * Replaces the parser and listener that later requests of this manager use.
     */
    public void initWebService(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        // Builds a new WebService on each call. Cache and session-check settings made on the
        // previous instance are not carried over by this code, so call the setters again after
        // initialising again.
        webService = new WebService(apiParser, onAPIResponseListener);
    }

    private WebService getWebService() {
        if (webService == null) {
            throw new IllegalStateException(WebService.WEB_SERVICE_INITIALISATION_EXCEPTION_MESSAGE);
        }
        return webService;
    }

    /**
     * Looked up on the application singleton at every call rather than kept in the manager.
     */
    public FrameworkORMDatabaseHelper getHelper() {
        return QuavodorApplication.getInstance().getHelper();
    }

    @Override
    public void getData(String apiUrl, Map<String, String> requestHeader, String requestTag) {
        getWebService().getData(apiUrl, requestHeader, requestTag);
    }

    @Override
    public void postData(String apiUrl, Map<String, String> requestHeader, Map<String, String> postParams, String requestTag) {
        getWebService().postData(apiUrl, requestHeader, postParams, requestTag);
    }

    @Override
    public void putData(String apiUrl, Map<String, String> requestHeader, Map<String, String> putParams, String requestTag) {
        getWebService().putData(apiUrl, requestHeader, putParams, requestTag);
    }

    @Override
    public void postJSONRequest(String apiUrl, Map<String, String> requestHeader, JSONObject body, String requestTag) {
        getWebService().postJSONRequest(apiUrl, requestHeader, body, requestTag);
    }

    @Override
    public void uploadFiles(String apiUrl, Map<String, String> requestHeader, Map<String, String> postParams,
                            Map<String, File> files, String requestTag, Map<String, String> additionalHeaders) {
        getWebService().uploadFiles(apiUrl, requestHeader, postParams, files, requestTag, additionalHeaders);
    }

    /**
     * Upload with no additional multipart headers.
     */
    public void uploadFiles(String apiUrl, Map<String, String> requestHeader, Map<String, String> postParams,
                            Map<String, File> files, String requestTag) {
        uploadFiles(apiUrl, requestHeader, postParams, files, requestTag, null);
    }

    @Override
    public void cancelRequestByTag(String requestTag) {
        // Cancels by tag on the application's request queue. It works even on a manager that has
        // no WebService, and it also reaches requests that other managers started with the same
        // tag.
        QuavodorApplication.getInstance().cancelPendingRequests(requestTag);
    }

    /**
     * Applies only to the current WebService, and throws IllegalStateException before
     * initWebService has run.
     */
    public void setShouldCacheTheResponse(boolean shouldCacheTheResponse) {
        getWebService().setShouldCacheTheResponse(shouldCacheTheResponse);
    }

    public void setBypassSessionCheck(boolean bypassSessionCheck) {
        getWebService().setBypassSessionCheck(bypassSessionCheck);
    }

    /**
     * The object is written to a private file named after key, replacing an earlier one.
     */
    @Override
    public void saveSerializedBeanObject(Context mContext, String key, AppData value) throws IOException {
        // FileOutputStream truncates any existing file. writeObject throws
        // NotSerializableException, which is an IOException, when anything in value's object graph
        // cannot be serialized. A null value is written and later read back as null.
        ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(getSerializedFile(mContext, key)));
        try {
            outputStream.writeObject(value);
        } finally {
            outputStream.close();
        }
    }

    /**
     * Returns null when nothing is stored under key or the stored class no longer matches.
     */
    @Override
    public AppData getDeSerializedBeanObject(Context mContext, String key) throws IOException {
        File file = getSerializedFile(mContext, key);
        if (!file.exists()) {
            return null;
        }
        // An empty or corrupt file makes the ObjectInputStream constructor throw an IOException to
        // the caller. Only a missing file and class problems give null.
        ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
        try {
            return (AppData) inputStream.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            MLog.e(TAG, "unreadable object " + key + " : " + e.getMessage());
            return null;
        } finally {
            inputStream.close();
        }
    }

    @Override
    public boolean cleanSerializedFile(Context mContext, String key) {
        File file = getSerializedFile(mContext, key);
        // True when no file is left afterwards, whether it was deleted now or never existed; false
        // only when delete fails.
        return !file.exists() || file.delete();
    }

    private File getSerializedFile(Context context, String key) {
        // The application context keeps the directory the same whatever context the caller passes.
        // The result of mkdirs is not checked, so a failure shows up only when the file is opened.
        File dir = new File(context.getApplicationContext().getFilesDir(), "serialized");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }
}
