/*
 * Feeds a pager one DocumentViewFragment per page of a PDF. The page count comes from the shared
 * PdfRenderer, and getItem creates the fragment for a page index, handing it that same renderer.
 * The documentViewFragment field holds only the most recently created fragment.
 */
package com.quavodor.school.modules.noticeboard.adapters;

import android.graphics.pdf.PdfRenderer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quavodor.school.modules.noticeboard.fragments.DocumentViewFragment;

public class DocumentViewFragmentPagerAdapter extends FragmentStatePagerAdapter {
    PdfRenderer pdfRenderer;
    DocumentViewFragment documentViewFragment;

    public DocumentViewFragmentPagerAdapter(FragmentManager fm, PdfRenderer pdfRenderer1) {
        super(fm);
        this.pdfRenderer = pdfRenderer1;
    }

    @Override
    public Fragment getItem(int position) {
        documentViewFragment = DocumentViewFragment.init(position, pdfRenderer);
        return documentViewFragment;
    }

    @Override
    public int getCount() {
        return pdfRenderer.getPageCount();
    }

}
