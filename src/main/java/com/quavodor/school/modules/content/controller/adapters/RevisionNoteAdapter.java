/*
 * Fills a spinner with chapter names from a list of ChapterData, using one layout for both the
 * closed view and the drop-down rows. getView and getDropDownView each set the shared isDropDown
 * flag and then call getCustomView with a mode value: 1 for the closed view and 0 for the
 * drop-down. That value decides which text view is used and how it is styled. Drop-down rows get
 * their background from CommonUtils, given the position and spinner, while the closed view gets
 * the default background.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quavodor.school.R;
import com.quavodor.school.common.MLog;
import com.quavodor.school.data.Chapter;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.utils.CommonUtils;

import java.util.List;

public class RevisionNoteAdapter extends ArrayAdapter<Chapter> {
    /**
     * Defines the ArrayList and context
     */
    List<ChapterData> textBooks;
    LayoutInflater layoutInflater;
    private Context context;
    private Spinner icsSpinner;
    private static final String TAG = "TextbookAdapter";

    boolean isDropDown = false;
    private boolean isTextbooksolution;
    public RevisionNoteAdapter(@NonNull Context context, int resource, @NonNull List<ChapterData> textBooks,
                               LayoutInflater layoutInflater, Spinner icsSpinner) {
        // The superclass receives no items, so the list held here is the data source and getCount
        // is overridden to report its size.
        super(context, resource);
        MLog.e("DEBUG123-" + TAG, "context" + context);
        MLog.e("DEBUG123-" + TAG, "object" + textBooks.size());
        this.textBooks = textBooks;
        this.layoutInflater = layoutInflater;
        this.context = context;
        this.icsSpinner = icsSpinner;
    }

    @Override
    public int getCount() {
        return textBooks.size();
    }

    public View getDropDownView(int position,View convertView,ViewGroup parent) {
        // The flag is set before getCustomView runs because that method reads it to choose the
        // styling. Calling getCustomView directly uses whatever value the last caller left.
        isDropDown = true;
        MLog.e("DEBUG123-" + TAG, "position__dropdownView" + position + "size=" + textBooks.size());
        return getCustomView(position, convertView, parent,0);
    }
    public View getView(int position, View convertView, ViewGroup parent){
        isDropDown = false;
        return getCustomView(position, convertView, parent,1);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent, int isViewNotDropDown) {
        /*Inflate the layout using the layout inflater*/

        View view;
        // The layout is inflated only when no recycled view is passed in.
        if (convertView == null) {
            LayoutInflater inflater = layoutInflater;
            convertView = inflater.inflate(R.layout.drop_down_view, parent, false);
        }

        view = convertView;
        TextView textView = CommonUtils.getTextView(isViewNotDropDown, view);
        textView.setText(textBooks.get(position).getChapterName());
        if(isDropDown) {
            CommonUtils.setSpinnerBAckgroundSelection(context, isViewNotDropDown, position, textView, view,icsSpinner);
        }else{
            textView.setBackgroundColor(context.getResources().getColor(R.color.default_back));
            view.setBackgroundColor(context.getResources().getColor(R.color.default_back));
        }
        return convertView;
    }

}
