/*
 * Finds and holds the views of one daily-dose promotional card: an icon, product type and
 * description text, a go button, a status button and an hour, minute and second countdown built
 * from TextSwitchers. All fields are public so a binding adapter can set them directly. The
 * constructor only looks views up by id and sets no content.
 */
package com.quavodor.school.modules.dashboard.controller;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.school.R;

public class PromotionDailyDoseCardViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout relView;
    public ImageView ivSubjectIcon;
    public CardView container;
    public ImageButton ivGo;
    public TextView tvProductType;
    public TextView tvProductDesc;
    public TextSwitcher tvHour;
    public TextSwitcher tvMinute;
    public TextSwitcher tvSecond;
    public TextView tvTimerTitle;
    public  LinearLayout llTimer;
    public Button testStatusBtn;
    /**
     * Not assigned here, so it stays null until code outside this class stores a timer for the
     * row.
     */
    public CountDownTimer countDownTimer;

    public PromotionDailyDoseCardViewHolder(View itemView) {
        super(itemView);
        container = (CardView) itemView.findViewById(R.id.container);
        ivGo = (ImageButton) itemView.findViewById(R.id.ivGo);
        tvProductType = (TextView) itemView.findViewById(R.id.tvProductType);
        tvProductDesc = (TextView) itemView.findViewById(R.id.tvProductDesc);
        relView = (RelativeLayout) itemView.findViewById(R.id.relView);
        ivSubjectIcon = (ImageView) itemView.findViewById(R.id.ivSubjectIcon);
        // TextSwitcher swaps between child views when its text changes, so each countdown group
        // can animate its updates.
        tvHour = (TextSwitcher) itemView.findViewById(R.id.tvHour);
        tvMinute = (TextSwitcher) itemView.findViewById(R.id.tvMinute);
        tvSecond = (TextSwitcher) itemView.findViewById(R.id.tvSecond);
        llTimer = (LinearLayout) itemView.findViewById(R.id.llTimer);
        testStatusBtn = (Button) itemView.findViewById(R.id.testStatusBtn);
        tvTimerTitle = (TextView) itemView.findViewById(R.id.tvTimerTitle);
    }
}
