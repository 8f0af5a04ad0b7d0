/*
 * Adapter for a bottom-sheet list of chapters, where each row shows the chapter name, a subtitle
 * built from its content counts, and an icon loaded from a local or decoded file or over the
 * network. A tap opens the chapter through OnChapterListCallbacks, but once any chapter is
 * selected a tap toggles selection instead; a long press starts selection only when the
 * constructor's flag is set. Selection lives in three stores that change together: the pressed
 * flag on ChapterData, testGeneratorMap keyed by position, and chapter_selected mapping names to
 * ids. Both maps go to tgButtonVisible after each change.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentChapterListBottomSheetAdapter extends RecyclerView.Adapter<FragmentChapterListBottomSheetAdapter.ViewHolder> {


    TextbookChapterListAdapter.OnChapterListCallbacks chapterListListener;
    private Context context;
    /**
     * Set from the constructor's last argument; when false, long presses neither select chapters
     * nor are consumed.
     */
    private boolean mEnableTgFeature;
    /**
     * Positions that are currently selected; while this map is non-empty, taps switch from
     * navigation to selection.
     */
    private HashMap<Integer, Boolean> testGeneratorMap = new HashMap<>();
    /**
     * Maps chapter names to chapter ids for the current selection, so two chapters with the same
     * name share one entry.
     */
    private HashMap<String, Integer> chapter_selected = new HashMap<>();
    private List<ChapterData> chapterDataList;
    /**
     * Shared Volley image loader from the application, used when a chapter icon falls back to the
     * network.
     */
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();


    public FragmentChapterListBottomSheetAdapter(Context context, List<ChapterData> chapterDataList,
                                                 TextbookChapterListAdapter.OnChapterListCallbacks chapterListListener, boolean valueOfRequestCode) {
        this.chapterDataList = chapterDataList;
        this.chapterListListener = chapterListListener;
        this.context = context;
        this.mEnableTgFeature = valueOfRequestCode;

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_l2_screen_chapter_list_bootom_sheet_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChapterData chapterData = chapterDataList.get(position);
        holder.setData(chapterData);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows.
        return chapterDataList == null ? 0 : chapterDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ChapterData chapterData;
        private NetworkImageView imgvChapterIcon;
        private ImageView imgvChapterIconOffline;
        private TextView tvTitle, tvSubTitle;
        private RelativeLayout rlChapterIcon, rlChapter;
        private ImageView ivTickMark;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder listens on the whole row, so the tap and long-press handlers below cover
            // the full card.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // Two icon views are kept: a NetworkImageView for remote images and a plain ImageView
            // that Picasso fills from local files; setChapterIcon makes only one of them visible.
            imgvChapterIcon = (NetworkImageView) itemView.findViewById(R.id.ivChapterIcon);
            imgvChapterIconOffline = (ImageView)itemView.findViewById(R.id.imgvChapterIconOffline);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            rlChapterIcon = (RelativeLayout) itemView.findViewById(R.id.rlChapterIcon);
            rlChapter = (RelativeLayout) itemView.findViewById(R.id.rlChapter);
            ivTickMark = (ImageView) itemView.findViewById(R.id.iv_tickmark);


        }

        public void setData(ChapterData chapterData) {
            this.chapterData = chapterData;
            tvTitle.setText(chapterData.getChapterName());

            ArrayList<String> objects = new ArrayList<>();
            // Learning-path, NCERT and solved-paper videos are added into one count; for example,
            // 3 + 2 + 0 gives one plural entry for 5 from R.plurals.video_txt.
            int videoCount = chapterData.getLpVideoCount() + chapterData.getNcertVideoCount() + chapterData.getSolvedPaperVideoCount();
            String strVideoCount = "";
            String strExamCount = "";
            String strNotesCounts = "";
            String tvSubTitlestr = "";
            if (videoCount > 0) {
                strVideoCount = context.getResources().getQuantityString(R.plurals.video_txt, videoCount, videoCount);
                objects.add(strVideoCount);
            }

            if (chapterData.getHasPuzzle() == 1) {
                objects.add("Activities");
            }
            if (chapterData.getChapterTestCount() > 0) {
                // The test text gets a leading space, so in the joined subtitle it sits one extra
                // space after the separator.
                strExamCount = " " + context.getResources().getQuantityString(R.plurals.test_txt, chapterData.getChapterTestCount(), chapterData.getChapterTestCount());
                objects.add(strExamCount);
            }

            if (chapterData.getRevisionNotesCount() > 0) {
                strNotesCounts = context.getResources().getQuantityString(R.plurals.rn_txt, chapterData.getRevisionNotesCount(), chapterData.getRevisionNotesCount());
                objects.add(strNotesCounts);
            }

            // Parts are joined with " | ": videos and notes give two entries on one line, a single
            // part is used alone, and no parts leave the subtitle empty.
            if (objects.size() > 1) {
                // array list has two values
                tvSubTitlestr = TextUtils.join(" | ", objects);

            } else if (objects.isEmpty()) {
                // array list is empty..

            } else {
                // array list has one value
                tvSubTitlestr = objects.get(0);
            }
            tvSubTitle.setText(tvSubTitlestr);
            setChapterIcon(chapterData);
            // The pressed flag sets the grey background and the tick mark, so rows show the
            // current selection after notifyDataSetChanged rebinds them.
            if (chapterData.getPressed()) {
                rlChapter.setBackgroundColor(context.getResources().getColor(R.color.gray_1));
                ivTickMark.setVisibility(View.VISIBLE);
            } else {
                rlChapter.setBackgroundColor(context.getResources().getColor(R.color.white));
                ivTickMark.setVisibility(View.GONE);
            }

        }

        private void setChapterIcon(ChapterData chapterData) {

            // The fallback drawable is looked up by name and set as the network view's default
            // image before the empty-URL check returns.
            int resourceId = context.getResources().getIdentifier("fallback_chapter", "drawable", context.getPackageName());
            imgvChapterIcon.setDefaultImageResId(resourceId);
            final String ioImageUrl = chapterData.getImageUrl();
        if(TextUtils.isEmpty(ioImageUrl)){
            // check to prevent crash
            return;
        }
            // Local loading is tried only for a validated user whose current course directory has
            // an img folder; otherwise the network view loads the URL directly.
            if (OfflineUtils.validateUser()) {
                if (FileManager.getInstance().isRootDirExist() && !android.text.TextUtils.isEmpty(FileManager.getInstance().getCurrentCourseDirPath()) && new File(FileManager.getInstance().getCurrentCourseDirPath() + "/img").exists()) {
                    String fileUri = FileManager.getInstance().getCurrentCourseDirPath() + "/img/" + CUtils.getInstance().getImages(chapterData.getImageUrl()) + FileManager.FileType.MNPOC;
                    // A decoded path cached on the ChapterData by an earlier bind is reused if its
                    // file still exists, which skips decoding.
                    if (!TextUtils.isEmpty(chapterData.getOfflineIconImgPath()) && new File(chapterData.getOfflineIconImgPath()).exists()) {
                        Uri imageUri = Uri.fromFile(new File(chapterData.getOfflineIconImgPath()));
                        imgvChapterIcon.setVisibility(View.GONE);
                        imgvChapterIconOffline.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(imageUri)
                                .error(R.drawable.fallback_chapter)
                                .into(imgvChapterIconOffline);
                    } else {
                        // Crypto is set up before dMf is called; dMf is given the encrypted file
                        // path and the image URL and returns a temporary path.
                        OfflineManager.getInstance().initCrypto();
                        String tempFilePath = CUtils.getInstance().dMf(fileUri, chapterData.getImageUrl());
                        if (!TextUtils.isEmpty(tempFilePath) && new File(tempFilePath).exists()) {
                            Uri imageUri = Uri.fromFile(new File(tempFilePath));
                            imgvChapterIcon.setVisibility(View.GONE);
                            imgvChapterIconOffline.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(imageUri)
                                    .placeholder(R.drawable.fallback_chapter)
                                    .error(R.drawable.fallback_chapter)
                                    .into(imgvChapterIconOffline);
                            // Storing the path on the ChapterData lets the next bind take the
                            // cached branch above.
                            chapterData.setOfflineIconImgPath(imageUri.getPath());
                        } else {
                            imgvChapterIcon.setVisibility(View.VISIBLE);
                            imgvChapterIconOffline.setVisibility(View.GONE);
                            // No usable local file exists, so the shared loader fetches the remote
                            // URL and the offline view stays hidden.
                            imgvChapterIcon.setImageUrl(ioImageUrl, imageLoader);
                        }
                    }
                } else {
                    imgvChapterIcon.setVisibility(View.VISIBLE);
                    imgvChapterIconOffline.setVisibility(View.GONE);
                    imgvChapterIcon.setImageUrl(ioImageUrl, imageLoader);
                }
            } else {
                imgvChapterIcon.setVisibility(View.VISIBLE);
                imgvChapterIconOffline.setVisibility(View.GONE);
                imgvChapterIcon.setImageUrl(ioImageUrl, imageLoader);
            }
        }

        @Override
        public void onClick(View v) {
            // While any position is selected, taps toggle selection instead of navigating.
            if (!testGeneratorMap.isEmpty()) {
                selectUnselectChapterForTg(chapterData, v, getPosition());
            } else {
                if (chapterListListener != null) {
                    // Looks the chapter up again by adapter position rather than using the field
                    // set at bind time.
                    ChapterData chapterData = chapterDataList.get(getPosition());
                    chapterListListener.onNavigateToChapterDetail(chapterData, getPosition());
                }
            }

        }

        @Override
        public boolean onLongClick(View v) {
            if (mEnableTgFeature) {
                selectChapterForTg(chapterData, v, getPosition());
            }
            // The long press is consumed only when it selects a chapter; otherwise the tap handler
            // also runs when the finger lifts.
            return mEnableTgFeature;
        }

        /**
         * Builds a two-colour gradient running from bottom-left to top-right with 10-pixel corners
         * and sets it as the view's background.
         */
        private void setGradient(View view, int startColor, int endColor) {
            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.BL_TR,
                    new int[]{
                            startColor,
                            endColor
                    });
            gradient.setCornerRadius(10f);
            view.setBackgroundDrawable(gradient);
        }
    }


    /**
     * Marks a chapter as chosen in all three selection stores, reports the selection to
     * tgButtonVisible with true, then redraws every row.
     */
    private void selectChapterForTg(ChapterData chapterData, View view, int getPosition) {
        testGeneratorMap.put(getPosition, true);
        chapterData.setPressed(true);
        chapter_selected.put(chapterData.getChapterName(), chapterData.getChapterId());
        if (testGeneratorMap.size() >= 1) {
            if (chapterListListener != null) {
                chapterListListener.tgButtonVisible(true, chapter_selected, testGeneratorMap);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The choice follows the chapter's pressed flag, so a second tap on a selected chapter clears
     * it.
     */
    private void selectUnselectChapterForTg(ChapterData chapterData, View view, int getPosition) {
        if (chapterData.getPressed()) {
            unSelectChapterForTg(chapterData, view, getPosition);
        } else {
            selectChapterForTg(chapterData, view, getPosition);
        }
    }

    /**
     * Removes the position and the chapter name from the maps, clears the pressed flag, and
     * reports false to tgButtonVisible together with the remaining selections.
     */
    private void unSelectChapterForTg(ChapterData chapterData, View view, int getPosition) {
        if (!testGeneratorMap.isEmpty()) {
            testGeneratorMap.put(getPosition, false);
            testGeneratorMap.remove(getPosition);
            chapterData.setPressed(false);
            chapter_selected.remove(chapterData.getChapterName());
            if (chapterListListener != null) {
                chapterListListener.tgButtonVisible(false, chapter_selected, testGeneratorMap);
            }


            notifyDataSetChanged();
        }
    }
}
