// Stand-in for the MaterialStyledDialogs library (not served): a coloured header with an icon, title, text and buttons, shown as a material-dialogs MaterialDialog.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialStyledDialog {

    private final Builder builder;
    private MaterialDialog dialog;

    private MaterialStyledDialog(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private MaterialStyledDialog styledDialog;
        private Drawable icon;
        private int headerColorRes;
        private CharSequence title;
        private CharSequence description;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private MaterialDialog.SingleButtonCallback positiveCallback;
        private MaterialDialog.SingleButtonCallback negativeCallback;
        private View customView;
        private int[] customViewPadding = new int[4];
        private boolean cancelable = true;
        private boolean darkerOverlay;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.icon = ContextCompat.getDrawable(context, iconRes);
            return this;
        }

        /** A colour resource for the header. */
        public Builder setHeaderColor(int colorRes) {
            this.headerColorRes = colorRes;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            this.negativeCallback = callback;
            return this;
        }

        public Builder setCustomView(View view, int left, int top, int right, int bottom) {
            this.customView = view;
            this.customViewPadding = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Kept for callers; the dialog opens with the platform's own animation. */
        public Builder withDialogAnimation(boolean animate) {
            return this;
        }

        public Builder withDarkerOverlay(boolean darker) {
            this.darkerOverlay = darker;
            return this;
        }

        /** A builder makes one styled dialog; building again refreshes it with the current settings. */
        public MaterialStyledDialog build() {
            if (styledDialog == null) {
                styledDialog = new MaterialStyledDialog(this);
            }
            MaterialDialog.Builder materialBuilder = new MaterialDialog.Builder(context)
                    .customView(createContentView(), true)
                    .cancelable(cancelable);
            if (positiveText != null) {
                materialBuilder.positiveText(positiveText);
            }
            if (negativeText != null) {
                materialBuilder.negativeText(negativeText);
            }
            if (positiveCallback != null) {
                materialBuilder.onPositive(positiveCallback);
            }
            if (negativeCallback != null) {
                materialBuilder.onNegative(negativeCallback);
            }
            styledDialog.dialog = materialBuilder.build();
            // Dims the whole window behind the dialog, whereas in the real library this flag
            // darkens the header image.
            if (darkerOverlay && styledDialog.dialog.getWindow() != null) {
                styledDialog.dialog.getWindow().setDimAmount(0.8f);
            }
            return styledDialog;
        }

        public MaterialStyledDialog show() {
            MaterialStyledDialog dialog = build();
            dialog.show();
            return dialog;
        }

        private View createContentView() {
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);

            FrameLayout header = new FrameLayout(context);
            if (headerColorRes != 0) {
                header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
            }
            if (icon != null) {
                ImageView iconView = new ImageView(context);
                iconView.setImageDrawable(icon);
                int size = (int) (48 * density);
                header.addView(iconView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            }
            header.setMinimumHeight((int) (96 * density));
            content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextSize(18);
                titleView.setPadding(padding, padding, padding, 0);
                content.addView(titleView);
            }
            if (description != null) {
                TextView descriptionView = new TextView(context);
                descriptionView.setText(description);
                descriptionView.setPadding(padding, padding / 2, padding, 0);
                content.addView(descriptionView);
            }
            if (customView != null) {
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                FrameLayout customFrame = new FrameLayout(context);
                customFrame.setPadding(customViewPadding[0], customViewPadding[1], customViewPadding[2],
                        customViewPadding[3]);
                customFrame.addView(customView);
                content.addView(customFrame);
            }
            return content;
        }
    }
}
