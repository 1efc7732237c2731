/*
 * Stand-in for the BlurView library (eightbitlab.com.blurview), which no registry here serves.
 * Only the members the app calls: a frame that shows its overlay colour behind its children
 * (it does not blur what lies beneath it).
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context) {
        super(context);
    }

    public void setOverlayColor(int color) {
        setBackgroundColor(color);
    }
}
