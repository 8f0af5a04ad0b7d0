/*
 * Loads one notice by the id passed in the launching intent and shows its category, title and
 * short description, plus either an attached document fragment or a clickable link, depending on
 * content type. The detail request goes out from onCreate. When its response reaches
 * onAPIResponse, the activity fills the views and fires a second request for the other notices in
 * the same category and subcategory. Both responses come back through the same listener and are
 * told apart by request tag. The floating button stays hidden until that second request returns a
 * non-empty list, and then opens a bottom sheet with that list.
 */
package com.quavodor.school.modules.noticeboard.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.noticeboard.fragments.NoticeBoardListFragment;
import com.quavodor.school.modules.noticeboard.fragments.PDFTypeNoticeBoardFrag;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardManager;
import com.quavodor.school.modules.noticeboard.model.NoticeBoardParser;
import com.quavodor.school.modules.noticeboard.model.constant.NoticeBoardConstants;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardDetailData;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardUploadItems;

import java.util.ArrayList;

import org.json.JSONException;

public class NoticeBoardDetailActivity extends BaseActivity implements OnAPIResponseListener {

    private TextView tvTitle, tvShortDesc, tvLink, tvCategory;
    private FloatingActionButton askFabButton;
    private int noticeId;
    /**
     * Notices sharing this notice's category and subcategory; it stays null until the list request
     * returns at least one item.
     */
    private ArrayList<NoticeBoardData> noticeList;
    /**
     * Parsed result of the detail request; it is null until that response arrives, which is why
     * the button's click handler checks it.
     */
    NoticeBoardDetailData detailData;
    private Toolbar toolbar;
    /**
     * Read from the intent and forwarded both to the list request and to the bottom sheet;
     * getStringExtra gives null when the extra is absent, replacing this empty default.
     */
    private String batchIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.notice_board_detail_card);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        askFabButton = (FloatingActionButton) findViewById(R.id.askFabButton);
        // Hidden until the related-notice list arrives non-empty.
        askFabButton.hide();
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvShortDesc = (TextView) findViewById(R.id.tvShortDesc);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvLink = (TextView) findViewById(R.id.tvLink);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        // Falls back to 0 when the intent carries no id.
        noticeId = getIntent().getIntExtra("noticeId", 0);
        batchIds = getIntent().getStringExtra("batchIds");
        getNoticeDetail();

        askFabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard covers taps before the detail has loaded; noticeList is handed over as
                // it stands.
                if (detailData != null)
                    NoticeBoardListFragment.newInstance(detailData.getSubCategoryName(), noticeList, batchIds).show(getSupportFragmentManager(), "bottomSheetDialog");
            }
        });
    }


    private void getNoticeDetail() {
        // The dialog opened here is dismissed by whichever listener callback answers the request.
        showProgressDialog(this);
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        noticeBoardManager.getNoticeBoardDetail("req_tag_get_notice_detail", noticeId);
    }

    private void getCatSubcatNoticeList(String catId, String subCatId) {
        showProgressDialog(this);
        NoticeBoardManager noticeBoardManager = new NoticeBoardManager(new NoticeBoardParser(), this);
        boolean isRequestfired = noticeBoardManager.getCatSubcatNoticeList("req_tag_get_cat_subcat_notice_list", batchIds, catId, subCatId);
        // When the manager reports the request was not fired, the dialog is hidden here rather
        // than left waiting for a response.
        if (!isRequestfired) {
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
    public void onAPIResponse(AppData result, String requestTag) {
        // Hidden first for either tag; the detail branch can show it again by starting the list
        // request.
        hideProgressDialog();
        if (result != null && result.isSucceeded()) {
            switch (requestTag) {
                case "req_tag_get_notice_detail":
                    detailData = (NoticeBoardDetailData) result.getData();
                    if (detailData != null) {
                        toolbar.setTitle(detailData.getTitle());
                        // The list request is chained off the detail; errors for it are not passed
                        // to handleCommonErrors, which only runs for the detail tag.
                        getCatSubcatNoticeList(detailData.getCatId(), detailData.getSubCatId());
                        tvCategory.setVisibility(View.VISIBLE);
                        tvTitle.setVisibility(View.VISIBLE);
                        tvShortDesc.setVisibility(View.VISIBLE);
                        // Category and subcategory names are joined with a dash, so "Sports" and
                        // "Football" give "Sports - Football".
                        tvCategory.setText(detailData.getCategoryName() + " - " + detailData.getSubCategoryName());
                        tvTitle.setText(detailData.getTitle());
                        tvShortDesc.setText(detailData.getShortDescription());
                        ArrayList<NoticeBoardUploadItems> itemsList = detailData.getNoticeBoardUploadItemsDataArrayList();

                        // Without upload items only the text fields are shown, whatever the
                        // content type.
                        if (itemsList != null && itemsList.size() > 0) {
                            // content types 1 and 3 are shown in the document fragment, 5 is a link
                            if (detailData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_PDF || detailData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_DOC) {
                                PDFTypeNoticeBoardFrag fragment = PDFTypeNoticeBoardFrag.newInstance(detailData);
                                // The fragment is added into the llAddView container, so each
                                // successful detail response adds one more.
                                getSupportFragmentManager().beginTransaction().add(R.id.llAddView, fragment).commit();
                            } else if (detailData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_YOU_WEBURL) {
                                tvLink.setVisibility(View.VISIBLE);
                                // Only the first upload item's URL is used.
                                String url = itemsList.get(0).getUrl();
                                Spannable spannableString = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(url));
                                try {
                                    // The span range uses the raw URL's length while the text is
                                    // the HTML-rendered form; if rendering makes it shorter,
                                    // setSpan throws, the catch logs it, and the text is set
                                    // without a click span.
                                    spannableString.setSpan(new MyClickableSpan(url), 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tvLink.setText(spannableString);
                                // LinkMovementMethod is what routes taps on the TextView to the
                                // ClickableSpan.
                                tvLink.setMovementMethod(LinkMovementMethod.getInstance());
                            }

                        }

                    }

                    break;

                case "req_tag_get_cat_subcat_notice_list":
                    // An empty or null list leaves noticeList unchanged and the button hidden.
                    ArrayList<NoticeBoardData> catSubCatList = (ArrayList<NoticeBoardData>) result.getData();
                    if (catSubCatList != null && catSubCatList.size() > 0) {
                        noticeList = catSubCatList;
                        askFabButton.show();
                    }
                    break;
            }

        } else {
            if (requestTag.equalsIgnoreCase("req_tag_get_notice_detail"))
                handleCommonErrors(result);
        }
    }

    @Override
    public void onInternalServerError(String requestTag, String errorMessage) {

        // Server and parse errors only dismiss the dialog, leaving the views as they were.
        hideProgressDialog();
    }

    @Override
    public void onAPIParsingException(JSONException exception, String requestTag) {
        hideProgressDialog();

    }


    /**
     * Link span that opens its URL in a Custom Tab instead of the default link handling, drawn as
     * blue underlined text.
     */
    class MyClickableSpan extends ClickableSpan {
        String url;

        public MyClickableSpan(String url) {
            this.url = url;
        }

        public void onClick(View tv) {
            openCustomTabs(url, NoticeBoardDetailActivity.this);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);
        }


        /**
         * Builds a Custom Tab with the page title hidden, the URL bar hiding on scroll, the app's
         * dark primary colour on the toolbar and the back arrow as the close button.
         */
        private void openCustomTabs(final String url, final Context context) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

            builder.setShowTitle(false);
            builder.enableUrlBarHiding();
            // modify toolbar color
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.color_primary_dark));

            // add icon for up navigation/close
            builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_back));

            CustomTabsIntent customTabsIntent = builder.build();

            // fall back to a plain view intent if the custom tab can't be launched
            try {
                // If launching throws, the same URL is retried as a plain ACTION_VIEW intent
                // started from the enclosing activity.
                customTabsIntent.launchUrl(context, Uri.parse(url));
            } catch (Exception e) {
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(launchIntent);
            }
        }
    }

}
