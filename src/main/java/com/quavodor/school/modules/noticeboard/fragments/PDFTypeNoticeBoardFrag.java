/*
 * Shows a notice's attached document with a view button and, when the notice allows it, a download
 * button. The notice detail arrives as a parcelable argument, and its first upload item drives
 * both actions. Viewing opens DocumentViewActivity on that item's URL. Downloading first needs
 * write-storage permission, then asks the server for the item's file details through
 * NoticeBoardManager and hands the reply to NoticeBoardDownloadService. The host context must be a
 * BaseActivity, because permission checks, progress dialogs, toasts and error handling all go
 * through it; request code 0 ties the permission prompt to its callbacks, and the tag
 * req_tag_get_upload_detail ties the server request to its reply.
 */
package com.quavodor.school.modules.noticeboard.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.noticeboard.NoticeBoardDownloadService;
import com.quavodor.school.modules.noticeboard.controller.DocumentViewActivity;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardManager;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardDetailData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardUploadItems;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as its own permission listener and API response listener, so both the storage permission
 * prompt and the upload-detail request report back to this fragment.
 */
public class PDFTypeNoticeBoardFrag extends Fragment implements BaseActivity.PermissionListener, OnAPIResponseListener {

    private Button btnView,btnDownload;
    /**
     * Set in onAttach, which runs before onCreate, so onCreate can already cast it to BaseActivity
     * when it has to close the screen.
     */
    private Context mContext;
    NoticeBoardDetailData detailData;
    /**
     * Upload items of the notice; both buttons read only the element at index 0, so a notice
     * opened here needs at least one item.
     */
    ArrayList<NoticeBoardUploadItems> itemsDataArrayList;
    /**
     * Stores the detail under the "data" key that onCreate reads back; a fragment built without
     * this factory has no arguments, so detailData stays null and onCreate finishes the host
     * activity.
     */
    public static PDFTypeNoticeBoardFrag newInstance(NoticeBoardDetailData noticeBoardDetailData) {
        PDFTypeNoticeBoardFrag fragment = new PDFTypeNoticeBoardFrag();
        Bundle args = new Bundle();
        args.putParcelable("data",noticeBoardDetailData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!= null){
            detailData = getArguments().getParcelable("data");
        }
        // Without a detail there is nothing to show, so the host activity is finished instead of
        // leaving buttons that would act on missing data.
        if (detailData!= null) {
            itemsDataArrayList = detailData.getNoticeBoardUploadItemsDataArrayList();
        }else{
            ((BaseActivity) mContext).finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notice_pdflayout, container, false);
        btnView = view.findViewById(R.id.btnView);
        btnDownload = view.findViewById(R.id.btnDownload);
        if (detailData!= null) {
            // The download button is made visible only when the flag is exactly the string "1";
            // any other value leaves the visibility the layout gives it.
            if (detailData.getIsDownloadable().equals("1")){
                btnDownload.setVisibility(View.VISIBLE);
            }
        }
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, DocumentViewActivity.class);
                in.putExtra("title", detailData.getTitle());
                // Always opens the first upload item, together with the notice title and id; later
                // items in the list are not reachable from this screen.
                in.putExtra("filePath", itemsDataArrayList.get(0).getUrl());
                in.putExtra("noticeId", detailData.getId());
                startActivity(in);
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is checked on every tap; when it is missing the request goes out with
                // code 0, and permissionGranted resumes the download for that same code.
                if (((BaseActivity) mContext).checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    getDownloadFileUrl();

                } else {
                    ((BaseActivity) mContext).requestPermission(PDFTypeNoticeBoardFrag.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 0, "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                }
            }
        });

        return view;
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Code 0 is the only code this fragment requests, used by the download button.
        if (requestCode == 0){
            getDownloadFileUrl();
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        if (requestCode == 0){
            ((BaseActivity) mContext).showShortToast("Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int requestCode) {
        if (requestCode == 0){
            ((BaseActivity) mContext).showShortToast("Allow app to access photos, media and storage permissions ?\nGo to permission setting");
        }
    }

    /**
     * Builds the service request from the upload-detail reply: downloadPath is the file path the
     * parser stored as url, and the file name is the reply's name plus its ext, so fileName notes
     * with ext pdf gives notes.pdf.
     */
    private void startDownloadService(NoticeBoardUploadItems noticeBoardDetailData) {
        int index = noticeBoardDetailData.getUrl().lastIndexOf(".");
        String ext = noticeBoardDetailData.getUrl().substring(index, noticeBoardDetailData.getUrl().length());
        Intent intent = new Intent(mContext, NoticeBoardDownloadService.class);
        intent.putExtra("downloadPath", noticeBoardDetailData.getUrl());
        intent.putExtra("uploadFileName", noticeBoardDetailData.getUploadfileName() + "." + noticeBoardDetailData.getExt());
        mContext.startService(intent);
    }


    /**
     * Shows the progress dialog before the request, and each response callback below hides it
     * again. The tag must match the parser's upload-detail case, or the parser returns no data for
     * the reply.
     */
    private void getDownloadFileUrl() {
        ((BaseActivity) mContext).showProgressDialog(mContext);
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        noticeBoardManager.getUploadItemDetail("req_tag_get_upload_detail",itemsDataArrayList.get(0).getUploadId());
    }


    /**
     * On success the data is the NoticeBoardUploadItems built for this tag and the download
     * starts; on failure the reply goes to the activity's common error handling.
     */
    @Override
    public void onAPIResponse(AppData data, String apiTag) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgressDialog();
        }
        if (data != null && data.isSucceeded()) {
            switch (apiTag) {
                case "req_tag_get_upload_detail":
                    NoticeBoardUploadItems model = (NoticeBoardUploadItems) data.getData();
                    startDownloadService(model);
                    break;
            }
        } else {
            if (apiTag.equalsIgnoreCase("req_tag_get_upload_detail")) {
                if (mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).handleCommonErrors(data);
                }
            }
        }
    }

    /**
     * Server and parsing failures only close the progress dialog; no message is shown for them
     * here.
     */
    @Override
    public void onInternalServerError(String message, String apiTag) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgressDialog();
        }
    }

    @Override
    public void onAPIParsingException(JSONException exception, String apiTag) {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).hideProgressDialog();
        }
    }
}
