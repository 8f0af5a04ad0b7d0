/*
 * Shows one page of a PDF as a bitmap, with one fragment for each page index. All instances share
 * one static PdfRenderer set by init, and each instance keeps its own index in its arguments. A
 * page is drawn when the fragment becomes visible and its view exists, or when the view is created
 * while the fragment is already visible. The open page is closed when the fragment is hidden.
 * renderPdfPage shows the spinner, showPage opens and draws the page, and updateUI swaps the
 * spinner for the image.
 */
package com.quavodor.school.modules.noticeboard.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.utils.CommonUtils;

public class DocumentViewFragment extends Fragment {
    private int index;
    /**
     * Stays open from showPage until closePage. PdfRenderer allows only one open page at a time,
     * so closing it here lets another fragment that shares the renderer open its own page.
     */
    public PdfRenderer.Page currentPage;
    private ImageView pdf_image;
    private ProgressBar progressBar;
    private Activity context;
    /**
     * Static, so each call to init replaces the renderer for every instance, including instances
     * already created.
     */
    static PdfRenderer pdfRend;

    public static DocumentViewFragment init(int index, PdfRenderer pdfRend) {
        DocumentViewFragment pageView = new DocumentViewFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        pageView.setArguments(args);
        DocumentViewFragment.pdfRend = pdfRend;
        return pageView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws.
        this.context = (Activity)context;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView runs, the view is null and index has not been read yet, so rendering
        // is left to onCreateView. Hiding the fragment always releases the page.
        if(isVisibleToUser){
            if(getView() != null)
                renderPdfPage(index);
        }else{
            closePage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notice_content_layout, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(getActivity(),progressBar);
        pdf_image = v.findViewById(R.id.pdf_image);
        // Read before the render call below, because renderPdfPage is given this value.
        index = getArguments().getInt("index");
        if(getUserVisibleHint())
            renderPdfPage(index);
        return v;
    }

    public void showProgress(final boolean visibilty){
        Activity activity = getActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visibilty){
                        progressBar.setVisibility(View.VISIBLE);
                        pdf_image.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        pdf_image.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    private void updateUI(Bitmap bitmap) {
        if(bitmap != null){


            showProgress(false);
            pdf_image.setImageBitmap(bitmap);
        }
    }
    public void renderPdfPage(final int index){

        // The spinner covers the image until updateUI receives a bitmap. If showPage returns early
        // or fails, the spinner stays up.
        showProgress(true);
        QuavodorApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPage(index);
            }
        });
    }
    public void closePage(){
        if(currentPage != null) {
            currentPage.close();
            currentPage = null;
        }
    }
    private void showPage(int index) {

        try {
            if (null != pdfRend) {

                // Checking if a particular page lies in the range of number of pages in the document.
                if (pdfRend.getPageCount() <= index) {
                    // For example, with 5 pages, index 5 returns here and leaves the spinner
                    // showing, while index 4 opens the last page.
                    return;
                }
                // Kept in currentPage so that closePage can release it when the fragment is
                // hidden. The bitmap below is sized to the page's width and height, so one pixel
                // is drawn per unit of page size.
                currentPage = pdfRend.openPage(index);

                // Creating a bitmap using the width and height of the pdf page to render the pdf content in it.
                Bitmap bmp = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(),
                        Bitmap.Config.ARGB_8888);

                // Rendering with default parameters
                currentPage.render(bmp, null, null,
                        PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                // updateUI does nothing for a null bitmap, so the spinner would stay visible.
                updateUI(bmp);
            }
        }catch (Exception e){
            // Any exception is only printed. The page may remain open, and the spinner stays
            // visible.
            e.printStackTrace();

        }
    }
}
