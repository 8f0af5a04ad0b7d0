/*
 * Shows one notice whose content is a list of images, and blocks screen capture while it is open.
 * onCreate reads noticeId and batchIds from the launching intent and requests the notice detail.
 * When the detail arrives, onAPIResponse sets the toolbar title and fills the RecyclerView through
 * ImageAdapter if the notice is image-type. It then requests the other notices of the same
 * category and subcategory; a non-empty result shows the floating button, which opens a bottom
 * sheet listing them. Tapping an image opens a full-screen viewer, and tapping the download icon
 * checks storage permission first, with selectedItem holding the tapped item until
 * permissionGranted can start the download service.
 */
package com.quavodor.school.modules.noticeboard.controller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.application.utilities.Utils;
import com.quavodor.school.application.widgets.FeedImageView;
import com.quavodor.school.modules.feed.controller.ImageViewerActivity;
import com.quavodor.school.modules.noticeboard.NoticeBoardDownloadService;
import com.quavodor.school.modules.noticeboard.fragments.NoticeBoardListFragment;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardManager;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.constant.NoticeBoardConstants;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardDetailData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardUploadItems;

import java.util.ArrayList;

import org.json.JSONException;

public class ImageTypeNoticeBoardActivity extends BaseActivity implements OnAPIResponseListener, BaseActivity.PermissionListener {
    private int noticeId;
    private Toolbar toolbar;
    private RecyclerView rvImage;
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    /**
     * Set only by the notice-detail response and null until then; the adapter's bindings and
     * startDownloadService read the header text, download flag and content type from it.
     */
    NoticeBoardDetailData detailData;
    private FloatingActionButton askFabButton;
    /**
     * Assigned only when the category/subcategory response holds at least one notice, so it is
     * non-null whenever the floating button is visible.
     */
    private ArrayList<NoticeBoardData> noticeList;
    /**
     * Overwritten by the intent extra in onCreate, which is null if the launcher did not supply
     * it; it is forwarded to the related-list request and to the bottom sheet.
     */
    private String batchIds = "";
    /**
     * The upload item whose download icon was tapped, kept while the permission dialog is open so
     * permissionGranted knows what to download; startDownloadService clears it.
     */
    private NoticeBoardUploadItems selectedItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.notice_imagelayout);
        // FLAG_SECURE prevents capturing screenshots or video
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
        imageLoader = QuavodorApplication.getInstance().getImageLoader();
        rvImage = (RecyclerView) findViewById(R.id.rvImage);
        askFabButton = (com.google.android.material.floatingactionbutton.FloatingActionButton) findViewById(R.id.askFabButton);
        // Stays hidden until the related-notice list comes back non-empty.
        askFabButton.hide();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        // A missing extra gives notice id 0.
        noticeId = getIntent().getIntExtra("noticeId", 0);
        batchIds = getIntent().getStringExtra("batchIds");
        // Only the detail request starts here; the related-list request needs the category and
        // subcategory IDs, so it is chained from the detail response.
        getNoticeDetail();
        askFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that arrive before the notice detail has loaded.
                if (detailData != null) {
                    NoticeBoardListFragment bottomSheetFragment = NoticeBoardListFragment.newInstance(detailData.getSubCategoryName(), noticeList, batchIds);
                    bottomSheetFragment.show(getSupportFragmentManager(),"bottomSheetDialog");
                }

            }
        });
    }

    /**
     * Shows the progress dialog; onAPIResponse hides it when the response tagged
     * "req_tag_get_notice_detail" arrives.
     */
    private void getNoticeDetail() {
        showProgressDialog(this);
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        noticeBoardManager.getNoticeBoardDetail("req_tag_get_notice_detail", noticeId);
    }

    private void getCatSubcatNoticeList(String categoryId, String subCategoryId) {
        showProgressDialog(this);
        NoticeBoardManager customNoticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        // When the manager returns false, the dialog is hidden here at once instead of waiting for
        // a response callback.
        if (!customNoticeBoardManager.getCatSubcatNoticeList("req_tag_get_cat_subcat_notice_list", batchIds, categoryId, subCategoryId)) {
            hideProgressDialog();
        }
    }

    @Override
    protected void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onAPIResponse(AppData appData, String apiTag) {
        // Every response hides the dialog, whichever request it answers.
        hideProgressDialog();
        ArrayList<NoticeBoardUploadItems> noticeBoardUploadItemsDataArrayList = null;

        if (appData != null && appData.isSucceeded()) {
            switch (apiTag) {
                case "req_tag_get_cat_subcat_notice_list":
                    ArrayList<NoticeBoardData> noticeBoardList = (ArrayList<NoticeBoardData>) appData.getData();
                    // A null or empty list leaves noticeList and the hidden button unchanged.
                    if (noticeBoardList != null && noticeBoardList.size() > 0) {
                        noticeList = noticeBoardList;
                        askFabButton.show();
                    }
                    break;
                case "req_tag_get_notice_detail":
                    detailData = (NoticeBoardDetailData) appData.getData();
                    if (detailData != null) {
                        toolbar.setTitle(detailData.getTitle());
                        // Starts the second request with this notice's category and subcategory
                        // IDs; it shows the progress dialog again.
                        getCatSubcatNoticeList(detailData.getCatId(), detailData.getSubCatId());
                        noticeBoardUploadItemsDataArrayList = detailData.getNoticeBoardUploadItemsDataArrayList();
                        // The adapter is attached only when there is at least one upload item and
                        // the content type is image; otherwise the title is still set but the list
                        // stays empty.
                        if (noticeBoardUploadItemsDataArrayList != null && noticeBoardUploadItemsDataArrayList.size() > 0 && detailData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_IMAGE) {
                            ImageAdapter imageAdapter = new ImageAdapter(ImageTypeNoticeBoardActivity.this, detailData.getNoticeBoardUploadItemsDataArrayList());
                            rvImage.setLayoutManager(new LinearLayoutManager(this));
                            rvImage.setAdapter(imageAdapter);
                        }
                    }
                    break;
            }
        } else if (apiTag.equalsIgnoreCase("req_tag_get_notice_detail")) {
            handleCommonErrors(appData);
        }
    }

    @Override
    public void onInternalServerError(String message, String apiTag) {
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException e, String apiTag) {
        // Parse failures likewise only dismiss the dialog.
        hideProgressDialog();
    }

    // Request code 0 is the storage permission request made for downloads
    @Override
    public void permissionGranted(int fromWhere) {
        getIntent().getExtras();
        switch (fromWhere) {
            case 0:
                // Relies on selectedItem having been stored by the download icon's click handler
                // before it asked for permission.
                startDownloadService(selectedItem);
                break;
        }
    }

    @Override
    public void permissionDenied(int fromWhere) {
        // Only request code 0, the download permission, shows a message; other codes are ignored.
        switch (fromWhere) {
            case 0:
                showShortToast("Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                break;
        }
    }

    @Override
    public void permissionDeniedAndToldToNeverAsk(int fromWhere) {
        switch (fromWhere) {
            case 0:
                showShortToast("Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                break;
        }
    }

    /**
     * Declared as an inner class so its bindings can read the activity's detailData, imageLoader
     * and selectedItem directly.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        ArrayList<NoticeBoardUploadItems> itemsDataArrayList;

        public ImageAdapter(Context context, ArrayList<NoticeBoardUploadItems> itemsDataArrayList) {
            this.mContext = context;
            this.itemsDataArrayList = itemsDataArrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowItem = LayoutInflater.from(mContext).inflate(R.layout.notice_image_adapter_view, parent, false);
            return new ImageViewHolder(rowItem);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final NoticeBoardUploadItems items = itemsDataArrayList.get(position);
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            // Only the first row carries the notice header, so the category, title and description
            // appear once above the images. Other rows set these views to GONE, because a recycled
            // holder may still have them visible from position 0.
            if (position == 0) {
                imageViewHolder.tvCategory.setVisibility(View.VISIBLE);
                imageViewHolder.tvTitle.setVisibility(View.VISIBLE);
                imageViewHolder.tvShortDesc.setVisibility(View.VISIBLE);
                // Header text is built as "<category> - <subcategory>".
                imageViewHolder.tvCategory.setText(detailData.getCategoryName() + " - " + detailData.getSubCategoryName());
                imageViewHolder.tvTitle.setText(detailData.getTitle());
                imageViewHolder.tvShortDesc.setText(detailData.getShortDescription());
            } else {
                imageViewHolder.tvCategory.setVisibility(View.GONE);
                imageViewHolder.tvTitle.setVisibility(View.GONE);
                imageViewHolder.tvShortDesc.setVisibility(View.GONE);
            }
            // Turns the pixel dimension back into dp by dividing by screen density; for example,
            // 384 px at density 2.0 gives 192, which Utils then converts to pixels for the image's
            // maximum height.
            float maxHeightDp = getResources().getDimension(R.dimen.mn_192dp)
                    / getResources().getDisplayMetrics().density;

            imageViewHolder.questionImage.applyCustomMaxHeight(Utils.convertDpToPixel(maxHeightDp, ImageTypeNoticeBoardActivity.this));
            imageViewHolder.questionImage.setScaleType(ImageView.ScaleType.CENTER);
            // Loads the image through the shared Volley ImageLoader that the application provides.
            imageViewHolder.questionImage.setImageUrl(items.getUrl(), imageLoader);
            imageViewHolder.questionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The viewer gets a one-element URL list and a flag asking it to block
                    // screenshots too, matching this screen's FLAG_SECURE.
                    Bundle extra = new Bundle();
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(items.getUrl());
                    extra.putBoolean("disableScreenshot", true);
                    extra.putStringArrayList("imageUrls", imageUrls);
                    Intent intent = new Intent(mContext, ImageViewerActivity.class);
                    intent.putExtras(extra);
                    startActivity(intent);
                }
            });
            // The download icon is made visible only when the notice's downloadable flag is the
            // string "1".
            if (detailData.getIsDownloadable().equals("1")) {
                imageViewHolder.ivDownloadIcon.setVisibility(View.VISIBLE);
            }
            imageViewHolder.ivDownloadIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Stored before the permission check so the asynchronous permission callback
                    // can find the item.
                    selectedItem = items;
                    if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Request code 0 matches case 0 in permissionGranted, permissionDenied and
                        // permissionDeniedAndToldToNeverAsk.
                        requestPermission(ImageTypeNoticeBoardActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 0,
                                "Allow app to access photos, media and storage permissions ?\nGo to permission setting");
                    } else {
                        startDownloadService(items);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemsDataArrayList.size();
        }

        /**
         * Holds the row's views, looked up once when the holder is created instead of on every
         * bind.
         */
        private class ImageViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private TextView tvShortDesc;
            private TextView tvCategory;
            private FeedImageView questionImage;
            private ImageView ivDownloadIcon;

            public ImageViewHolder(View itemView) {
                super(itemView);
                questionImage = (FeedImageView) itemView.findViewById(R.id.questionImage);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvShortDesc = (TextView) itemView.findViewById(R.id.tvShortDesc);
                tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
                ivDownloadIcon = (ImageView) itemView.findViewById(R.id.ivDownloadIcon);
            }
        }
    }

    /**
     * Clears selectedItem, then sends the service the item URL and, for image notices, a file name
     * made from the item's upload name plus the URL's extension.
     */
    private void startDownloadService(NoticeBoardUploadItems items) {
        selectedItem = null;
        String url = items.getUrl();
        // Takes everything from the last '.' to the end, so "…/files/photo.jpg" yields ".jpg". The
        // URL must contain a dot, since substring with index -1 throws.
        String uploadFileName= url.substring(url.lastIndexOf("."), url.length());
        Intent downloadService = new Intent(this, NoticeBoardDownloadService.class);
        downloadService.putExtra("downloadPath", url);
        // Non-image notices get only the download path, without a file name extra.
        if (detailData.getContentType()==NoticeBoardConstants.CONTENT_TYPE_IMAGE){
            downloadService.putExtra("uploadFileName", items.getUploadfileName()+uploadFileName);
        }
        startService(downloadService);
    }
}
