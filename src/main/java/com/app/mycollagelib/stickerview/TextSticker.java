/*
 * Draws a string over a background drawable that fills the sticker's rectangle, which is the
 * drawable's intrinsic size or 600x200 when the drawable has none. The text lives in a
 * StaticLayout built by resizeText, so new text, typeface or drawable reach the drawing only after
 * resizeText runs again. draw centres the stored layout vertically and insets it by the padding on
 * the left.
 */
package com.app.mycollagelib.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text laid out on a background drawable whose size is the sticker's; resizeText picks the
 * largest text size at which the text fits inside it.
 */
public class TextSticker extends Sticker {

    private static final int defaultWidth = 600;
    private static final int defaultHeight = 200;

    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final float minTextSize;
    private final int padding;
    /**
     * A transparent ColorDrawable has no intrinsic size, so a fresh sticker is 600x200.
     */
    private Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
    private String text = "";
    private StaticLayout layout;

    public TextSticker(Context context) {
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6, context.getResources().getDisplayMetrics());
        padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(maxTextSize);
        // Builds a layout at once, so draw has one even if resizeText is never called.
        resizeText();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultWidth;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultHeight;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTextColor(int color) {
        // setColor also replaces the alpha, so the alpha set through setAlpha is saved and
        // restored to keep the two settings independent.
        int alpha = textPaint.getAlpha();
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
    }

    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    public int getAlpha() {
        return textPaint.getAlpha();
    }

    /** Lays the text out at the largest size from 32sp down to 6sp that fits the sticker. */
    public void resizeText() {
        // The width is clamped to at least 1 so the layout gets a positive width. A height at or
        // below zero only makes the loop run down to the smallest size.
        int width = Math.max(1, getWidth() - 2 * padding);
        int height = getHeight() - 2 * padding;
        float size = maxTextSize;
        // Tries sizes 1px apart from the maximum downward, lowering the size after each layout, so
        // the last layout built is at the last size tried. If nothing fits, that is the last size
        // not below minTextSize, and the text may be taller than the sticker.
        do {
            textPaint.setTextSize(size);
            layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            size -= 1;
        } while (layout.getHeight() > height && size >= minTextSize);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        // For a 200px sticker and an 80px layout, the text starts 60px down; horizontal centring
        // comes from ALIGN_CENTER within the padded width.
        canvas.translate(padding, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
