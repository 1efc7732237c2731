/*
 * Stand-in for the Sneaker library (com.irozon.sneaker), which no registry here serves.
 * Only the members the app calls: a coloured banner with a title and a message, laid over
 * the top of the activity's content, that hides itself after its duration.
 */
package com.irozon.sneaker;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The banner is added at once and, after the duration, removed at once, with no slide animation,
 * unlike the library, which animates it in and out.
 */
public class Sneaker {
    private final Activity activity;
    private String title = "";
    private int titleColor;
    private String message = "";
    private int messageColor;
    private boolean autoHide = true;
    private int duration = 3000;
    private int heightDp = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Typeface typeface;

    private Sneaker(Activity activity) {
        this.activity = activity;
    }

    public static Sneaker with(Activity activity) {
        return new Sneaker(activity);
    }

    public Sneaker setTitle(String title, int color) {
        this.title = title;
        this.titleColor = color;
        return this;
    }

    public Sneaker setMessage(String message, int color) {
        this.message = message;
        this.messageColor = color;
        return this;
    }

    public Sneaker autoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public Sneaker setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Sneaker setHeight(int heightDp) {
        this.heightDp = heightDp;
        return this;
    }

    public Sneaker setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    /** Shows the banner in the given background colour. */
    public void sneak(int backgroundColor) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        final LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setBackgroundColor(backgroundColor);
        int padding = dp(12);
        banner.setPadding(padding, padding, padding, padding);
        banner.addView(text(title, titleColor, 16));
        banner.addView(text(message, messageColor, 14));
        int height = heightDp == ViewGroup.LayoutParams.WRAP_CONTENT ? heightDp : dp(heightDp);
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        if (autoHide) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> content.removeView(banner), duration);
        }
    }

    private TextView text(String value, int color, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
