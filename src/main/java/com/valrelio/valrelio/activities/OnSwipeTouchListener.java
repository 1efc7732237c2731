package com.valrelio.valrelio.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a left swipe through onSwipeLeft. Every other touch is passed on,
 * so the view's own click listener still gets taps.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Horizontal travel in px, and more than the vertical travel, that makes a swipe.
     */
    private static final int SWIPE_DISTANCE = 100;
    private float downX;
    private float downY;

    public OnSwipeTouchListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (-dx > SWIPE_DISTANCE && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                // Consuming the up event keeps the swipe from also counting as a tap.
                return onSwipeLeft();
            }
        }
        return false;
    }

    /**
     * Returns whether the swipe was handled.
     */
    public boolean onSwipeLeft() {
        return false;
    }
}
