/*
 * Stand-in for the over-scroll decor library (me.everything.android.ui.overscroll), which no
 * registry here serves. Only the members the app calls: turns on the platform's over-scroll
 * effect for a list, whichever way it scrolls (the orientation is taken but not needed).
 */
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(RecyclerView list, int orientation) {
        list.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
