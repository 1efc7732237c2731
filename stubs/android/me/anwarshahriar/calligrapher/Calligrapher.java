/*
 * Stand-in for the Calligrapher library (me.anwarshahriar.calligrapher), which no registry here
 * serves. Only the members the app calls: sets a typeface from the app's assets on every TextView
 * under a view or an activity.
 */
package me.anwarshahriar.calligrapher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Calligrapher {
    private final Context context;

    public Calligrapher(Context context) {
        this.context = context;
    }

    /** Whole window (title bar included) when wholeWindow is true, otherwise the content view. */
    public void setFont(Activity activity, String assetPath, boolean wholeWindow) {
        setFont(wholeWindow ? activity.getWindow().getDecorView() : activity.findViewById(android.R.id.content), assetPath);
    }

    public void setFont(View view, String assetPath) {
        apply(view, Typeface.createFromAsset(context.getAssets(), assetPath));
    }

    private static void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            // Keeps the view's own style, so bold text stays bold.
            Typeface old = ((TextView) view).getTypeface();
            ((TextView) view).setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        }
    }
}
