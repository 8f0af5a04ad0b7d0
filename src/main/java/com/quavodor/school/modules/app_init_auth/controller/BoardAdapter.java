/*
 * Shows a list of boards as rows, each with its name, a coloured shadow and an icon, and reports a
 * tapped board to the hosting screen. onCreateViewHolder inflates a row and finds its views once;
 * onBindViewHolder then fills that row for a position and sets the click handler. The colour and
 * the icon are looked up in AuthConstant maps by board id. Ids with no entry use the entry at key
 * 0. The context passed in must be a SelectBoardActivity, because a click casts it to call
 * boardSelected.
 */
package com.quavodor.school.modules.app_init_auth.controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;
import com.quavodor.school.modules.app_init_auth.AuthConstant;
import com.quavodor.school.modules.app_init_auth.model.data.BoardData;

import java.util.ArrayList;

class BoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for colour resources and as the target of click callbacks, so it must be the
     * SelectBoardActivity that owns the list.
     */
    private Context context;
    private ArrayList<BoardData> boardDataArrayList = new ArrayList<>();

    /**
     * Keeps the caller's list reference in place of the default empty list, so getItemCount and
     * getItem read whatever that list holds.
     */
    public BoardAdapter(Context context, ArrayList<BoardData> boardDataArrayList) {

        this.boardDataArrayList = boardDataArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_select_board, parent, false);
        return new BoardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever builds BoardViewHolder instances.
        BoardViewHolder boardViewHolder = (BoardViewHolder) holder;
        BoardData boardData = getItem(position);
        boardViewHolder.tvBoardName.setText(boardData.getBoardName());

        setBoardColor(boardViewHolder.ivShadow, boardData);
        // Ids missing from the icon map fall back to the key 0 entry, so an unknown board still
        // gets an icon.
        Integer boardIcon = AuthConstant.boardIconMap.get(boardData.getBoardId());
        if (boardIcon == null) {
            boardIcon = AuthConstant.boardIconMap.get(0);
        }
        boardViewHolder.ivBoardIcon.setImageResource(boardIcon);

        // Hides the divider on the last row only, e.g. with 5 boards position 4 hides it. The else
        // branch restores it, because recycled holders may come from a former last row.
        if ((getItemCount() - 1) == position) {
            boardViewHolder.line.setVisibility(View.GONE);
        } else {
            boardViewHolder.line.setVisibility(View.VISIBLE);
        }
        // Set on every bind so a recycled row reports its current board, not the one it showed
        // before.
        boardViewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectBoardActivity) context).boardSelected(boardData);
            }
        });
    }

    /**
     * Tints the row's shadow background with the board's colour, falling back to key 0 like the
     * icon. Backgrounds that are not shape, gradient or colour drawables stay unchanged, and any
     * exception leaves the view as it was.
     */
    private void setBoardColor(ImageView ivShadow, BoardData boardData) {
        try {
            // mutate gives this view its own drawable state, so recolouring one row does not spill
            // into other rows sharing the same background.
            Drawable drawable = ivShadow.getBackground().mutate();

            Integer boardColor = AuthConstant.boardColorMap.get(boardData.getBoardId());
            if (boardColor == null) {
                boardColor = AuthConstant.boardColorMap.get(0);
            }

            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(context.getResources().getColor(boardColor));
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(context.getResources().getColor(boardColor));
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(context.getResources().getColor(boardColor));
            }
        } catch (Exception e) {

        }
    }

    private BoardData getItem(int position) {
        return boardDataArrayList.get(position);
    }

    @Override
    public int getItemCount() {
        return boardDataArrayList.size();
    }

    /**
     * Caches the row's views, looked up once per inflated layout, so binding does no repeated
     * findViewById calls.
     */
    class BoardViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivShadow;
        public ImageView ivBoardIcon;
        public TextView tvBoardName;
        public View line;
        public View item;

        public BoardViewHolder(View view) {
            super(view);
            ivShadow = view.findViewById(R.id.ivShadow);
            ivBoardIcon = view.findViewById(R.id.ivBoardIcon);
            tvBoardName = view.findViewById(R.id.tvBoardName);
            line = view.findViewById(R.id.line);
            item = view.findViewById(R.id.boardContainer);
        }
    }
}
