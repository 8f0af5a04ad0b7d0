/*
 * Binds a list of TextbookData to rows that show each book's name, a comma-separated feature
 * summary and a cover image, and opens ChapterListActivity with a Bundle of the book's ids when a
 * row is tapped. onBindViewHolder calls setTextbookFeatures to build the summary text and
 * setTextbookThumb to choose the cover. The cover is either a local file shown by Picasso in one
 * ImageView or a URL loaded by Volley's NetworkImageView, and whichever view is not used is
 * hidden. A local image path, once found, is stored back on the TextbookData so later binds of
 * that item reuse it. The click handler casts the Context to ActivitySubjectDetail and
 * BaseActivity, so the adapter must be created with such an activity.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.modules.account.model.data.TextbookData;
import com.quavodor.school.modules.content.controller.activities.ActivitySubjectDetail;
import com.quavodor.school.modules.content.controller.activities.ChapterListActivity;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

public class TextbookRecycleViewAdapter extends RecyclerView.Adapter<TextbookRecycleViewAdapter.ViewHolder> {

    List<TextbookData> mTextbookList;
    Context mContext;
    /**
     * Shared Volley loader from the application; every NetworkImageView load in setTextbookThumb
     * goes through it.
     */
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    /**
     * Only passed on, as the string extra "hideInAskAns" in the click Bundle.
     */
    int mHideInAskANs;
    /**
     * When true, the feature summary leaves out Topics, Revision Notes and Tests, and the click
     * Bundle gains a "passedCurrentFeature" entry.
     */
    boolean mFromTextbookSolutionTab;

    public TextbookRecycleViewAdapter(Context context, List<TextbookData> items, int hideInAskANs,boolean fromTextbookSolutionTab) {
        mContext = context;
        mTextbookList = items;
        mHideInAskANs = hideInAskANs;
        mFromTextbookSolutionTab = fromTextbookSolutionTab;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_fragment_textbook_slution, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // getItemCount reports 0 for a null or empty list, so this guard only matters if a bind
        // happens anyway.
        if (mTextbookList == null || mTextbookList.size() == 0) {
            return;
        }

        final TextbookData textbookData = mTextbookList.get(position);
        holder.tvTextbookName.setText(textbookData.getName());
        holder.mView.setTag(position);

        setTextbookFeatures(holder, textbookData);
        setTextbookThumb(holder, textbookData);

        // The listener captures the textbookData and position of this bind, and each bind replaces
        // it, so a recycled row always opens the book it currently shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("passedTextbook", textbookData);
                // Ids are turned into strings by concatenating with "", so the next screen must
                // read them as strings; for example, id 42 is sent as "42".
                bundle.putString("textbookID", "" + textbookData.getTextbookId());
                bundle.putString("subjectId", "" + textbookData.getSubjectId());
                bundle.putString("PASSED_TEXTBOOK_NAME", textbookData.getName());
                bundle.putString("hideInAskAns", "" + mHideInAskANs);

                // boardId and gradeId are added only when profile data exists; otherwise those
                // keys are absent from the Bundle.
                if (QuavodorApplication.getInstance().getNewProfileData() != null) {
                    bundle.putString("boardId", "" + QuavodorApplication.getInstance().getNewProfileData().getBoardId());
                    bundle.putString("gradeId", "" + QuavodorApplication.getInstance().getNewProfileData().getGradeId());
                }
                bundle.putInt("PASSED_POSITION",position);
                // This cast works only when mContext is an ActivitySubjectDetail; any other
                // Context throws ClassCastException on click.
                bundle.putSerializable("passedSubject", ((ActivitySubjectDetail)mContext).getSubjectData());
                // Only in solution-tab mode: hasCurr == 1 selects "NCERT", any other value selects
                // "TS". Outside that mode the key is not set.
                if(mFromTextbookSolutionTab) {
                    if (textbookData.getHasCurr() == 1) {
                        bundle.putString("passedCurrentFeature", "NCERT");
                    } else {
                        bundle.putString("passedCurrentFeature", "TS");
                    }
                }
                ((BaseActivity)mContext).openActivity(ChapterListActivity.class, bundle);
            }
        });
    }

    /**
     * Tries, in this order: the local path cached on the item, then a path from CUtils.dMf for the
     * matching file in the course img folder, then the file name used as a URL. Each branch makes
     * exactly one of the two image views visible.
     */
    private void setTextbookThumb(ViewHolder holder, TextbookData textbookData) {
        // The fallback drawable is looked up by name at runtime and set as the NetworkImageView's
        // default, so it shows when no image has loaded.
        int resId = mContext.getResources().getIdentifier("fallback_book", "drawable", mContext.getPackageName());
        holder.ivBookThumb.setDefaultImageResId(resId);

        // With no file name, a null URL is given, so the NetworkImageView shows the default image.
        if(TextUtils.isEmpty(textbookData.getFileName())) {
            holder.ivBookThumb.setVisibility(View.VISIBLE);
            holder.imgvChapterIconOffline.setVisibility(View.GONE);
            holder.ivBookThumb.setImageUrl(null, imageLoader);
            return;
        }

        // Four checks must all pass before any local lookup: the user is valid, the root directory
        // exists, the course directory path is non-empty, and its img subfolder exists. Failing
        // any one of them loads the file name through the network view.
        if (OfflineUtils.validateUser()) {
            if (FileManager.getInstance().isRootDirExist()) {
                if (!TextUtils.isEmpty(FileManager.getInstance().getCurrentCourseDirPath())) {
                    File ImgDir = new File(FileManager.getInstance().getCurrentCourseDirPath() + "/img");
                    if (ImgDir.exists()) {

                        // The file name goes through CUtils.getImages and then getImageName.
                        // getImageName can return null, in which case mnpocImagePath ends in
                        // "null".
                        String oldImageName = textbookData.getFileName();
                        oldImageName = CUtils.getInstance().getImages(oldImageName);
                        String mnpocImageName = getImageName(oldImageName);
                        String mnpocImagePath = FileManager.getInstance().getCurrentCourseDirPath() + "/img/" + mnpocImageName;

                        // A path saved by an earlier bind is reused only while that file still
                        // exists.
                        if (!TextUtils.isEmpty(textbookData.getOfflineIconImgPath()) && new File(textbookData.getOfflineIconImgPath()).exists()) {
                            Uri tempFileUri = Uri.fromFile(new File(textbookData.getOfflineIconImgPath()));

                            holder.ivBookThumb.setVisibility(View.GONE);
                            holder.imgvChapterIconOffline.setVisibility(View.VISIBLE);
                            Picasso.with(mContext).load(tempFileUri).error(R.drawable.fallback_chapter).into(holder.imgvChapterIconOffline);

                        } else {
                            // initCrypto runs before dMf is asked for a file path built from
                            // mnpocImagePath and the original file name.
                            OfflineManager.getInstance().initCrypto();
                            String tempFilePath = CUtils.getInstance().dMf(mnpocImagePath, textbookData.getFileName());

                            if (!TextUtils.isEmpty(tempFilePath) && new File(tempFilePath).exists()) {
                                Uri tempFileUri = Uri.fromFile(new File(tempFilePath));

                                holder.ivBookThumb.setVisibility(View.GONE);
                                holder.imgvChapterIconOffline.setVisibility(View.VISIBLE);
                                Picasso.with(mContext).load(tempFileUri).placeholder(R.drawable.fallback_chapter).error(R.drawable.fallback_chapter).into(holder.imgvChapterIconOffline);

                                // The path is cached on the item, so the next bind takes the
                                // cheaper branch above.
                                textbookData.setOfflineIconImgPath(tempFileUri.getPath());
                            } else {
                                // dMf gave no usable file, so this falls back to loading the file
                                // name through the network view.
                                holder.ivBookThumb.setVisibility(View.VISIBLE);
                                holder.imgvChapterIconOffline.setVisibility(View.GONE);
                                holder.ivBookThumb.setImageUrl(textbookData.getFileName(), imageLoader);
                            }
                        }
                    } else {
                        holder.ivBookThumb.setVisibility(View.VISIBLE);
                        holder.imgvChapterIconOffline.setVisibility(View.GONE);
                        holder.ivBookThumb.setImageUrl(textbookData.getFileName(), imageLoader);
                    }
                } else {
                    holder.ivBookThumb.setVisibility(View.VISIBLE);
                    holder.imgvChapterIconOffline.setVisibility(View.GONE);
                    holder.ivBookThumb.setImageUrl(textbookData.getFileName(), imageLoader);
                }
            } else {
                holder.ivBookThumb.setVisibility(View.VISIBLE);
                holder.imgvChapterIconOffline.setVisibility(View.GONE);
                holder.ivBookThumb.setImageUrl(textbookData.getFileName(), imageLoader);
            }
        } else {
            holder.ivBookThumb.setVisibility(View.VISIBLE);
            holder.imgvChapterIconOffline.setVisibility(View.GONE);
            holder.ivBookThumb.setImageUrl(textbookData.getFileName(), imageLoader);
        }
    }

    /**
     * Lists the files in the img folder that start with "tb_" and returns the name of the first
     * one, in listing order, that contains oldImageName followed by FileManager.FileType.MNPOC. It
     * returns null when there is no match or the folder cannot be listed.
     */
    private String getImageName(String oldImageName) {
        File imgDir = new File(FileManager.getInstance().getCurrentCourseDirPath() + "/img/");

        String mnImageName = null;
        File[] mnImgFile = imgDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("tb_");
            }
        });

        if (mnImgFile != null && mnImgFile.length > 0) {
            for (File file : mnImgFile) {
                if (file.exists() && file.getName().contains(oldImageName + FileManager.FileType.MNPOC)) {
                    mnImageName = file.getName();
                    break;
                }
            }
        }
        return mnImageName;
    }

    /**
     * Each label is added with a trailing ", " except "Tests". Trimming and then dropping one
     * trailing comma gives clean text. For example, Lp=1 and Curr=1 outside the tab build "Topics,
     * Solutions, ", which trims to "Topics, Solutions," and becomes "Topics, Solutions".
     */
    private void setTextbookFeatures(ViewHolder holder, TextbookData textbookData) {
        String features = "";

        if(textbookData.getHasLp() == 1 && !mFromTextbookSolutionTab){
            features+="Topics, ";
        }

        // Solutions is the one feature shown in both modes, when either hasCurr or
        // hasTextbookSolution is 1.
        if(textbookData.getHasCurr() == 1 || textbookData.getHasTextbookSolution() == 1){
            features+="Solutions, ";
        }

        if(textbookData.getHasRevisionNotes() == 1 && !mFromTextbookSolutionTab){
            features+="Revision Notes, ";
        }

        if(textbookData.getHasChapterTest() == 1 && !mFromTextbookSolutionTab){
            features+="Tests";
        }

        features = features.trim();

        // With no features the text view is cleared.
        if(features.length() <= 0){
            holder.tvTextbookFeatures.setText("");
            return;
        }

        // A list ending in "Tests" has no trailing comma, so this only cuts when an earlier label
        // ended the list.
        String lastChar = features.substring(features.length()-1);
        if( lastChar.equalsIgnoreCase(",") ){
            features = features.substring(0, features.length()-1);
        }

        holder.tvTextbookFeatures.setText(features);
    }

    @Override
    public int getItemCount() {
        return mTextbookList == null ? 0 : mTextbookList.size();
    }

    /**
     * Caches the row's views. The book name goes into the view with id chapterFeatureTv.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTextbookName;
        public final TextView tvTextbookFeatures;
        public final NetworkImageView ivBookThumb;
        public final ImageView imgvChapterIconOffline;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvTextbookName = (TextView) view.findViewById(R.id.chapterFeatureTv);
            tvTextbookFeatures = (TextView) view.findViewById(R.id.tv_textbook_features);
            ivBookThumb = (NetworkImageView) view.findViewById(R.id.iv_textbook_cover_thumb);
            imgvChapterIconOffline = (ImageView) view.findViewById(R.id.imgvChapterIconOffline);
        }
    }
}
