/*
 * Shows the worksheet for one chapter topic inside a pager and lets the user download it and open
 * its question or answer PDF. When the page becomes visible, it gets the worksheet details in one
 * of two ways: offline users get a blank WorksheetData, and other users get the result of a
 * ContentManager request that arrives in onAPIResponse. setWorksheetData then resolves the storage
 * root into sdCardPath and shows either the download panel or the view panel, depending on whether
 * the file exists under sdCardPath/worksheet/. A download goes through FileDownloaderService, and
 * its completion comes back through a FileDownloadReceiver that is registered only while the page
 * is visible. onDownloadCompleted unzips the file, and the show buttons look inside the extracted
 * folder. onAttach and onCreateView must both have run before setUserVisibleHint does any work.
 */
package com.quavodor.school.modules.junior.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.download.FileDownloaderService;
import com.quavodor.school.application.downloader.FileDownloadReceiver;
import com.quavodor.school.application.downloader.data.UnzipFilesUtils;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.account.model.data.SubjectData;
import com.quavodor.school.modules.account.model.manager.AccountManager;
import com.quavodor.school.modules.challenge.controller.widgets.CustomButton;
import com.quavodor.school.modules.content.controller.activities.ChapterFeaturesActivity;
import com.quavodor.school.modules.content.model.data.ChapterSlosData;
import com.quavodor.school.modules.content.model.manager.ContentManager;
import com.quavodor.school.modules.content.model.parser.ContentParser;
import com.quavodor.school.modules.junior.model.WorksheetData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class JuniorWorkSheetFragment extends Fragment implements
        OnAPIResponseListener, FileDownloadReceiver.FileDownloaderListener {
    private String subjectId;
    private int position;
    private Context mcontext;
    private Button btnDownload;
    private CustomButton showAns, showQues;
    private String sdCardPath;
    private WorksheetData worksheetData;
    /**
     * Set while the page is visible and registered on the activity, and cleared when it is hidden,
     * so download broadcasts reach only the visible page.
     */
    FileDownloadReceiver fileDownloadReceiver;
    private TextView tv_progress;
    private ProgressBar progressBar;
    private LinearLayout llProgressContainer;
    private ScrollView llViewDownloaded;
    /**
     * Starts as the argument value and is then replaced by the host activity's selected topic each
     * time the page loads, so it records which topic is currently shown.
     */
    private String topicId;
    private String textbookId;
    private String chapterId;
    /**
     * Forces the first visible load even when the selected topic already equals topicId; it is
     * cleared after that load.
     */
    private boolean firstTime = true;

    public JuniorWorkSheetFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys, including "textbookID" and "chapter1d", must match the ones read in
     * onCreate exactly, or the ids arrive as null.
     */
    public static JuniorWorkSheetFragment newInstance(final String subjectId, final String sloId, final int position, final String textbookId, final String chapterId) {
        JuniorWorkSheetFragment fragment = new JuniorWorkSheetFragment();
        Bundle args = new Bundle();
        args.putString("subjectId", subjectId);
        args.putString("topicId", sloId);
        args.putInt("position", position);
        args.putString("textbookID", textbookId);
        args.putString("chapter1d", chapterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subjectId = getArguments().getString("subjectId");
            topicId = getArguments().getString("topicId");
            position = getArguments().getInt("position");
            textbookId = getArguments().getString("textbookID");
            chapterId = getArguments().getString("chapter1d");
        }
    }


    /**
     * The pager can call this before the views exist, so it returns early until onAttach and
     * onCreateView have both run, and onCreateView calls it again. A load happens on the first
     * visible call, or when the host ChapterFeaturesActivity reports a selected topic other than
     * topicId. The cast means the host must be that activity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mcontext == null || llProgressContainer == null)
            return;
        if ((isVisibleToUser && firstTime) ||
                (isVisibleToUser && mcontext != null && !((ChapterFeaturesActivity) mcontext).getSelectedTopiId().equals(topicId))) {
            firstTime = false;
            topicId = ((ChapterFeaturesActivity) mcontext).getSelectedTopiId();
            llProgressContainer.setVisibility(View.GONE);
            llViewDownloaded.setVisibility(View.GONE);
            ((BaseActivity) getActivity()).showProgressDialog(mcontext);
            // Offline users get a worksheet with an empty file name. The later path checks then
            // reduce to sdCardPath/worksheet/ itself, so the view panel shows whenever that folder
            // exists in the study material directory.
            if (OfflineUtils.validateUser()) {
                worksheetData = new WorksheetData();
                worksheetData.setFileName("");
                worksheetData.setFilepath("");
                worksheetData.setFileUrl("");
                setWorksheetData();
                ((BaseActivity) getActivity()).hideProgressDialog();
            } else {
                ContentManager contentManager = new ContentManager(new ContentParser(), this);
                // The reply comes to onAPIResponse, onInternalServerError or onAPIParsingException
                // under this request tag, and each of them hides the progress dialog.
                contentManager.getDownloadTopicUrl("req_tag_get_junior_worksheet", subjectId, textbookId, chapterId, topicId, OfflineUtils.getOfflineParamsQueryString(subjectId, textbookId, chapterId, topicId));
            }
        }
        // Registration follows visibility on every call, not only on loads: becoming visible
        // registers a new receiver and becoming hidden unregisters the current one.
        if (isVisibleToUser) {
            fileDownloadReceiver = new FileDownloadReceiver(this);
            getActivity().registerReceiver(fileDownloadReceiver, new IntentFilter("com.quavodor.FILE_DOWNLOAD_RECEIVER"));
        } else if (fileDownloadReceiver != null) {
            getActivity().unregisterReceiver(fileDownloadReceiver);
            fileDownloadReceiver = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_junior_work_sheet,
                container, false);
        ViewGroup initFrame = rootView.findViewById(R.id.rlMain);
        // The root frame is tagged with this fragment, and its first child with a position label,
        // for example "fragment:3" for position 3.
        initFrame.setTag(this);
        initFrame.getChildAt(0).setTag("fragment:" + position);
        btnDownload = rootView.findViewById(R.id.btnDownload);
        tv_progress = rootView.findViewById(R.id.tv_progress);
        showQues = rootView.findViewById(R.id.showQues);
        showAns = rootView.findViewById(R.id.showAns);
        progressBar = rootView.findViewById(R.id.progressBar);
        llViewDownloaded = rootView.findViewById(R.id.llViewDownloaded);
        llProgressContainer = rootView.findViewById(R.id.llProgressContainer);


        // Download starts the indeterminate bar right away, because the empty progress callbacks
        // never update it, and records an analytics event for the topic.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                tv_progress.setText("Downloading worksheet...");
                progressBar.setIndeterminate(true);
                downloadWorksheet();
                trackWebEngageEvent();
            }
        });

        showQues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDownloadedfile(true, false);
            }
        });
        showAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDownloadedfile(false, true);
            }
        });

        // Covers the case where the page was already visible before its views existed, since the
        // earlier setUserVisibleHint call returned early on a null llProgressContainer.
        if (firstTime && getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return rootView;
    }

    private void initializeView(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAPIResponse(AppData appData, String requestTag) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() == null)
            return;
        ((BaseActivity) getActivity()).hideProgressDialog();
        if (appData != null && appData.isSucceeded()) {
            switch (requestTag) {
                case "req_tag_get_junior_worksheet":
                    worksheetData = (WorksheetData) appData.getData();
                    setWorksheetData();
                    break;
                default:
                    break;
            }
        } else {
            ((BaseActivity) getActivity()).handleCommonErrors(appData);
        }

    }

    /**
     * The storage root must be resolved before the existence check, because every worksheet path
     * is built from sdCardPath.
     */
    private void setWorksheetData() {
        initSdCard();
        if (isWorksheetDownloaded()) {
            llProgressContainer.setVisibility(View.GONE);
            llViewDownloaded.setVisibility(View.VISIBLE);
        } else {
            llProgressContainer.setVisibility(View.VISIBLE);
            llViewDownloaded.setVisibility(View.GONE);
        }
    }

    /**
     * Offline users get the study material directory built from the profile's board and grade and
     * the parsed ids, where an id that does not parse becomes 0. That directory is used only if it
     * already exists. Other users get the app's external files directory. If no directory is found
     * and sdCardPath was never set, the user sees a toast and the host activity is finished. An
     * earlier sdCardPath value is kept if one exists.
     */
    private void initSdCard() {
        File externalCacheDir = null;
        if(OfflineUtils.validateUser()){
            int boardId = QuavodorApplication.getInstance().getNewProfileData().getBoardId();
            int gradeId = QuavodorApplication.getInstance().getNewProfileData().getGradeId();
            String studyMaterialDirPath = FileManager.getInstance().getStudyMaterialDirPath(boardId, gradeId,
                    Utils.parseInt(subjectId, 0), Utils.parseInt(textbookId, 0), Utils.parseInt(chapterId, 0), Utils.parseInt(topicId, 0));
            if(!TextUtils.isEmpty(studyMaterialDirPath) && new File(studyMaterialDirPath).exists()){
                externalCacheDir  = new File(studyMaterialDirPath);
            }
        }else {
            externalCacheDir = ((BaseActivity) getActivity()).getExternalFilesDir(null);
        }
        if(externalCacheDir != null){
            sdCardPath = externalCacheDir.getAbsolutePath();
        }
        if (sdCardPath == null) {
            ((BaseActivity) getActivity()).showLongToast("Something went wrong, check sd card");
            ((BaseActivity) getActivity()).finish();
        }

    }

    /**
     * mkdir creates only the last folder, so sdCardPath itself must already exist. The file is
     * saved as sdCardPath/worksheet/<fileName>, and the result arrives through the registered
     * receiver.
     */
    private void downloadWorksheet() {
        File outputDir = new File(sdCardPath + "/worksheet/");
        boolean direxists = outputDir.exists();
        if (!direxists) {
            direxists = outputDir.mkdir();
        }
        if (direxists) {
            FileDownloaderService.downloadFile(getActivity(), worksheetData.getFileUrl(), sdCardPath + "/worksheet/" + worksheetData.getFileName(), "worksheet download");
        }
    }

    /**
     * Only the downloaded zip is checked, not the extracted folder. A failed extraction deletes
     * the zip so that this check returns false and the download panel comes back.
     */
    private boolean isWorksheetDownloaded() {
        boolean direxists = new File(sdCardPath + "/worksheet/").exists();
        if (!direxists) {
            return false;
        }
        if (direxists) {
            boolean isZipFileDownloaded = false;
            File file = new File(sdCardPath + "/worksheet/" + worksheetData.getFileName());
            isZipFileDownloaded = file.exists();
            if (isZipFileDownloaded)
                return true;
        }
        return false;
    }

    @Override
    public void onInternalServerError(String errMsg, String requestTag) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(errMsg);
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    @Override
    public void onAPIParsingException(JSONException jsone, String requestTag) {
        progressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLongToast(jsone.getMessage());
            ((BaseActivity) getActivity()).hideProgressDialog();
        }
    }

    /**
     * Left empty, so the bar stays in the indeterminate state set by the download click.
     */
    @Override
    public void onPreparingDownload(long currentSize, long totalSize) {

    }

    @Override
    public void onProgress(long currentSize, long totalSize, String percentDownload) {
    }


    /**
     * The view panel is shown before extraction, and unzipFile switches back to the download panel
     * if extraction throws.
     */
    @Override
    public void onDownloadCompleted(String filePath) {
        tv_progress.setText("Completed");
        progressBar.setVisibility(View.GONE);
        llProgressContainer.setVisibility(View.GONE);
        llViewDownloaded.setVisibility(View.VISIBLE);
        unzipFile(filePath);
    }

    private String moveFiles(String srcFilePath, String fileName) {
        return CUtils.getInstance().dMf1(srcFilePath, fileName);
    }

    /**
     * The folder is the file name without ".zip", so "ws12.zip" gives sdCardPath/worksheet/ws12.
     * Offline users read sdCardPath/worksheet directly. The first file in listFiles order whose
     * name matches is chosen, and that order is not guaranteed. For offline users the chosen path
     * is replaced by the path that moveFiles returns.
     */
    private void openDownloadedfile(boolean isQuestion, boolean isAnswer) {
        String fileName = worksheetData.getFileName().replace(".zip", "");
        if(OfflineUtils.validateUser()){
            fileName = "";
        }
        String pdfFilePath = sdCardPath + "/worksheet/" + fileName;
        File[] fileList = new File(pdfFilePath).listFiles();
        // listFiles returns null when the folder is missing or unreadable; an empty array skips
        // the loop.
        if (fileList == null)
            fileList = new File[0];

        //check all file one by one by for-each loop
        for (File file : fileList) {
            if (file.isFile()) {
                // Matching ignores case and checks substrings, so "Worksheet_Answers.pdf" counts
                // as an answer file. Only the branch for the flag that was passed in can match.
                if (isQuestion && file.getName().toLowerCase().contains("question")) {
                    pdfFilePath = file.getAbsolutePath();
                    if (OfflineUtils.validateUser()) {
                        pdfFilePath = moveFiles(file.getPath(), file.getName());
                    }
                    break;
                } else if (isAnswer && (file.getName().toLowerCase().contains("solution") || file.getName().toLowerCase().contains("answer"))) {
                    pdfFilePath = file.getAbsolutePath();
                    if (OfflineUtils.validateUser()) {
                        pdfFilePath = moveFiles(file.getPath(), file.getName());
                    }
                    break;
                }


            }
        }


        File pdfFile = new File(pdfFilePath);
        if (pdfFile.exists()) {
            // The authority string must match the FileProvider declared in the app manifest. The
            // read grant lets the external viewer open the content URI, and NO_HISTORY keeps the
            // viewer out of the back stack.
            Uri path = FileProvider.getUriForFile(mcontext, "com.quavodor.school.provider", pdfFile);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            pdfIntent.setDataAndType(path, "application/pdf");
            try {
                startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No PDF Viewer Installed", Toast.LENGTH_SHORT).show();

            }
        }

    }


    /**
     * The zip is extracted into sdCardPath/worksheet/<name without .zip>, the folder that
     * openDownloadedfile searches. Any exception deletes the zip and shows the download panel
     * again so the user can retry.
     */
    private void unzipFile(String zipFilePath) {
        String foldername = worksheetData.getFileName().replace(".zip", "");
        tv_progress.setText("completed");
        try {
            UnzipFilesUtils.extractZipFiles(zipFilePath, sdCardPath + "/worksheet/" + foldername);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e("Unzip", e.getMessage());
            new File(zipFilePath).delete();
            llViewDownloaded.setVisibility(View.GONE);
            llProgressContainer.setVisibility(View.VISIBLE);
            tv_progress.setText("Extraction failed");
        }
    }

    @Override
    public void onError(String errorMsg) {
        // The panel that was visible stays as it is; only the message changes and the bar hides.
        tv_progress.setText(errorMsg);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The event is sent only when the topic has SLO data, and the topic name comes from the first
     * entry. subjectId is parsed with Integer.parseInt here, so it must be numeric, unlike the
     * Utils.parseInt calls that default to 0. The subject fields are added only if a matching
     * subject is in the application's list.
     */
    private void trackWebEngageEvent() {
        AccountManager am = new AccountManager();
        ArrayList<ChapterSlosData> chapterSloList = am.getSloByChapterId(Utils.parseInt(chapterId, 0), Utils.parseInt(topicId, 0));
        if (chapterSloList != null && !chapterSloList.isEmpty()) {

            Map<String, Object> attributes = new HashMap<>();
            attributes.put("CourseId", QuavodorApplication.getInstance().getCourseId());
            attributes.put("Course_Name", new AccountManager().getCourseNameById(QuavodorApplication.getInstance().getCourseId()));
            attributes.put("Grade_Id", QuavodorApplication.getInstance().getNewProfileData().getGradeId());
            for (SubjectData subjectData : QuavodorApplication.getInstance().getSubjectDataList()) {
                if (subjectData.getSubjectId() == Integer.parseInt(subjectId)) {
                    attributes.put("SubjectId", subjectData.getSubjectId());
                    attributes.put("SubjectName", subjectData.getName());
                    break;
                }
            }

            attributes.put("Slo ID", Utils.parseInt(topicId, 0));
            attributes.put("Topic Name", chapterSloList.get(0).getSloName());
            Utils.trackWebEngageEvent("Download Worksheet", attributes);
        }
    }
}
