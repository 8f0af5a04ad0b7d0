/*
 * Shows a RecyclerView list of chapter videos, where a section header appears above an item whose
 * type differs from the one before it. The item type doubles as the view type, which is what the
 * header comparison reads. Each row gets an icon, a title and a line of either view counts
 * (concept videos) or page and question metadata plus views (NCERT videos). The icon comes from a
 * local or decoded course file when offline storage is usable, otherwise from a remote path.
 * Tapping a card hands the bound item to the listener.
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
import com.quavodor.school.modules.content.controller.fragments.FragmentChapterVideoList.ChapterVideoItemType;
import com.quavodor.school.modules.content.model.data.ChapterVideoDetail;
import com.quavodor.school.modules.mnOffline.model.manager.FileManager;
import com.quavodor.school.modules.mnOffline.model.manager.OfflineManager;
import com.quavodor.school.modules.mnOffline.utils.OfflineUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ChapterMoreVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; getItemCount and binding read it directly, so outside changes show up on
     * the next bind.
     */
    private ArrayList<ChapterVideoDetail> chapterVideoList;
    private ChapterMoreVideoClickListener chapterMoreVideoClickListener;

    public ChapterMoreVideoAdapter(Context context, ChapterMoreVideoClickListener chapterMoreVideoClickListener, ArrayList<ChapterVideoDetail> chapterVideoList) {
        this.context = context;
        this.chapterVideoList = chapterVideoList;
        this.chapterMoreVideoClickListener = chapterMoreVideoClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the type only affects where headers appear.
        View view = inflateView(parent,R.layout.fragment_chapter_video_list_item);
        return new MoreVideosViewHolder(view);
    }

    private View inflateView(ViewGroup viewGroup,int layout) {
        return LayoutInflater.from(context).inflate(layout, viewGroup,false);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ChapterVideoDetail chapterVideoDetail = chapterVideoList.get(position);

        // Position 0 never shows a header. With types [1, 1, 3], only position 2 shows one,
        // reading "NCERT SOLUTIONS VIDEOS".
        if (position != 0) {
            int current = getItemViewType(position);
            int previous = getItemViewType(position - 1);
            if (current != previous) {
                showHeader(holder,chapterVideoDetail);
            } else {
                hideHeader(holder);
            }
        } else {
            hideHeader(holder);
        }


        setMoreVideosData(holder,chapterVideoDetail);
    }

    /**
     * Header text is set only for the concept and NCERT types.
     */
    private void showHeader(RecyclerView.ViewHolder holder,ChapterVideoDetail chapterVideoDetail) {
        ((MoreVideosViewHolder)holder).header_tv.setVisibility(View.VISIBLE);
        if(chapterVideoDetail.getChpaterVideoItemType() == ChapterVideoItemType.CONCEPT_VIDEOS ) { // concept videos header mean typeid=1
            ((MoreVideosViewHolder)holder).header_tv.setText("CONCEPT VIDEOS");
        }
        else if(chapterVideoDetail.getChpaterVideoItemType() == ChapterVideoItemType.NCERT_VIDEOS ){ // ncert videos header mean typeid=3
            ((MoreVideosViewHolder)holder).header_tv.setText("NCERT SOLUTIONS VIDEOS");
        }
    }

    private void hideHeader(RecyclerView.ViewHolder holder) {
        ((MoreVideosViewHolder)holder).header_tv.setVisibility(View.GONE);
    }


    /**
     * True only for position 0, regardless of item type.
     */
    public boolean isPositionHeader(int position) {
        return position == 0;
    }

    private void setMoreVideosData(RecyclerView.ViewHolder holder, final ChapterVideoDetail chapterVideoDetail) {
        setVideoIcon(((MoreVideosViewHolder)holder).chapter_iv,chapterVideoDetail);
        // Falls back to the SLO title when the video title is null or empty.
        if(TextUtils.isEmpty(chapterVideoDetail.getVideoTitle()))
            ((MoreVideosViewHolder)holder).chapter_name_tv.setText(chapterVideoDetail.getSloTitle());
        else
            ((MoreVideosViewHolder)holder).chapter_name_tv.setText(chapterVideoDetail.getVideoTitle());
        if(chapterVideoDetail.getChpaterVideoItemType() == ChapterVideoItemType.CONCEPT_VIDEOS ){
            // Zero views hides the line; 1 gives "1 View" and 5 gives "5 Views".
            if(chapterVideoDetail.getVideoViews() == 0)
                ((MoreVideosViewHolder)holder).chapter_view_tv.setVisibility(View.GONE);
            else {
                ((MoreVideosViewHolder) holder).chapter_view_tv.setVisibility(View.VISIBLE);
                if(chapterVideoDetail.getVideoViews() == 1)
                    ((MoreVideosViewHolder)holder).chapter_view_tv.setText(chapterVideoDetail.getVideoViews()+" View");
                else
                    ((MoreVideosViewHolder)holder).chapter_view_tv.setText(chapterVideoDetail.getVideoViews()+" Views");
            }

        } else if(chapterVideoDetail.getChpaterVideoItemType() == ChapterVideoItemType.NCERT_VIDEOS ) {
            // An empty metadata string hides the line; otherwise the same string is built again
            // for the text.
            if(getNcertVideoMetaDataWithViews(chapterVideoDetail).equals(""))
                ((MoreVideosViewHolder)holder).chapter_view_tv.setVisibility(View.GONE);
            else {
                ((MoreVideosViewHolder) holder).chapter_view_tv.setVisibility(View.VISIBLE);
                ((MoreVideosViewHolder)holder).chapter_view_tv.setText(getNcertVideoMetaDataWithViews(chapterVideoDetail));
            }
        }

        ((MoreVideosViewHolder)holder).vdo_card_vw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the item captured when this row was bound.
                chapterMoreVideoClickListener.moreVideoClick(chapterVideoDetail);
            }
        });
    }

    /**
     * Tries three icon sources in order: an existing local file named by videoIcon, then the path
     * returned by CUtils.dMf, then fullVideoPath plus videoIcon loaded remotely.
     */
    private void setVideoIcon(ImageView imageView, ChapterVideoDetail chapterVideoDetail) {
        int errorPlaceHolder = R.drawable.fallback_chapter;
        String videoIcon = chapterVideoDetail.getVideoIcon();
        // With no icon name, nothing is loaded into the view.
        if (TextUtils.isEmpty(videoIcon)) {
            return;
        }

        // Local lookup needs a valid user, an existing root directory, a non-empty course
        // directory path and an img folder inside it.
        if (OfflineUtils.validateUser() && FileManager.getInstance().isRootDirExist() &&
                !TextUtils.isEmpty(FileManager.getInstance().getCurrentCourseDirPath())) {
            File imgFolder = new File(FileManager.getInstance().getCurrentCourseDirPath()+ "/img");
            if (imgFolder.exists()) {
                // Built from the course directory, "/img/", the name returned by getImages for
                // this icon, and the MNPOC suffix.
                String encryptedImagePath = FileManager.getInstance().getCurrentCourseDirPath()+"/img/"+CUtils.getInstance().getImages(videoIcon)+FileManager.FileType.MNPOC;
                if (!TextUtils.isEmpty(videoIcon) && new File(videoIcon).exists()) {
                    File imgFile = new File(videoIcon);
                    Uri imageUri = Uri.fromFile(imgFile);
                    Picasso.with(context)
                            .load(imageUri)
                            .error(errorPlaceHolder)
                            .into(imageView);
                    return;
                } else {
                    // Reached only when videoIcon is not an existing file; crypto is initialised
                    // before dMf is called.
                    OfflineManager.getInstance().initCrypto();
                    String pth = CUtils.getInstance().dMf(encryptedImagePath, videoIcon);
                    // If dMf yields an empty path or a missing file, control falls through to the
                    // remote load below.
                    if(!TextUtils.isEmpty(pth) && new File(pth).exists()){
                        File mFile=new File(pth);
                        Uri imageUri = Uri.fromFile(mFile);
                        Picasso.with(context)
                                .load(imageUri)
                                .placeholder(errorPlaceHolder)
                                .error(errorPlaceHolder)
                                .into(imageView);
                        return;
                    }
                }
            }
        }
        if (chapterVideoDetail.getVideoIcon() != null) {
            // The two strings are joined directly, with no separator added.
            Picasso.with(context)
                    .load(chapterVideoDetail.getFullVideoPath() + chapterVideoDetail.getVideoIcon())
                    .error(errorPlaceHolder)
                    .into(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return chapterVideoList.size();
    }

    public static class MoreVideosViewHolder extends RecyclerView.ViewHolder {
        public ImageView chapter_iv;
        public TextView chapter_name_tv,header_tv,chapter_view_tv;
        public CardView vdo_card_vw;
        public MoreVideosViewHolder(View itemView) {
            super(itemView);
            chapter_iv = itemView.findViewById(R.id.ivChapterVideo);
            chapter_name_tv = itemView.findViewById(R.id.chapter_name_tv);
            chapter_view_tv = itemView.findViewById(R.id.chapter_view_tv);
            vdo_card_vw = itemView.findViewById(R.id.vdo_card_vw);
            header_tv = itemView.findViewById(R.id.header_tv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the item type lets onBindViewHolder compare neighbouring rows' types through
        // getItemViewType.
        return  chapterVideoList.get(position).getChpaterVideoItemType();
    }

    /**
     * Example: pageNo "12", quesNo "4" and 3 views give "Page 12, Question 4\n3 Views". Only
     * pageNo "12" with 0 views gives "Page 12". No metadata and 0 views give "", which hides the
     * line.
     */
    private String getNcertVideoMetaDataWithViews(ChapterVideoDetail chapterVideoDetail) {
        String pageNo = chapterVideoDetail.getPageNo();
        String quesNo = chapterVideoDetail.getQuesNo();
        int videoViews = chapterVideoDetail.getVideoViews();

        String metaWithViews = "";
        ArrayList<String> meta = new ArrayList<>();

        if (!TextUtils.isEmpty(pageNo)) {
            meta.add("Page " + pageNo);
        }
        if (!TextUtils.isEmpty(quesNo)) {
            meta.add("Question " + quesNo);
        }
        // Two entries are joined with ", " and one is used as it is; the middle branch keeps the
        // empty string.
        if (meta.size() > 1) {
            metaWithViews = TextUtils.join(", ", meta);
        } else if (meta.isEmpty()) {
            metaWithViews = "";
        }else {
            metaWithViews = meta.get(0);
        }

        // Without metadata the view count stands alone; with metadata it goes on a second line.
        if (TextUtils.isEmpty(metaWithViews)) {
            if (videoViews > 0) {
                if (videoViews == 1)
                    metaWithViews = videoViews + " View";
                else
                    metaWithViews  = videoViews + " Views";
            }
        } else {
            if(videoViews > 0) {
                if (videoViews == 1)
                    metaWithViews = metaWithViews + "\n" + videoViews + " View";
                else
                    metaWithViews = metaWithViews + "\n" + videoViews + " Views";
            }
        }
        return metaWithViews;
    }

    /**
     * Called on a card tap with that row's ChapterVideoDetail.
     */
    public interface ChapterMoreVideoClickListener {
        public void moreVideoClick(ChapterVideoDetail chapterVideoDetail);
    }
}
