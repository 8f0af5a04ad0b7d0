package com.quavodor.school.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A coloured rectangle or circle with centred text, e.g. the initial of a user without a picture:
 * TextDrawable.builder().beginConfig().width(w).height(h).bold().endConfig().buildRect("A", color).
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, Shape shape, String text, int color) {
        super(shape);
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        this.width = builder.width;
        this.height = builder.height;
        getPaint().setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setFakeBoldText(builder.bold);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        int w = r.width();
        int h = r.height();
        textPaint.setTextSize(Math.min(w, h) / 2f);
        canvas.drawText(text, w / 2f, h / 2f - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
        super.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IConfigBuilder textColor(int color);

        IConfigBuilder bold();

        IConfigBuilder toUpperCase();

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRect(String text, int color);

        TextDrawable buildRound(String text, int color);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder {

        private int width = -1;
        private int height = -1;
        private int textColor = 0xFFFFFFFF;
        private boolean bold;
        private boolean toUpperCase;

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            this.textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder bold() {
            this.bold = true;
            return this;
        }

        @Override
        public IConfigBuilder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, new RectShape(), text, color);
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, new OvalShape(), text, color);
        }
    }
}
