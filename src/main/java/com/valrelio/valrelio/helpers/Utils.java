/*
 * Static helpers shared across screens: alert dialogs and banners, email checking, bitmap borders
 * and masks, dp-to-pixel and screen metrics, slide-and-scale menu animations, keyboard hiding,
 * status bar icon tint, JSON array edits and small persistence helpers. Persistence either stores
 * Gson JSON in the default shared preferences or writes Java-serialized objects to "<name>.bin"
 * files in the app's files directory, with save and read synchronized on the class. The class
 * keeps no fields; the helpers work from their arguments, the platform's display metrics and
 * locale, and, for banner fonts, the shared user manager's font path.
 */
package com.valrelio.valrelio.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.text.TextUtilsCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.UserManager;
import com.google.gson.Gson;
import com.irozon.sneaker.Sneaker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static void showSweetAlertError(String title, String error, Context context) {

        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(error)
                .show();
    }

    public static void showSweetAlertSuccess(String title, String message, Context context) {

        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }

    public static boolean isValidEmailAddress(String email) {
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern p = Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Masks the bitmap to a rounded rectangle of the same size and strokes its outline in
     * borderColor. radius and borderWidth arrive in dp and are converted to pixels with
     * truncation; at density 2.0 a radius of 8 becomes 16px.
     */
    public static Bitmap addBorderNoneCircle(Bitmap bitmap, int borderColor, int radius,
                                            int borderWidth, Context context) {

        // Initialize a new CircularBitmap and Canvas
        Bitmap circularBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(circularBitmap);

        // Initialize a new Paint instance
        Paint paint = new Paint();
        Rect rect;
        RectF rectF;

        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, context.getResources().getDisplayMetrics());
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());
        rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rectF = new RectF(rect);

        // The white fill only marks the shape; SRC_IN then draws the bitmap where that shape was
        // painted, leaving the corners transparent.
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // clear the canvas
        c.drawARGB(0, 0, 0, 0);
        // draw rounded rectangle
        c.drawRoundRect(rectF, radius, radius, paint);
        // Set Xfer mode for Paint
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Draw bmp on Canvas
        c.drawBitmap(bitmap, rect, rect, paint);

        // Draw stroke line
        paint.setColor(borderColor);
        // The stroke is centred on the rectangle's edge, so half of its width falls outside the
        // bitmap and is cut off.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);

        // Draw stroke on Canvas
        c.drawRoundRect(rectF, radius, radius, paint);

        return circularBitmap;
    }

    /**
     * Crops the bitmap to a centred circle on a canvas 8px larger in each dimension and draws a
     * 2px ring over the circle's edge. Example: a 100×60 bitmap gives a 108×68 result with radius
     * 30 centred at (54, 34), the bitmap drawn at offset (4, 4). Integer division drops halves, so
     * a width of 101 uses 50.
     */
    public static Bitmap addBorder(Bitmap resource, Context context, String color) {

        // An empty colour string falls back to a fixed default, while null is left as is and
        // reaches the separate fallback in the else branch.
        if (color != null && color.equalsIgnoreCase("")) {
            color = "#FFFFFF";
        }

        int height, width, rawHeight, rawWidth;

        rawWidth = resource.getWidth();
        rawHeight =  resource.getHeight();

        width = rawWidth ;

        height = rawHeight ;

        int length = Math.min((width / 2), (height / 2));

        Bitmap targetBmp = Bitmap.createBitmap(width + 8, height + 8, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(targetBmp);
        canvas.drawARGB(0, 0, 0, 0);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2 + 4, height / 2 + 4, length, paint);
        // SRC_IN keeps bitmap pixels only where the filled circle was drawn; the mode is cleared
        // afterwards so the ring draws normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resource, 4, 4, paint);
        paint.setXfermode(null);

        if (color != null && !color.equals("")) {

            try {
                // An unparseable colour string is logged and the ring is drawn green instead.
                paint.setColor(Color.parseColor(color));
            }
            catch (Exception e) {
                e.printStackTrace();
                paint.setColor(Color.GREEN);
            }
        }
        else {
            paint.setColor(Color.parseColor("#00FFFF"));
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth((float) 2);

        canvas.drawCircle(width / 2 + 4, height / 2 + 4, length, paint);
        return targetBmp;
    }

    /**
     * Converts a dp value to pixels. It is an instance method, unlike its neighbours.
     */
    public int getDp(float dp, Activity activity) {

        // The result is truncated: at density 1.5, 3dp gives 4.5 and returns 4.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }

    /**
     * Width in pixels of the default display, read through this activity's window manager.
     */
    public static int getScreenWidth(Activity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Builds a long toast with a tinted rounded background and white padded text that dismisses
     * itself when tapped. It is returned without being shown, so the caller must call show().
     */
    public static Toast displayCustomToast(Activity activity, String message) {
        final Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        View toastView = toast.getView();
        // This plain background colour is replaced by the tinted drawable set below.
        toastView.setBackgroundColor(Color.parseColor("#FF9300"));
        TextView v = (TextView) toastView.findViewById(android.R.id.message);
        v.setPadding(15, 15, 15, 15);
        v.setShadowLayer(0,0,0,0);

        toastView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast.cancel();
            }
        });
        toastView.invalidate();
        v.setTextColor(Color.WHITE);

        Drawable toastDrawable = activity.getResources().getDrawable(R.drawable.corner_rounded_btn);
        // SRC_ATOP recolours the drawable's own pixels while keeping its rounded shape.
        toastDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#FF9300"), PorterDuff.Mode.SRC_ATOP));
        toastView.setBackground(toastDrawable);
        return toast;
    }

    public static int getScreenHeight(Activity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Slides container horizontally over 300ms: showing moves it from -200dp to 0, hiding from 0
     * to -200dp. Unlike showHideMenu it ignores layout direction and does not scale. Example: at
     * density 2.0 the hidden offset is -400px.
     */
    public static void showHideMenuSlider(Boolean show, RelativeLayout container, Activity activity) {

        float originalPos, endPost;
        originalPos = 200f;

        originalPos = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, originalPos, activity.getResources().getDisplayMetrics());

        AnimatorSet animation;

        if (show) {
            endPost = 0f;
        }
        else {
            endPost = originalPos;

            originalPos = 0f;
        }


        animation = new AnimatorSet();

        ObjectAnimator oaT = ObjectAnimator.ofFloat(container, "translationX", originalPos, endPost);

        animation.playTogether(oaT);
        animation.setDuration(300);
        animation.start();

        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


            }
        });
    }

    /**
     * Showing moves container from 0 to 200dp and shrinks it from 1 to 0.7, and hiding reverses
     * both. A right-to-left locale mirrors the offset.
     */
    public static void showHideMenu(Boolean show, RelativeLayout container, Activity activity) {

        float originalPos, endPost;

        originalPos = 200f;

        originalPos = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, originalPos, activity.getResources().getDisplayMetrics());

        AnimatorSet animation;

        // The direction comes from the default locale rather than from container itself.
        int direction = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());


        //rtl
        if (direction == ViewCompat.LAYOUT_DIRECTION_RTL )
            originalPos = -originalPos;

        float startScale, endScale;
        // originalPos serves as the start value: showing copies the offset into endPost and resets
        // the start to 0, while hiding keeps the offset as the start. Example: at density 2.0 in a
        // left-to-right locale, showing runs 0 to 400px and hiding runs 400px back to 0.
        if (show) {
            endPost = originalPos;
            startScale = 1f; endScale = 0.7f;

            originalPos = 0f;
        }
        else {
            endPost = 0f;
            startScale = 0.7f; endScale = 1f;
        }

        animation = new AnimatorSet();

        ObjectAnimator oaX = ObjectAnimator.ofFloat(container, "scaleX", startScale , endScale);
        ObjectAnimator oaY = ObjectAnimator.ofFloat(container, "scaleY", startScale , endScale);

        ObjectAnimator oaT = ObjectAnimator.ofFloat(container, "translationX", originalPos, endPost);

        oaX.setDuration(0);
        oaY.setDuration(0);

        animation.playTogether(oaX, oaY, oaT);
        animation.setDuration(300);
        animation.start();

        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


            }
        });
    }

    public static void errorApplyingTheme(Context context) {
        showSweetAlertError("Oops!", "There was an error loading the store's design", context);
    }

    public static void errorLoadingStore(Context context) {

    }

    /**
     * Stores value as Gson JSON text under key in the app's default shared preferences,
     * overwriting any earlier value for that key; commit writes synchronously, so the calling
     * thread waits for the disk write.
     */
    public static void setPreferenceObject(Context c, Object value, String key) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        final Gson gson = new Gson();
        String json = gson.toJson(value);
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * Writes obj with Java serialization to <fileName>.bin in the app's files directory, replacing
     * any earlier file of that name. obj must be Serializable, otherwise writeObject throws, and
     * like any I/O failure that is only logged. Synchronized with readFromFileSystem on the class,
     * so a read cannot interleave with a write made through these helpers.
     */
    public static synchronized void saveToFileSystem(Context c, Object obj, String fileName){
        try {

            //Build the file path inside the app's files directory
            String path = c.getFilesDir()+"/"+fileName+".bin";

            //Get the file
            File file = new File(path);

            //Create an ObjectOutputStream over a FileOutputStream, closed even when the write fails
            try (ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream (file))) {
                //Write contents of the container to the file.
                outputStream.writeObject(obj);
                //Flush the stream.
                outputStream.flush();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the file existed and was removed; a missing file or any failure
     * returns false.
     */
    public static Boolean deleteFileFromSystem(Context c, String fileName) {

        try{

            String path = c.getFilesDir()+"/"+fileName+".bin";

            //Get the file
            File file = new File(path);
            if (file.exists()) {
                Log.d("FILED EXISTS", "deleted file now");
                return file.delete();
            }

            else
                Log.d("FILE DOES NOT EXIST", "no file");
            return false;
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Returns the deserialized object, or a fresh plain Object when the file is missing or reading
     * fails, so callers must check the type with instanceof before casting; those two outcomes
     * cannot be told apart.
     */
    public static synchronized Object readFromFileSystem(Context c, String fileName) {

        Object obj = new Object();

        try{

            String path = c.getFilesDir()+"/"+fileName+".bin";

            //Get the file
            File file = new File(path);
            if (file.exists()) {

                Log.d("file read", "exist");
                //Create instance of ObjectInputStream class, closed even when the read fails
                try (ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file))) {
                    //Create object of type Object and initialize with the object read from the file using readObject method


                    obj = inputStream.readObject();
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Returns a new array with every element except the one at pos, leaving the input unchanged. A
     * pos outside 0 to length-1 yields a full copy. Example: [a, b, c] with pos 1 gives [a, c].
     */
    public static JSONArray RemoveJSONArray(JSONArray jarray, int pos) {
        JSONArray Njarray=new JSONArray();
        try {
            for(int i=0; i<jarray.length(); i++) {
                if (i != pos)
                    Njarray.put(jarray.get(i));
            }
        } catch (Exception e) { e.printStackTrace(); }

        return Njarray;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Inserts objectToAdd at pos by shifting each later element one slot right, working from the
     * end so nothing is overwritten before it is copied. Example: [a, b, c] with pos 1: slot 3
     * gets c, slot 2 gets b, then slot 1 gets the object, giving [a, obj, b, c]. A pos past the
     * end makes JSONArray pad the gap with nulls.
     */
    public static void addToPos(int pos, JSONObject objectToAdd, JSONArray addToThis) throws JSONException {

        for ( int x = addToThis.length(); x > pos; x --) {

            Object previousrValue = addToThis.get(x - 1);
            addToThis.put(x,  previousrValue);
        }
        addToThis.put(pos, objectToAdd);
    }


    /**
     * Shows a banner titled "Success!" that hides itself after 3 seconds, using the font at the
     * shared user manager's font path; textColor and bgColor are colour strings, and
     * Color.parseColor throws IllegalArgumentException for one it cannot read.
     */
    public static void showMessage(Activity activity, String subtitle, String textColor, String bgColor) {
        Sneaker.with(activity)
                .setTitle("Success!", Color.parseColor(textColor))
                .setMessage(subtitle, Color.parseColor(textColor))
                .autoHide(true)
                .setDuration(3000)
                .setTypeface(Typeface.createFromAsset(activity.getAssets(), UserManager.sharedManager().fontPath))
                .sneak(Color.parseColor(bgColor));
    }

    /**
     * Same kind of banner for network errors, but with colours already resolved to ints, a fixed
     * height of 80 and a 10-second display.
     */
    public static void showNetworkError(Activity activity, String error, int textColor, int bgColor) {
        Sneaker.with(activity)
                .setTitle("No internet!", textColor)
                .setHeight(80)
                .setMessage(error, textColor)
                .autoHide(true)
                .setDuration(10000)
                .setTypeface(Typeface.createFromAsset(activity.getAssets(), UserManager.sharedManager().fontPath))
                .sneak(bgColor);
    }

    /**
     * From API 23 on, a dark theme clears the light-status-bar flag so icons are drawn light, and
     * a light theme sets it so icons are drawn dark; all other flags are kept. Earlier versions
     * are left unchanged.
     */
    public static final void setSystemBarTheme(final Activity pActivity, final boolean pIsDark){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Fetch the current flags.
            final int lFlags = pActivity.getWindow().getDecorView().getSystemUiVisibility();
            // Update the SystemUiVisibility depending on whether we want a Light or Dark theme.
            pActivity.getWindow().getDecorView().setSystemUiVisibility(pIsDark ? (lFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        }
    }

    /**
     * Same dp conversion as getDp, but static and taking a Context. Example: 80dp at density 2.75
     * gives 220px; any fraction is truncated.
     */
    public static final int getPixelsFromDP(int dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }
}
