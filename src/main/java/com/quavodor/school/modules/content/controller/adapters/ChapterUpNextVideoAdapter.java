/*
 * Shows a chapter's video list as cards and reports a tapped card to the listener with its item
 * and position. Each bind fills the icon, a title that falls back from the video title to the slo
 * title, and a subtitle line chosen by item type. Concept videos show a view count, and NCERT
 * videos show page, question and view details. The icon is loaded with Picasso. When offline
 * course files are present, the code tries a local file path first, then a file produced by
 * CUtils.dMf, and finally the server URL. The adapter keeps the caller's list reference, so the
 * list must be non-null and must change only together with a notify call.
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
import java.util.List;

public class ChapterUpNextVideoAdapter extends RecyclerView.Adapter<ChapterUpNextVideoAdapter.VideoScreenHolder> {

    private Context context;
    private ArrayList<ChapterVideoDetail> chapterVideoList;
    private ChapterUpNextVideoClickListener chapterUpNextVideoClickListener;

    /**
     * Receives the tapped item and its layout position, as read at tap time.
     */
    public interface ChapterUpNextVideoClickListener {
        void upNextVideoClick(ChapterVideoDetail chapterVideoDetail,int position);

    }

    /**
     * Stores the list reference as given, so later changes by the caller appear once the adapter
     * is notified.
     */
    public ChapterUpNextVideoAdapter(Context context, ChapterUpNextVideoClickListener chapterUpNextVideoClickListener, ArrayList<ChapterVideoDetail> chapterVideoList) {
        this.context = context;
        this.chapterVideoList = chapterVideoList;
        this.chapterUpNextVideoClickListener = chapterUpNextVideoClickListener;
    }

    public class VideoScreenHolder extends RecyclerView.ViewHolder {

        public ImageView chapter_iv;
        public TextView chapter_name_tv,chapter_view_tv;
        public CardView vdo_card_vw;

        public VideoScreenHolder(View view) {
            super(view);
            chapter_iv = (ImageView) view.findViewById(R.id.ivChapterVideo);
            chapter_name_tv = (TextView) view.findViewById(R.id.chapter_name_tv);
            chapter_view_tv = (TextView) view.findViewById(R.id.chapter_view_tv);
            vdo_card_vw = (CardView) view.findViewById(R.id.vdo_card_vw);
            // The listener is attached once per holder and reads getLayoutPosition when tapped, so
            // a recycled card reports the row it shows now, not the row it was created for.
            vdo_card_vw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    chapterUpNextVideoClickListener.upNextVideoClick(chapterVideoList.get(getLayoutPosition()),getLayoutPosition());
                }
            });
        }
    }


    @Override
    public VideoScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_chapter_video_list_item, parent, false);
        return new VideoScreenHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoScreenHolder holder, final int position) {
        ChapterVideoDetail chapterVideoDetail=chapterVideoList.get(position);

        setVideoIcon(holder.chapter_iv, chapterVideoDetail);

        // An empty video title, whether null or "", falls back to the slo title.
        if(TextUtils.isEmpty(chapterVideoDetail.getVideoTitle()))
            holder.chapter_name_tv.setText(chapterVideoDetail.getSloTitle());
        else
            holder.chapter_name_tv.setText(chapterVideoDetail.getVideoTitle());

        // Concept videos hide the line at 0 views and use the singular for 1, so 1 gives "1 View"
        // and 5 gives "5 Views". Item types other than concept and NCERT leave this line as a
        // recycled holder had it.
        if(chapterVideoDetail.getChpaterVideoItemType()==ChapterVideoItemType.CONCEPT_VIDEOS) {
            if (chapterVideoDetail.getVideoViews() == 0)
                holder.chapter_view_tv.setVisibility(View.GONE);
            else {
                holder.chapter_view_tv.setVisibility(View.VISIBLE);

                if (chapterVideoDetail.getVideoViews() == 1)
                    holder.chapter_view_tv.setText(String.valueOf(chapterVideoDetail.getVideoViews() + " View"));
                else
                    holder.chapter_view_tv.setText(String.valueOf(chapterVideoDetail.getVideoViews() + " Views"));
            }
        }else if(chapterVideoDetail.getChpaterVideoItemType()==ChapterVideoItemType.NCERT_VIDEOS) {
            // An empty metadata string hides the line. Otherwise the string is built a second time
            // to set the text.
            if (getNcertVideoMetaDataWithViews(chapterVideoDetail).equals(""))
                holder.chapter_view_tv.setVisibility(View.GONE);
            else {
                holder.chapter_view_tv.setVisibility(View.VISIBLE);
                holder.chapter_view_tv.setText(getNcertVideoMetaDataWithViews(chapterVideoDetail));
            }

        }
    }

    /**
     * An empty icon name returns before any load, so the ImageView keeps whatever it showed
     * before.
     */
    private void setVideoIcon(ImageView icon, ChapterVideoDetail chapterVideoDetail) {
        String videoIcon = chapterVideoDetail.getVideoIcon();

        if (TextUtils.isEmpty(videoIcon))
            return;

        // Prefer the offline course content (plain or decrypted icon) before loading from the server
        if (OfflineUtils.validateUser() && FileManager.getInstance().isRootDirExist()
                && !TextUtils.isEmpty(FileManager.getInstance().getCurrentCourseDirPath())
                && new File(FileManager.getInstance().getCurrentCourseDirPath() + "/img").exists()) {
            // This path is the input given to dMf when videoIcon is not itself an existing file.
            String chapterIconPath = FileManager.getInstance().getCurrentCourseDirPath() + "/img/" + CUtils.getInstance().getImages(videoIcon) + FileManager.FileType.MNPOC;
            // videoIcon is first treated as a local file path and loaded directly if that file
            // exists.
            if (!TextUtils.isEmpty(videoIcon) && new File(videoIcon).exists()) {
                Uri imageuri = Uri.fromFile(new File(videoIcon));
                Picasso.with(context)
                        .load(imageuri)
                        .error(R.drawable.fallback_chapter)
                        .into(icon);
            } else {
                // initCrypto is called before dMf. The returned path is used only when it is
                // non-empty and the file exists.
                OfflineManager.getInstance().initCrypto();
                String dstIconFilePath = CUtils.getInstance().dMf(chapterIconPath, videoIcon);

                if (!TextUtils.isEmpty(dstIconFilePath) && new File(dstIconFilePath).exists()) {
                    Uri imageuri = Uri.fromFile(new File(dstIconFilePath));
                    Picasso.with(context)
                            .load(imageuri)
                            .placeholder(R.drawable.fallback_chapter)
                            .error(R.drawable.fallback_chapter)
                            .into(icon);
                } else {
                    // When neither local file exists, the icon loads from the server URL made by
                    // joining the full video path with the icon name.
                    if (chapterVideoDetail.getVideoIcon() != null) {
                        String iconPath = chapterVideoDetail.getFullVideoPath() + chapterVideoDetail.getVideoIcon();
                        Picasso.with(context)
                                .load(iconPath)
                                .error(R.drawable.fallback_chapter)
                                .into(icon);
                    }
                }
            }

        } else {
            // When the user check fails, the course directory or img folder is missing, or the
            // course path is empty, the icon always comes from the server URL.
            if (chapterVideoDetail.getVideoIcon() != null) {
                String iconPath = chapterVideoDetail.getFullVideoPath() + chapterVideoDetail.getVideoIcon();
                Picasso.with(context)
                        .load(iconPath)
                        .error(R.drawable.fallback_chapter)
                        .into(icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked, so a null list throws here.
        return chapterVideoList.size();
    }
    /**
     * Joins page and question with ", " and puts the view count on a new line. For example, page
     * "12", question "3" and 5 views give "Page 12, Question 3\n5 Views". Question "4" with 0
     * views gives "Question 4", and no page, no question and 0 views give "", which hides the
     * line.
     */
    private String getNcertVideoMetaDataWithViews(ChapterVideoDetail chapterVideoDetail){
        String metaData = "";
        String pageNo = chapterVideoDetail.getPageNo();
        String quesNo = chapterVideoDetail.getQuesNo();
        int videoViews = chapterVideoDetail.getVideoViews();

        List<String> stringList = new ArrayList<>();

        if(!TextUtils.isEmpty(pageNo))
            stringList.add("Page "+pageNo);
        if(!TextUtils.isEmpty(quesNo))
            stringList.add("Question "+quesNo);
        if(stringList.size()>1)
            metaData = TextUtils.join(", ",stringList);
        else if(!stringList.isEmpty())
            metaData = stringList.get(0);

        if(TextUtils.isEmpty(metaData)) {
            if (videoViews > 0) {
                if (videoViews == 1)
                    metaData = String.valueOf(videoViews+" View");
                else
                    metaData = String.valueOf(videoViews+" Views");
            }
        }else {
            if(videoViews>0) {
                if (videoViews == 1)
                    metaData = metaData + "\n" + videoViews + " View";
                else
                    metaData = metaData + "\n" + videoViews + " Views";
            }
        }

        return metaData;
    }
}
