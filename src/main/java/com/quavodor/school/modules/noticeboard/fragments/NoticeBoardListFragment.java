/*
 * Bottom-sheet dialog that lists notices handed to it in its arguments, under a subcategory title,
 * and does no loading of its own. newInstance packs the title, batch ids and a serializable list.
 * onCreate unpacks them, and onCreateView binds them to the inner adapter. Each row shows an icon
 * chosen by content type and the notice title. Tapping a row opens a screen chosen by content
 * type, passing the notice id and batch ids, and then finishes the host activity.
 */
package com.quavodor.school.modules.noticeboard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.modules.noticeboard.controller.ImageTypeNoticeBoardActivity;
import com.quavodor.school.modules.noticeboard.controller.NoticeBoardDetailActivity;
import com.quavodor.school.modules.noticeboard.controller.YouTubeNoticeActivity;
import com.quavodor.school.modules.noticeboard.model.constant.NoticeBoardConstants;
import com.quavodor.school.modules.noticeboard.model.data.NoticeBoardData;

import java.util.ArrayList;

public class NoticeBoardListFragment extends BottomSheetDialogFragment {

    /**
     * Set in onCreate from the arguments. It must be non-null, because the adapter reads its size.
     */
    private ArrayList<NoticeBoardData> noticeBoardDataArrayList;
    private Context mContext;
    private View rootView;
    private RecyclerView rvCategoryList;
    private TextView tvTitle;
    private String subcatName, batchIds = "";
    private BottomSheetBehavior mBottomSheetBehavior;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Passed to the adapter, which casts it to BaseActivity when a row is tapped.
        this.mContext = context;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    // newInstance constructor for creating fragment with arguments
    public static NoticeBoardListFragment newInstance(String catName, ArrayList<NoticeBoardData> lists,String batchIds) {
        NoticeBoardListFragment fragmentFirst = new NoticeBoardListFragment();
        Bundle args = new Bundle();
        args.putString("subCatName", catName);
        args.putString("batchIds", batchIds);
        // Stored as a Serializable, so the NoticeBoardData elements must be serializable for the
        // arguments to survive being saved.
        args.putSerializable("LIST", lists);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance. A fragment created any other way has null
        // arguments and throws here.
        noticeBoardDataArrayList = (ArrayList<NoticeBoardData>) getArguments().getSerializable("LIST");
        subcatName = getArguments().getString("subCatName");
        batchIds = getArguments().getString("batchIds");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.cat_subcat_notice_list, container, false);
        rvCategoryList = (RecyclerView) rootView.findViewById(R.id.rvCategoryList);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvTitle.setText(subcatName);
        NoticeBoardAdapter adapter;
        // All three branches build the adapter the same way, so the host type does not change the
        // rows.
        if(mContext instanceof YouTubeNoticeActivity){
            adapter = new NoticeBoardAdapter(mContext, noticeBoardDataArrayList);
        }else if(mContext instanceof ImageTypeNoticeBoardActivity){
            adapter = new NoticeBoardAdapter(mContext, noticeBoardDataArrayList);
        }else{
            adapter = new NoticeBoardAdapter(mContext, noticeBoardDataArrayList);
        }

        rvCategoryList.setLayoutManager(new LinearLayoutManager(mContext));
        rvCategoryList.setAdapter(adapter);

        return rootView;
    }

    /**
     * Inner, non-static class, so row clicks read the enclosing fragment's batchIds.
     */
    public class NoticeBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<NoticeBoardData> noticeBoardCategoryList;
        private Context mContext;

        public NoticeBoardAdapter(Context mContext, ArrayList<NoticeBoardData> noticeBoardList) {
            this.mContext = mContext;
            this.noticeBoardCategoryList = noticeBoardList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView;

            mView = LayoutInflater.from(mContext).inflate(R.layout.cat_subcat_list_view, parent, false);
            NoticeBoardCategoryViewHolder viewHolder = new NoticeBoardCategoryViewHolder(mView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // position indexes straight into the list handed in, and getItemCount reports that
            // list's size.
            final NoticeBoardData noticeBoardData = noticeBoardCategoryList.get(position);

            NoticeBoardCategoryViewHolder catViewHolder = (NoticeBoardCategoryViewHolder)holder;
            // Stays 0 for any content type the switch does not list.
            int icon = 0;
            /*
             * content type
             * 1-pdf
             * 2-image
             * 3-document
             * 4-youtube
             * 5-web_url
             */
            switch (noticeBoardData.getContentType()){
                case NoticeBoardConstants.CONTENT_TYPE_PDF:
                    icon = R.drawable.ic_pdf;
                    break;

                case NoticeBoardConstants.CONTENT_TYPE_IMAGE:
                    icon = R.drawable.ic_image;
                    break;

                case NoticeBoardConstants.CONTENT_TYPE_DOC:
                    icon = R.drawable.ic_doc;
                    break;

                case NoticeBoardConstants.CONTENT_TYPE_YOU_TUBE:
                    icon = R.drawable.icon_youtube;
                    break;

                case NoticeBoardConstants.CONTENT_TYPE_YOU_WEBURL:
                    icon = R.drawable.ic_weburl;
                    break;

            }

            catViewHolder.ivIcon.setImageResource(icon);
            catViewHolder.tvCategory.setText(noticeBoardData.getNoticeTitle());
            catViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The notice id and batch ids are the only extras passed to whichever screen
                    // opens.
                    bundle.putInt("noticeId", (Integer.valueOf(noticeBoardData.getId())));
                    bundle.putString("batchIds", batchIds);
                    // YouTube notices open YouTubeNoticeActivity, and image notices open
                    // ImageTypeNoticeBoardActivity. Every other type, including PDF, document and
                    // web URL, opens NoticeBoardDetailActivity. The host activity is then
                    // finished, which also removes this sheet.
                    if(noticeBoardData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_YOU_TUBE){
                        ((BaseActivity) mContext).openActivity(YouTubeNoticeActivity.class,bundle);
                    }else if(noticeBoardData.getContentType() == NoticeBoardConstants.CONTENT_TYPE_IMAGE){
                        ((BaseActivity) mContext).openActivity(ImageTypeNoticeBoardActivity.class,bundle);
                    }else{
                        ((BaseActivity) mContext).openActivity(NoticeBoardDetailActivity.class,bundle);
                    }

                    ((BaseActivity) mContext).finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Throws if the list from the arguments is null.
            return noticeBoardCategoryList.size();
        }

        /**
         * Looks up the icon, title and clickable row once for each inflated row view. These
         * lookups are reused whenever the holder is bound again.
         */
        private class NoticeBoardCategoryViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivIcon;
            private TextView tvCategory;
            private RelativeLayout rlMain;

            public NoticeBoardCategoryViewHolder(View itemView) {
                super(itemView);
                ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
                tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
                rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            }

        }
    }
}
