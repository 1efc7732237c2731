/*
 * Stand-in for the SimpleRatingBar library (com.iarcuschin.simpleratingbar), which no registry
 * here serves. Only the members the app calls: a row of five stars, filled up to the rating, that
 * takes a rating by touch while it is clickable (the default; android:clickable="false" or
 * setClickable(false) makes it display only).
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reads only android:clickable from the layout, where the library takes its own srb_ attributes
 * for the star count, star size, colours and rating, so this stub always draws five stars and gets
 * its colours and step size only from the setters.
 */
public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private static final int DEFAULT_COLOR = 0xFFFFB300;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    private float rating;
    private float stepSize = 0.1f;
    private int fillColor = DEFAULT_COLOR;
    private int borderColor = DEFAULT_COLOR;
    private int pressedFillColor = DEFAULT_COLOR;
    private int pressedBorderColor = DEFAULT_COLOR;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        fill.setStyle(Paint.Style.FILL);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeJoin(Paint.Join.ROUND);
        setStarBorderWidth(1);
        setClickable(attrs == null || attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true));
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    /** Touch input is rounded up to a multiple of this. */
    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setPressedFillColor(int color) {
        pressedFillColor = color;
        invalidate();
    }

    public void setPressedBorderColor(int color) {
        pressedBorderColor = color;
        invalidate();
    }

    /** Width of the star outline in dp. */
    public void setStarBorderWidth(float widthDp) {
        border.setStrokeWidth(widthDp * density);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * density);
        int width = getPaddingLeft() + getPaddingRight() + STARS * size + (STARS - 1) * (int) gap();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(getPaddingTop() + getPaddingBottom() + size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        buildStar(size);
        fill.setColor(isPressed() ? pressedFillColor : fillColor);
        border.setColor(isPressed() ? pressedBorderColor : borderColor);
        for (int i = 0; i < STARS; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (size + gap()), getPaddingTop());
            float part = Math.max(0, Math.min(1, rating - i));
            if (part > 0) {
                canvas.save();
                canvas.clipRect(0, 0, size * part, size);
                canvas.drawPath(star, fill);
                canvas.restore();
            }
            canvas.drawPath(star, border);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setPressed(true);
                float stars = (event.getX() - getPaddingLeft()) / (starSize() + gap());
                setRating(Math.max(0, Math.min(STARS, (float) Math.ceil(stars / stepSize) * stepSize)));
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        invalidate();
        return true;
    }

    private float gap() {
        return 4 * density;
    }

    private float starSize() {
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - (STARS - 1) * gap()) / STARS;
        return Math.max(0, Math.min(byWidth, getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /** A five-pointed star filling a size x size square, inset by half the outline. */
    private void buildStar(float size) {
        float outer = (size - border.getStrokeWidth()) / 2;
        star.reset();
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float radius = k % 2 == 0 ? outer : outer * 0.4f;
            float x = size / 2 + (float) (radius * Math.cos(angle));
            float y = size / 2 + (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
