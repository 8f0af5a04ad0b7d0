/*
 * Backs the list of question images with a LinkedHashMap from slot to Uri, so rows appear in the
 * order slots were first filled. updateUriList stores or replaces a slot, redraws, and tells the
 * callback to highlight the done button. Each row's remove button drops its slot, redraws, and
 * un-highlights the button. Row positions are turned into slots by walking the map's keys, so the
 * map is the only state and every change goes through notifyDataSetChanged.
 */
package com.quavodor.school.modules.askandanswer.controller;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavodor.school.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The two image slots of a question: each holds a picked or photographed image with a remove
 * button. Keys are the slot (0 or 1).
 */
public class AskAndAnsImagePostAdapter extends BaseAdapter {

    private final Context mContext;
    private final AskQuestionActivity.IImagePostCallback mCallback;
    /**
     * Insertion order decides row order. Filling slot 1 and then slot 0 shows slot 1 at row 0, and
     * replacing a slot with put keeps that slot's row.
     */
    private final LinkedHashMap<Integer, Uri> mImageURIsMap = new LinkedHashMap<Integer, Uri>();

    public AskAndAnsImagePostAdapter(Context context, AskQuestionActivity.IImagePostCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public Map<Integer, Uri> getImageURIsMap() {
        return mImageURIsMap;
    }

    public Map<Integer, Uri> getmImageURIsMap() {
        return mImageURIsMap;
    }

    /**
     * Puts the image in the slot, replacing what was there.
     */
    public void updateUriList(Uri uri, int position) {
        mImageURIsMap.put(position, uri);
        notifyDataSetChanged();
        mCallback.highlightDoneButton(true);
    }

    @Override
    public int getCount() {
        return mImageURIsMap.size();
    }

    @Override
    public Uri getItem(int position) {
        return (Uri) mImageURIsMap.values().toArray()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ask_question_image, parent, false);
        }
        // The listener captures the slot, not the row position. After slot 0 is removed from [0,
        // 1], slot 1 moves to row 0 but is still removed by its own key.
        final Integer slot = (Integer) mImageURIsMap.keySet().toArray()[position];
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_ask_question_image);
        imageView.setImageURI(mImageURIsMap.get(slot));
        convertView.findViewById(R.id.iv_ask_question_remove_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageURIsMap.remove(slot);
                notifyDataSetChanged();
                mCallback.highlightDoneButton(false);
            }
        });
        return convertView;
    }
}
