/*
 * Binds chapter rows into a RecyclerView. Each row shows the chapter name, a one-line summary of
 * what the chapter holds, and an icon, and the user can mark chapters for test generation. While
 * nothing is marked, a tap opens the chapter through the callback. A long press, when the
 * test-generator option is on, marks a chapter, and after that taps toggle marks instead. The
 * selection lives in three places kept in step: testGeneratorMap by position, chapter_selected by
 * name, and each ChapterData's pressed flag. Every change is reported through tgButtonVisible.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.application.model.data.AppData;
import com.quavodor.school.application.model.listener.OnAPIResponseListener;
import com.quavodor.school.modules.account.model.data.ChapterData;
import com.quavodor.school.modules.content.model.listener.ItemClickListener;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class TextbookChapterListAdapter extends RecyclerView.Adapter<TextbookChapterListAdapter.ViewHolder> implements OnAPIResponseListener {

    /**
     * Implemented by the hosting screen. tgButtonVisible receives this adapter's own map
     * instances, not copies, so later marks and unmarks change the maps the receiver already
     * holds.
     */
    public interface OnChapterListCallbacks {
        void onNavigateToChapterDetail(ChapterData chapterData, int chapterPosition);

        void tgButtonVisible(boolean buttonVisible, HashMap<String, Integer> chapterSelected, HashMap<Integer, Boolean> testGeneratorMap);
    }

    /**
     * Constants for the marking mode. Of these, only SELCET_CHAPTER, UNSELCET_CHAPTER and
     * TG_BUTTON_VISIBILITY_LIMIT are read in this adapter.
     */
    public interface MultipleChoiceRecyclerView {
        String TG_MESSAGE_SNACK_BAR = "LONG PRESS ON A CHAPTER TO SEE WHAT HAPPENS";
        String TG_MESSAGE = "Select at least 1 chapters to generate a test";
        int START_TEST_LIMIT = 1;
        int TG_BUTTON_VISIBILITY_LIMIT = 1;
        boolean SELCET_CHAPTER = true;
        boolean UNSELCET_CHAPTER = false;
    }

    private Context context;
    private List<ChapterData> chapterDataList;
    OnChapterListCallbacks chapterListListener;
    /**
     * Taken from the application at construction and used only when the icon falls back to loading
     * from the network.
     */
    private ImageLoader imageLoader = QuavodorApplication.getInstance().getImageLoader();
    private String mPassedCurrentFeature;
    private boolean isSolutionBookChapters;
    private boolean mEnableTgFeature;
    /**
     * Keys are the adapter positions of marked chapters. Whether this map is empty is what decides
     * if a tap navigates or toggles a mark.
     */
    private HashMap<Integer, Boolean> testGeneratorMap = new HashMap<Integer, Boolean>();
    /**
     * Maps chapter name to chapter id for marked chapters. Two marked chapters with the same name
     * share one entry, and unmarking either removes it.
     */
    private HashMap<String, Integer> chapter_selected = new HashMap<String, Integer>();

    /**
     * setSolutionBool reads mPassedCurrentFeature, so that field must be assigned before the call.
     */
    public TextbookChapterListAdapter(OnChapterListCallbacks chapterListListener, List<ChapterData> chapterDataList, Context context,
                                      String passedCurrentFeature, boolean enableTgFeature) {
        this.context = context;
        this.chapterDataList = chapterDataList;
        mPassedCurrentFeature = passedCurrentFeature;
        this.chapterListListener = chapterListListener;
        setSolutionBool();
        mEnableTgFeature = enableTgFeature;
    }

    /**
     * Solution-book mode is on only when the feature is exactly "NCERT" or "TS", compared
     * case-sensitively. A null feature turns it off. In this mode the row summary can show only
     * "Solutions".
     */
    private void setSolutionBool() {
        if (mPassedCurrentFeature != null && (mPassedCurrentFeature.equals("NCERT")
                || mPassedCurrentFeature.equals("TS"))) {
            isSolutionBookChapters = true;
        } else {
            isSolutionBookChapters = false;
        }
    }

    /**
     * Swaps the list and flags but does not notify, so the caller must trigger a redraw. The
     * selection maps are not cleared, so stored positions now index into the new list.
     */
    public void setChapterData(List<ChapterData> chapterDataList, String passedCurrentFeature, boolean enableTgFeature) {
        this.chapterDataList = chapterDataList;
        mPassedCurrentFeature = passedCurrentFeature;
        mEnableTgFeature = enableTgFeature;
        setSolutionBool();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_chapter_list_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // With a null list getItemCount returns 0, so this guard only matters if a bind is
        // requested anyway.
        if (chapterDataList == null) {
            return;
        }
        setData(holder, position);
    }


    private void setData(final ViewHolder holder, final int position) {
        // The holder keeps its row's ChapterData so the selection methods can flip the pressed
        // flag on the right item.
        holder.mChapterData = chapterDataList.get(position);

        // A fresh listener is set on every bind. The position it receives is read from the holder
        // at click time, not the position captured here.
        holder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(int pos, View aView) {
                // Navigation happens only while no chapter is marked. Once one is marked, every
                // tap toggles a mark until the map is empty again.
                if (testGeneratorMap.isEmpty()) {
                    if (chapterListListener != null) {
                        ChapterData chapterData = chapterDataList.get(pos);
                        chapterListListener.onNavigateToChapterDetail(chapterData, pos);
                    }
                } else {
                    selectUnselectChapterForTg(holder, aView, pos);
                }
            }

            @Override
            public void onLongClick(int pos, View aView) {
                // A long press marks the chapter even if it is already marked. The same keys are
                // simply put again and the callback fires again.
                if (mEnableTgFeature) {
                    selectChapterForTg(holder, aView, pos);
                }
            }
        });

        holder.tv_topic_name.setText(holder.mChapterData.getChapterName());

        // The test count adds MCQ and written tests. For example, 2 MCQ and 1 written gives "3
        // Tests", while 1 in total gives "1 Test".
        int examTotal = holder.mChapterData.getNoOfMCQTest() + holder.mChapterData.getNoOfWrittenTest();
        ArrayList<String> featuresList = new ArrayList<>();
        // videos
        if (!isSolutionBookChapters && holder.mChapterData.getVideoCount() > 0) {
            featuresList.add(context.getResources()
                    .getQuantityString(R.plurals.video_txt, holder.mChapterData.getVideoCount(), holder.mChapterData.getVideoCount()));
        }

        //Puzzle/Activities
        if (!isSolutionBookChapters && holder.mChapterData.getHasPuzzle() == 1) {
            featuresList.add("Activities");
        }

        //tests
        if (!isSolutionBookChapters && (examTotal > 0)) {
            featuresList.add(examTotal + " " + ((examTotal == 1) ? "Test" : "Tests"));
        }

        //Revision Notes
        if (!isSolutionBookChapters && holder.mChapterData.getHasRevisionNotes() > 0) {
            featuresList.add(holder.mChapterData.getHasRevisionNotes() == 1 ? "Revision Notes" : "");
        }

        //Solutions
        if (isSolutionBookChapters && holder.mChapterData.getHasCurr() > 0) {
            featuresList.add(holder.mChapterData.getHasCurr() == 1 ? "Solutions" : "");
        }

        // Pieces are joined as prose. [A, B, C] becomes "A, B and C", [A, B] becomes "A and B", a
        // single piece stands alone, and no pieces gives an empty string. The last piece is
        // removed from the local list before joining so it is not repeated.
        String featuresString;
        if (featuresList.size() > 1) {
            String selectedCards = " and " + featuresList.get(featuresList.size() - 1);
            featuresList.remove(featuresList.size() - 1);
            featuresString = TextUtils.join(", ", featuresList) + selectedCards;
        } else if (!featuresList.isEmpty()) {
            featuresString = featuresList.get(0);
        } else {
            featuresString = "";
        }
        holder.mVideoTestCountView.setText(featuresString);

        setChapterIcon(holder, holder.mChapterData);

        // Rows are recycled, so both branches set the background and the tick to match the pressed
        // flag.
        if (holder.mChapterData.getPressed()) {
            holder.rlCardChild.setBackgroundColor(context.getResources().getColor(R.color.gray_1));
            holder.ivTickMark.setVisibility(View.VISIBLE);
        } else {
            holder.rlCardChild.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.ivTickMark.setVisibility(View.GONE);
        }

    }

    /**
     * Records the mark in all three places before reporting. With a limit of 1 and a map that now
     * has at least one entry, every mark calls tgButtonVisible(true). notifyDataSetChanged then
     * rebinds all rows so shading and ticks update.
     */
    private void selectChapterForTg(final ViewHolder holder, View aView, int pos) {
        testGeneratorMap.put(pos, MultipleChoiceRecyclerView.SELCET_CHAPTER);
        holder.mChapterData.setPressed(MultipleChoiceRecyclerView.SELCET_CHAPTER);
        chapter_selected.put(holder.mChapterData.getChapterName(), holder.mChapterData.getChapterId());
        if (testGeneratorMap.size() >= MultipleChoiceRecyclerView.TG_BUTTON_VISIBILITY_LIMIT) {
            if (chapterListListener != null) {
                chapterListListener.tgButtonVisible(MultipleChoiceRecyclerView.SELCET_CHAPTER, chapter_selected, testGeneratorMap);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Does nothing when no chapter is marked. Otherwise it clears the position, name and pressed
     * flag, then reports false with the remaining maps, even if other chapters are still marked.
     */
    private void unSelectChapterForTg(ViewHolder holder, View aView, int pos) {
        if (!testGeneratorMap.isEmpty()) {
            testGeneratorMap.put(pos, MultipleChoiceRecyclerView.UNSELCET_CHAPTER);
            testGeneratorMap.remove(pos);
            holder.mChapterData.setPressed(MultipleChoiceRecyclerView.UNSELCET_CHAPTER);
            chapter_selected.remove(holder.mChapterData.getChapterName());
            if (chapterListListener != null) {
                chapterListListener.tgButtonVisible(MultipleChoiceRecyclerView.UNSELCET_CHAPTER, chapter_selected, testGeneratorMap);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Toggles by the row's own pressed flag rather than by membership in testGeneratorMap.
     */
    private void selectUnselectChapterForTg(ViewHolder holder, View aView, int pos) {
        if (holder.mChapterData.getPressed()) {
            unSelectChapterForTg(holder, aView, pos);
        } else {
            selectChapterForTg(holder, aView, pos);
        }
    }

    @Override
    public int getItemCount() {
        return chapterDataList == null ? 0 : chapterDataList.size();
    }

    /**
     * The API listener methods are empty, so responses and errors delivered to this adapter are
     * ignored.
     */
    @Override
    public void onAPIResponse(AppData appData, String identifier) {

    }

    @Override
    public void onAPIParsingException(JSONException jsone, String identifier) {

    }

    @Override
    public void onInternalServerError(String errorMsg, String identifier) {

    }

    /**
     * Forwards taps and long presses on the whole row to the ItemClickListener set during each
     * bind. A click before any bind would find clickListener null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final View mView;
        public final TextView tv_topic_name;
        public final TextView mVideoTestCountView;
        public final NetworkImageView imgvChapterIcon;
        public final ImageView ivTickMark;
        public final ImageView imgvChapterIconOffline;
        public ChapterData mChapterData;
        private ItemClickListener clickListener;

        private LinearLayout rlCardChild;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_topic_name = (TextView) view.findViewById(R.id.tv_topic_name);
            mVideoTestCountView = (TextView) view.findViewById(R.id.tv_textbook_features);
            imgvChapterIcon = (NetworkImageView) view.findViewById(R.id.imgvChapterIcon);
            ivTickMark = (ImageView) view.findViewById(R.id.iv_tickmark);
            imgvChapterIconOffline = (ImageView) view.findViewById(R.id.imgvChapterIconOffline);
            rlCardChild = (LinearLayout) view.findViewById(R.id.rlCardChild);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(getPosition(), v);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onLongClick(getPosition(), v);
            // Returning true consumes the long press, so a plain click is not delivered for the
            // same touch.
            return true;
        }
    }

    /**
     * Tries icon sources in order: an offline path cached on the chapter, a file produced from the
     * course's img folder, then the network. With an empty URL only the default image id is set,
     * and the two image views keep the visibility an earlier bind gave them.
     */
    private void setChapterIcon(final ViewHolder holder, ChapterData chapterData) {
        int drawableDefault = context.getResources().getIdentifier("fallback_chapter", "drawable", context.getPackageName());
        holder.imgvChapterIcon.setDefaultImageResId(drawableDefault);
        String chapterImageUrl = chapterData.getImageUrl();
        if (!TextUtils.isEmpty(chapterImageUrl)) {
            // The offline route is tried only when OfflineUtils.validateUser passes, the root
            // directory exists, the course directory path is non-empty, and that directory has an
            // img subfolder.
            if (OfflineUtils.validateUser() && FileManager.getInstance().isRootDirExist() &&
                    !TextUtils.isEmpty(FileManager.getInstance().getCurrentCourseDirPath()) &&
                    new File(FileManager.getInstance().getCurrentCourseDirPath() + File.separator +
                            "img").exists()) {
                Uri fileUri = null;
                /*
                 * 1. Check for file in secure/img/<file>.mnpoc folder.
                 */
                String iconName = CUtils.getInstance().getImages(chapterData.getImageUrl());
                // The source file name is built from the course directory, "img", the name
                // getImages derives from the image URL, and the MNPOC suffix.
                String iconPath = FileManager.getInstance().getCurrentCourseDirPath() + File.separator +
                        "img" + File.separator + iconName + FileManager.FileType.MNPOC;
                // A path stored by an earlier bind is reused while its file still exists, so dMf
                // is not run again for this chapter.
                if (!TextUtils.isEmpty(chapterData.getOfflineIconImgPath()) &&
                        new File(chapterData.getOfflineIconImgPath()).exists()) {
                    fileUri = Uri.fromFile(new File(chapterData.getOfflineIconImgPath()));
                    holder.imgvChapterIcon.setVisibility(View.GONE);
                    holder.imgvChapterIconOffline.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(fileUri).error(R.drawable.fallback_chapter)
                            .into(holder.imgvChapterIconOffline);
                    return;
                } else {
                    // initCrypto runs before dMf here. When dMf returns a path to an existing
                    // file, that path is stored on the chapter, so later binds take the cached
                    // branch above.
                    OfflineManager.getInstance().initCrypto();
                    String tempFilePath = CUtils.getInstance().dMf(iconPath,
                            chapterData.getImageUrl());
                    if (!TextUtils.isEmpty(tempFilePath) && new File(tempFilePath).exists()) {
                        fileUri = Uri.fromFile(new File(tempFilePath));
                        holder.imgvChapterIcon.setVisibility(View.GONE);
                        holder.imgvChapterIconOffline.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(fileUri).placeholder(R.drawable.fallback_chapter)
                                .error(R.drawable.fallback_chapter)
                                .into(holder.imgvChapterIconOffline);
                        chapterData.setOfflineIconImgPath(fileUri.getPath());
                        return;
                    }
                }
            }
            // Fall back to loading the icon online
            holder.imgvChapterIcon.setVisibility(View.VISIBLE);
            holder.imgvChapterIconOffline.setVisibility(View.GONE);
            holder.imgvChapterIcon.setImageUrl(chapterImageUrl, imageLoader);
        }
    }

}
