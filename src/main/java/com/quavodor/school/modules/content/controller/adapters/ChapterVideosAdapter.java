/*
 * Adapter that shows a chapter's videos as one flat RecyclerView list that mixes header rows and
 * video cards. Each ChapterVideoItem's own type value picks the view type, so onCreateViewHolder
 * inflates a header, concept-video or NCERT-video layout, and onBindViewHolder sends the row to
 * the setter for that type. Header text takes its counts from static fields on
 * FragmentChapterVideoList, so those must be set before binding. Video cards load their icon
 * through setVideoIcon, which tries local files before the remote URL, and taps go to the
 * ChapterVideoClickListener with the item, its position and its type.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.CUtils;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterVideoList;
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterVideoList.ChapterVideoItemType;
import com.quavodor.school.modules.content.model.data.ChapterVideoDetail;
import com.quavodor.school.modules.content.model.data.ChapterVideoItem;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChapterVideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flat list of header and video rows behind getItemCount, getItemViewType and getItem; only
     * the three-argument constructor sets it.
     */
    private List<ChapterVideoItem> chapterVideoItemList;
    private ChapterVideoClickListener chapterVideoClickListener;

    private Context context;
    private ArrayList<ChapterVideoDetail> chapterVideoList;
    private String videoType;

    /**
     * Fixed view types 0 and 1 that onCreateViewHolder checks alongside the ChapterVideoItemType
     * constants.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;


    public ChapterVideosAdapter(Context context, ChapterVideoClickListener chapterVideoClickListener, ArrayList<ChapterVideoDetail> chapterVideoList, String videoType) {
        this.context = context;
        this.chapterVideoList = chapterVideoList;
        this.videoType = videoType;
        this.chapterVideoClickListener = chapterVideoClickListener;

    }

    /**
     * Supplies the flat item list that the adapter counts and binds; the kept context is used to
     * inflate rows and to load images.
     */
    public ChapterVideosAdapter(Context context, ChapterVideoClickListener chapterVideoClickListener, List<ChapterVideoItem> chapterVideoItemList) {
        this.context = context;
        this.chapterVideoItemList = chapterVideoItemList;
        this.chapterVideoClickListener = chapterVideoClickListener;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the item's own stored type, so both header kinds share the header
        // layout while concept and NCERT rows get their own card layouts and holders.
        switch (viewType) {
            case TYPE_HEADER: {
                View itemView = inflateView(parent, R.layout.chapter_video_list_header_layout);
                return new RowHeaderViewHolder(itemView);
            }
            case TYPE_ITEM: {
                View itemView = inflateView(parent, R.layout.fragment_chapter_video_list_item);
                return new ConceptVideosViewHolder(itemView);
            }

            case ChapterVideoItemType.NCERT_VIDEO_HEADER: {
                View itemView = inflateView(parent, R.layout.chapter_video_list_header_layout);
                return new RowHeaderViewHolder(itemView);
            }

            case ChapterVideoItemType.NCERT_VIDEOS: {
                View itemView = inflateView(parent, R.layout.fragment_ncert_video_list_item);
                return new NcertVideosViewHolder(itemView);
            }

        }
        // A view type that matches none of the cases returns null instead of a holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts the holder to the class that onCreateViewHolder built for that type, so
        // the two switches have to agree on which type maps to which holder.
        switch (getItemViewType(position)) {
            case ChapterVideoItemType.CONCEPT_VIDEO_HEADER:
                // The count is read from a static field on FragmentChapterVideoList, so it shows
                // whatever that fragment last stored; for example, 5 gives "CONCEPT VIDEOS (5)".
                setHeaderTextData(holder, "CONCEPT VIDEOS (" + FragmentChapterVideoList.conceptVideosCount + ")");
                break;

            case ChapterVideoItemType.CONCEPT_VIDEOS:
                setConceptVideosData(holder, position);
                break;

            case ChapterVideoItemType.NCERT_VIDEO_HEADER:
                setHeaderTextData(holder, "NCERT SOLUTIONS VIDEOS (" + FragmentChapterVideoList.ncertVideosCount + ")");
                break;

            case ChapterVideoItemType.NCERT_VIDEOS:
                setNcertVideosData(holder, position);
                break;

        }


    }

    private View inflateView(ViewGroup parent, int layout) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        return LayoutInflater.from(context).inflate(layout,
                parent, false);
    }

    @Override
    public int getItemCount() {
        return chapterVideoItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's stored type is returned unchanged, so it must match one of the cases in
        // onCreateViewHolder.
        return chapterVideoItemList.get(position).getChpaterVideoItemType();
    }

    /**
     * Returns null for a null or empty list; otherwise it indexes directly, so an out-of-range
     * position still throws.
     */
    public ChapterVideoItem getItem(int position) {
        if (chapterVideoItemList != null && chapterVideoItemList.size() > 0) {
            return chapterVideoItemList.get(position);
        } else {
            return null;
        }

    }


    private class RowHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView rowHeaderTv;

        public RowHeaderViewHolder(View itemView) {
            super(itemView);
            // Both header kinds reuse the concept_vdo_tv text view from the shared header layout.
            rowHeaderTv = (TextView) itemView.findViewById(R.id.concept_vdo_tv);

        }
    }

    private void setHeaderTextData(RecyclerView.ViewHolder holder, String headerType) {
        RowHeaderViewHolder rowHeaderViewHolder = (RowHeaderViewHolder) holder;

        // All-caps display means the casing of the header string does not matter on screen.
        rowHeaderViewHolder.rowHeaderTv.setAllCaps(true);
        rowHeaderViewHolder.rowHeaderTv.setText(headerType);

    }


    public static class ConceptVideosViewHolder extends RecyclerView.ViewHolder {
        public ImageView chapter_iv;
        public TextView chapter_name_tv;
        public TextView chapter_view_tv;
        public CardView vdo_card_vw;

        public ConceptVideosViewHolder(View itemView) {
            super(itemView);
            chapter_iv = (ImageView) itemView.findViewById(R.id.ivChapterVideo);
            chapter_name_tv = (TextView) itemView.findViewById(R.id.chapter_name_tv);
            chapter_view_tv = (TextView) itemView.findViewById(R.id.chapter_view_tv);
            vdo_card_vw = (CardView) itemView.findViewById(R.id.vdo_card_vw);

        }
    }

    public static class NcertVideosViewHolder extends RecyclerView.ViewHolder {
        public ImageView chapter_iv;
        public TextView chapter_name_tv;
        public TextView chapter_meta_data_tv;
        public CardView vdo_card_vw;

        public NcertVideosViewHolder(View itemView) {
            super(itemView);
            chapter_iv = (ImageView) itemView.findViewById(R.id.ivChapterVideo);
            chapter_name_tv = (TextView) itemView.findViewById(R.id.chapter_name_tv);
            chapter_meta_data_tv = (TextView) itemView.findViewById(R.id.chapter_meta_data_tv);
            vdo_card_vw = (CardView) itemView.findViewById(R.id.vdo_card_vw);
        }
    }

    /**
     * Loads a video's icon by trying three sources in turn: a file at the icon value itself, then
     * a path returned by CUtils.dMf for the course image folder, and last the remote URL built
     * from getFullVideoPath plus the icon. An empty icon value returns at once and leaves the
     * image view as it was.
     */
    private void setVideoIcon(ImageView chapter_iv, ChapterVideoDetail chapterVideoDetail) {
        String ioImageUrl = chapterVideoDetail.getVideoIcon();
        if(TextUtils.isEmpty(ioImageUrl)){
            return;
        }

        // The local sources are tried only when OfflineUtils.validateUser passes and the current
        // course directory has an img folder; every other case goes straight to the network load.
        if (OfflineUtils.validateUser()) {
            if (FileManager.getInstance().isRootDirExist() && !android.text.TextUtils.isEmpty(FileManager.getInstance().getCurrentCourseDirPath()) && new File(FileManager.getInstance().getCurrentCourseDirPath() + "/img").exists()) {
                // The encrypted image path is built from the course directory, then img/, then the
                // name that CUtils.getImages derives from the icon value, then the MNPOC file
                // suffix.
                String fileUri = FileManager.getInstance().getCurrentCourseDirPath() + "/img/" + CUtils.getInstance().getImages(ioImageUrl) + FileManager.FileType.MNPOC;
                // If the icon value is itself the path of an existing file, it is shown as is,
                // with no decoding.
                if (!TextUtils.isEmpty(ioImageUrl) && new File(ioImageUrl).exists()) {
                    Uri imageUri = Uri.fromFile(new File(ioImageUrl));
                    Picasso.with(context).load(imageUri).error(R.drawable.fallback_chapter).into(chapter_iv);
                } else {
                    // Crypto is set up before dMf is called; dMf takes the encrypted path and the
                    // icon value and returns a temporary file path, and an empty result or a
                    // missing file falls back to the network.
                    OfflineManager.getInstance().initCrypto();
                    String tempFilePath = CUtils.getInstance().dMf(fileUri, ioImageUrl);
                    if (!TextUtils.isEmpty(tempFilePath) && new File(tempFilePath).exists()) {
                        Uri imageUri = Uri.fromFile(new File(tempFilePath));
                        Picasso.with(context).load(imageUri).placeholder(R.drawable.fallback_chapter).error(R.drawable.fallback_chapter).into(chapter_iv);
                    } else {

                        if (chapterVideoDetail.getVideoIcon() != null) {
                            // The remote URL joins the video's full path and the icon value, and
                            // the fallback chapter drawable is shown on error.
                            Picasso.with(context).load(chapterVideoDetail.getFullVideoPath() + chapterVideoDetail.getVideoIcon()).
                                    error(R.drawable.fallback_chapter).into(chapter_iv);
                        }
                    }
                }
            } else {
                if (chapterVideoDetail.getVideoIcon() != null) {
                    Picasso.with(context).load(chapterVideoDetail.getFullVideoPath() + chapterVideoDetail.getVideoIcon()).
                            error(R.drawable.fallback_chapter).into(chapter_iv);
                }
            }
        }else {
            if (chapterVideoDetail.getVideoIcon() != null) {
                Picasso.with(context).load(chapterVideoDetail.getFullVideoPath() + chapterVideoDetail.getVideoIcon()).
                        error(R.drawable.fallback_chapter).into(chapter_iv);
            }
        }
    }



    private void setConceptVideosData(RecyclerView.ViewHolder holder, final int position) {
        ConceptVideosViewHolder conceptVideosViewHolder = (ConceptVideosViewHolder) holder;
        // The item is cast to ChapterVideoDetail, so rows of this type must hold that subclass.
        ChapterVideoDetail chapterVideoDetail = (ChapterVideoDetail) getItem(position);
        setVideoIcon(conceptVideosViewHolder.chapter_iv, chapterVideoDetail);


        // The video title is preferred; the SLO title is shown only when the video title is empty
        // or null.
        if (TextUtils.isEmpty(chapterVideoDetail.getVideoTitle())) {
            conceptVideosViewHolder.chapter_name_tv.setText(chapterVideoDetail.getSloTitle());
        } else {
            conceptVideosViewHolder.chapter_name_tv.setText(chapterVideoDetail.getVideoTitle());
        }
        // Zero views hides the label; otherwise 1 gives "1 View" and 3 gives "3 Views".
        if (chapterVideoDetail.getVideoViews() == 0) {
            conceptVideosViewHolder.chapter_view_tv.setVisibility(View.GONE);
        } else {
            conceptVideosViewHolder.chapter_view_tv.setVisibility(View.VISIBLE);
            if (chapterVideoDetail.getVideoViews() == 1) {
                conceptVideosViewHolder.chapter_view_tv.setText(chapterVideoDetail.getVideoViews() + " View");
            } else {
                conceptVideosViewHolder.chapter_view_tv.setText(chapterVideoDetail.getVideoViews() + " Views");
            }
        }

        conceptVideosViewHolder.vdo_card_vw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the detail, the position captured at bind time and that row's
                // view type, which lets callers tell concept taps from NCERT taps.
                chapterVideoClickListener.onVideoClick((ChapterVideoDetail) chapterVideoItemList.get(position), position, getItemViewType(position));
            }
        });
    }

    private void setNcertVideosData(RecyclerView.ViewHolder holder, final int position) {
        NcertVideosViewHolder ncertVideosViewHolder = (NcertVideosViewHolder) holder;
        ChapterVideoDetail chapterVideoDetail = (ChapterVideoDetail) getItem(position);
        setVideoIcon(ncertVideosViewHolder.chapter_iv, chapterVideoDetail);
        if (TextUtils.isEmpty(chapterVideoDetail.getVideoTitle())) {
            ncertVideosViewHolder.chapter_name_tv.setText(chapterVideoDetail.getSloTitle());
        } else {
            ncertVideosViewHolder.chapter_name_tv.setText(chapterVideoDetail.getVideoTitle());
        }

        // An empty metadata string hides the line; the string is built twice, once for this check
        // and once for display.
        if (getNcertVideoMetaData(chapterVideoDetail).equals("")) {
            ncertVideosViewHolder.chapter_meta_data_tv.setVisibility(View.GONE);
        } else {
            ncertVideosViewHolder.chapter_meta_data_tv.setVisibility(View.VISIBLE);
            ncertVideosViewHolder.chapter_meta_data_tv.setText(getNcertVideoMetaData(chapterVideoDetail));
        }


        ncertVideosViewHolder.vdo_card_vw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chapterVideoClickListener.onVideoClick((ChapterVideoDetail) chapterVideoItemList.get(position), position, getItemViewType(position));
            }
        });
    }

    /**
     * Builds the NCERT subtitle from the page and question numbers: page 12 and question 4 give
     * "Page 12, Question 4", question 4 alone gives "Question 4", and neither gives an empty
     * string.
     */
    private String getNcertVideoMetaData(ChapterVideoDetail chapterVideoDetail) {
        String pageNo = chapterVideoDetail.getPageNo();
        String quesNo = chapterVideoDetail.getQuesNo();
        String metaData = "";
        ArrayList<String> objects = new ArrayList<>();
        if (!TextUtils.isEmpty(pageNo)) {
            objects.add("Page " + pageNo);
        }
        if (!TextUtils.isEmpty(quesNo)) {
            objects.add("Question " + quesNo);
        }
        if (objects.size() > 1) {
            // array list has two values
            metaData = TextUtils.join(", ", objects);

        } else if (objects.isEmpty()) {
            // array list is empty..

        } else {
            // array list has one value

            metaData = objects.get(0);
        }

        return metaData;

    }




    /**
     * Treats only position 0 as a header and does not look at the item types.
     */
    public boolean isPositionHeader(int position) {
        return position == 0;
    }


    /**
     * Callback for taps on video cards; the int arguments are the tapped position and the row's
     * view type.
     */
    public interface ChapterVideoClickListener {
        void onVideoClick(ChapterVideoDetail chapterVideoDetails, int myPosition, int conceptItemType);
    }
}
