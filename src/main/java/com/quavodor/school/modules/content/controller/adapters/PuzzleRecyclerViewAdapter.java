/*
 * A scrolling list of puzzles, each row showing a title and a thumbnail. Tapping the row or its
 * start button either opens the puzzle web screen or, without access, shows the paid alert. On
 * open, the adapter compares the item's library version with the stored one. When they differ, it
 * stores the new version and deletes the local puzzle library on a background task. It then writes
 * the item's id and version into the shared PuzzleReference and passes it to the activity with the
 * item's raw JSON object.
 */
package com.quavodor.school.modules.content.controller.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.quavodor.school.R;
import com.quavodor.school.application.QuavodorApplication;
import com.quavodor.school.application.controller.BaseActivity;
import com.quavodor.school.common.MLog;
import com.quavodor.school.modules.content.controller.activities.PuzzleWebViewActivity;
import com.quavodor.school.modules.content.model.data.PuzzleData;
import com.quavodor.school.modules.content.model.data.PuzzleItemData;
import com.quavodor.school.modules.content.model.data.PuzzleReference;
import com.quavodor.school.utils.CommonUtils;
import com.quavodor.school.utils.FileUtils;
import com.quavodor.school.utils.SharedPrefUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PuzzleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private PuzzleData puzzleData;
    /**
     * Only the value 1 lets a puzzle open; any other value routes every tap to the paid alert.
     */
    private int hasAccess;
    /**
     * One reference object shared by all rows; each open overwrites its puzzle id and library
     * version before it is put in the bundle.
     */
    private PuzzleReference puzzleReference;

    public PuzzleRecyclerViewAdapter(Context context, PuzzleData data, PuzzleReference reference, int hasAccess) {
        this.mContext = context;
        this.puzzleData = data;
        this.puzzleReference = reference;
        this.hasAccess = hasAccess;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.e_puzzle_item, parent, false);
        PuzzleItemViewHolder holder = new PuzzleItemViewHolder(view);
        return holder;
    }
    private PuzzleItemData getItem(int position) {
        // Position maps straight into the item list; the same list drives getItemCount, so bound
        // positions stay in range.
        return puzzleData.getPuzzleListItemDataList().get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PuzzleItemViewHolder holder = (PuzzleItemViewHolder) viewHolder;
        // Final so both click listeners below can capture the item bound at this position.
        final PuzzleItemData data = getItem(position);
        holder.textViewTitle.setText(data.getTitle());
        // An empty or null thumbnail URL shows the bundled fallback drawable instead of starting a
        // network load.
        if(!TextUtils.isEmpty(data.getThumbUrl())) {
            holder.networkImageViewThumbnail.setImageUrl(data.getThumbUrl(), QuavodorApplication.getInstance().getImageLoader());
        } else{
            holder.networkImageViewThumbnail.setImageResource(R.drawable.fallback_chapter);
        }

        // The whole row and the start button share one action, so either tap behaves the same.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPuzzleScreen(data);
            }
        });
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPuzzleScreen(data);
            }
        });
    }

    /**
     * The context must be a BaseActivity, since both branches cast it to open a screen or show the
     * paid dialog.
     */
    private void openPuzzleScreen(PuzzleItemData data) {
        if(hasAccess==1) {
            // The new version is stored before the delete is queued, so the next open of a
            // same-version item skips the delete.
            if (SharedPrefUtils.isPuzzleLibNotUpToDate(data)){
                SharedPrefUtils.putPuzzleLibVersion(data);

                // delete the outdated puzzle dir
                deletePuzzleLib();
            }

            Bundle bundle = new Bundle();
            // The reference is filled in here so the parcel carries the tapped puzzle's id and
            // version.
            puzzleReference.setPuzzleId(data.getPuzzleId());
            puzzleReference.setPuzzleLibVersion(data.getLibraryVersion());
            bundle.putInt("chapterId", puzzleReference.getChapterId());
            bundle.putParcelable("puzzleReference", puzzleReference);

            JSONArray dataArray = new JSONArray();
            try {
                // The item's index selects its object from the raw JSON array, wrapped alone in a
                // new array. For example, index 2 sends "[<third object>]" as the puzzleData
                // string.
                JSONObject obj = puzzleData.getDataJsonArray().getJSONObject(data.getIndex());
                dataArray.put(obj);
                bundle.putString("puzzleData", dataArray.toString());
                ((BaseActivity)mContext).openActivity(PuzzleWebViewActivity.class, bundle);
            } catch (JSONException e) {
                // On a JSON error the stack trace is printed and no activity is opened.
                e.printStackTrace();
            }
        } else {
            CommonUtils.paidAlert(((BaseActivity)mContext).getSupportFragmentManager());
        }
    }

    /**
     * Removes the app's external puzzles_lib directory on the application's background runner, so
     * the click handler does not wait on a recursive delete.
     */
    private void deletePuzzleLib() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                File dir = mContext.getExternalFilesDir(null);
                // A null external files directory turns into an empty prefix here.
                String path = (dir != null) ? dir.getAbsolutePath() : "";

                path = path + "/puzzles_lib";
                String pathChanged = path+"_about_to_delete";
                File dirToDelete = new File(path);
                File dirChanged = new File(pathChanged);
                // Renaming first moves the old tree off the puzzles_lib path before the recursive
                // delete starts. If the rename fails, the directory is deleted where it is.
                if(dirToDelete.renameTo(dirChanged)){

                    //dir successfully renamed, now delete it
                    FileUtils.deleteDirectory(dirChanged);
                    MLog.e("Puzzle lib ", "dir deleted after rename");
                } else {
                    FileUtils.deleteDirectory(dirToDelete);
                    MLog.e("Puzzle lib ", "dir deleted org dir");
                }

            }
        };
        QuavodorApplication.getInstance().runInBackground(runnable);
    }

    @Override
    public int getItemCount() {
        // Row count equals the item list size; there is no header or footer row.
        return puzzleData.getPuzzleListItemDataList().size();
    }

    class PuzzleItemViewHolder extends RecyclerView.ViewHolder{

        private NetworkImageView networkImageViewThumbnail;
        private TextView textViewTitle;
        private LinearLayout llContainer;
        private Button startButton;

        /**
         * The four child views are looked up once per holder and reused on every bind.
         */
        public PuzzleItemViewHolder(View itemView) {
            super(itemView);
            networkImageViewThumbnail = (NetworkImageView) itemView.findViewById(R.id.networkImageViewThumbnail);
            textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            llContainer = (LinearLayout) itemView.findViewById(R.id.llContainer);
            startButton = (Button) itemView.findViewById(R.id.startButton);
        }
    }
}
