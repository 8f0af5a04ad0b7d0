/*
 * Lets ArrayAdapter inflate or recycle each row from the layout given to the constructor, then
 * puts the chapter name into that row's tvTitle view. The closed view and the drop-down rows run
 * the same steps.
 */
package com.quavodor.school.modules.doubts.controller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavodor.school.R;
import com.quavodor.school.modules.account.model.data.ChapterData;

import java.util.List;

/**
 * Shows each chapter's name in the tvTitle view of the given row layout, both in the closed
 * spinner and in its drop-down.
 */
public class ChapterSpinnerAdapter extends ArrayAdapter<ChapterData> {

    public ChapterSpinnerAdapter(Context context, int textViewResourceId,
            List<ChapterData> objects) {
        // The field id makes the base class look for tvTitle inside the row instead of treating
        // the whole row as a TextView. The base class first writes the item's toString() there,
        // and the overrides below replace it.
        super(context, textViewResourceId, R.id.tvTitle, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row layout must contain a TextView with id tvTitle. The base class fills the row
        // first, then the chapter name overwrites the label.
        View view = super.getView(position, convertView, parent);

        // This also works on recycled rows, because super.getView hands back the given convertView
        // when there is one.
        TextView label = (TextView) view.findViewById(R.id.tvTitle);
        label.setText(getItem(position).getChapterName());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = super.getDropDownView(position, convertView, parent);
        TextView label = (TextView) view.findViewById(R.id.tvTitle);
        label.setText(getItem(position).getChapterName());

        return view;
    }
}
