/*
 * Stand-in for the SwipeRevealLayout library (com.chauthai.swipereveallayout), which no registry
 * here serves. Only the members the app calls: a layout of exactly two children, the secondary
 * view first (kept at the right edge, behind) and the main view second. Dragging the main view
 * to the left reveals the secondary view; on release it snaps open or shut.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startX;
    private boolean dragging;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** True while the main view is moved off its place. */
    public boolean isOpened() {
        return getChildAt(1).getTranslationX() != 0;
    }

    public void close(boolean animation) {
        settle(0, animation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View secondary = getChildAt(0);
        int end = right - left - getPaddingRight();
        secondary.layout(end - secondary.getMeasuredWidth(), secondary.getTop(), end, secondary.getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        View main = getChildAt(1);
        float width = getChildAt(0).getWidth();
        int action = event.getActionMasked();
        if (dragging && action == MotionEvent.ACTION_MOVE) {
            main.setTranslationX(Math.max(-width, Math.min(0, startX + event.getX() - downX)));
        } else if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            dragging = false;
            settle(main.getTranslationX() < -width / 2 ? -width : 0, true);
        }
        return true;
    }

    /** Notes where a touch starts and whether it has turned into a horizontal drag. */
    private boolean track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            startX = getChildAt(1).getTranslationX();
            dragging = false;
        } else if (!dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private void settle(float x, boolean animate) {
        View main = getChildAt(1);
        main.animate().cancel();
        if (animate) {
            main.animate().translationX(x).setDuration(200);
        } else {
            main.setTranslationX(x);
        }
    }
}
