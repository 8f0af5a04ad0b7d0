package com.quavodor.school.modules.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

/**
 * Shows a vertical list of follower rows in rvVideos.
 */
public class FollowersActivity extends BaseActivity  {

    private RecyclerView rvVideos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_follow_user_list_frag);

        rvVideos = (RecyclerView) findViewById(R.id.rvVideos);

        // Rows never change the RecyclerView's own size, so it can skip relayout of itself when
        // the contents change.
        rvVideos.setHasFixedSize(true);

        LinearLayoutManager mgr = new LinearLayoutManager(FollowersActivity.this, LinearLayoutManager.VERTICAL, false);

        rvVideos.setLayoutManager(mgr);
        // The list does not take part in nested scrolling with a parent.
        rvVideos.setNestedScrollingEnabled(false);
        UserListAdapter adapter = new UserListAdapter(FollowersActivity.this);

        rvVideos.setAdapter(adapter);


    }

    /**
     * Adapter with a fixed row count. Rows are inflated from followers_list and hold a user name
     * and a board or grade line.
     */
    public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        public UserListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Caches the two text views of a row, so binding does not repeat findViewById for each
         * row.
         */
        public class UserViewHolder extends RecyclerView.ViewHolder {

            private TextView user_name_tv, board_grade_tv;

            public UserViewHolder(View itemView) {
                super(itemView);

                user_name_tv = (TextView) itemView.findViewById(R.id.user_name_tv);
                board_grade_tv = (TextView) itemView.findViewById(R.id.board_grade_tv);
            }
        }

        @Override
        public int getItemCount() {
            // The count is fixed, so the list always has ten rows, whatever data exists.
            return 10;
        }

        /**
         * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         * @see #getItemViewType(int)
         * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself. Passing parent
            // still gives the row layout params that fit the list.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.followers_list, parent, false);

            UserViewHolder holder = new UserViewHolder(v);

            return holder;
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method should
         * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at the given
         * position.
         * <p>
         * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
         * again if the position of the item changes in the data set unless the item itself is
         * invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which will
         * have the updated adapter position.
         * <p>
         * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
         * handle efficient partial bind.
         *
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates UserViewHolder.
            UserListAdapter.UserViewHolder userViewHolder = (UserListAdapter.UserViewHolder) holder;



        }
    }

}
