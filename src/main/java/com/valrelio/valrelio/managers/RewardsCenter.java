/*
 * Places a floating round button in a corner of a given RelativeLayout. Tapping it scales in a
 * blurred overlay that holds a web view showing a loyalty page. initRewards must run first: it
 * restores the stored language, login flag and customer id, builds the button, overlay and web
 * view, and wires their listeners. It then POSTs for an access token, and the response sets the
 * button's side and color, builds the page URL, preloads it and adds the overlay to the layout.
 * The token, origin, language, login flag and context live in this singleton and are shared by
 * initRewards, reloadWebView and the web view client.
 */
package com.valrelio.valrelio.managers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.fragments.CustomContextWrapper;
import com.valrelio.valrelio.fragments.CustomResourcesWrapper;
import com.valrelio.valrelio.helpers.Utils;

import eightbitlab.com.blurview.BlurView;

import im.delight.android.webview.AdvancedWebView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardsCenter implements AdvancedWebView.Listener{
    public BlurView blurView;
    public RelativeLayout rewardsButtonHolder;
    ImageView rewardsButton;
    RelativeLayout parentView;
    /**
     * Created on the first shared() call and then reused, so the state below persists for as long
     * as the class stays loaded.
     */
    private static RewardsCenter instance = null;
    /**
     * Base for the token POST; REWARDSFOLDER below is the base for the loyalty page URL.
     */
    public String REWARDSAPI = "https://rewards-host.example/loyalty/API/";
    public String REWARDSFOLDER = "https://rewards-host.example/loyalty/";
    public AdvancedWebView rewardsWebView;
    /**
     * Flipped on every button click; it picks the button icon and whether the overlay scales in or
     * out.
     */
    Boolean rewardsIsShowing = false;
    /**
     * accessToken and originURL come from the token response; urlToLoad holds the last page URL
     * built.
     */
    String accessToken = "";
    String originURL = "";
    String urlToLoad = "";
    /**
     * Assigned in initRewards before getAccessTokenForRewards runs, because that method builds its
     * request queue from this context.
     */
    Context context;
    /**
     * Persisted as "1" under the "isLoggedInRewardsCenter" key; while false, the page URL sends
     * cid=undefined.
     */
    Boolean isLoggedIn = false;
    /**
     * An empty value means the page URL gets no language parameter.
     */
    String currentLanguage = "";
    RequestQueue queue;

    protected RewardsCenter() {}
    public static RewardsCenter shared() {
        if (instance == null) {
            instance = new RewardsCenter();
        }
        return instance;
    }

    /**
     * True scales the overlay from 0 to 1 over 300 ms; false scales it from 1 to 0 and then sets
     * it to GONE.
     */
    public void toggleRewards(Boolean isShowing) {
        if (!isShowing) {
            shrinkExpandView(false, blurView, 300);
        } else {
            shrinkExpandView(true, blurView, 300);
        }
    }

    public void overrideAndOpenURL(String urlToOpen) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen));
        // Checks that some activity can handle the intent before starting it, so an unhandled URL
        // shows an error alert instead of making startActivity throw.
        if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(browserIntent);
        } else {
            Utils.showSweetAlertError("Oops!", "Cannot open the url", context);
        }
    }

    /**
     * Needs rewardsButtonHolder, rewardsButton, blurView, parentView and rewardsWebView to exist
     * already; initRewards calls it only after creating them.
     */
    public void setUpOnClicks() {
        this.rewardsButtonHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press shrinks the button from 1 to 0.8. On release or cancel,
                // shrinkExpandButton regrows it from 0 to 1, not from 0.8.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    halfShrink(false, rewardsButtonHolder, 300);
                }
                else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    shrinkExpandButton(true, rewardsButtonHolder, 300);
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // receives taps.
                return false;
            }
        });
        this.rewardsButtonHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is set in both branches; when hiding, the animation's end listener
                // sets it back to GONE.
                blurView.setVisibility(View.VISIBLE);

                if (rewardsIsShowing) {
                    rewardsIsShowing = false;
                    // parentView is clickable only while the overlay is shown.
                    parentView.setClickable(false);
                    rewardsButton.setImageDrawable(context.getResources().getDrawable(R.drawable.gift_box));
                } else {
                    rewardsIsShowing = true;
                    parentView.setClickable(true);
                    rewardsButton.setImageDrawable(context.getResources().getDrawable(R.drawable.closebtn));
                }
                toggleRewards(rewardsIsShowing);
            }
        });

        rewardsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matches the substring anywhere in the lowercased URL. Returning true stops the
                // web view from loading it and sends it to an external app.
                if (url.toLowerCase().contains("facebook") || url.toLowerCase().contains("twitter") || url.toLowerCase().contains("instagram")) {
                    overrideAndOpenURL(url);
                    return true;
                } else {
                    // Runs for every non-social URL. If neither language marker is present, the
                    // current value is saved again unchanged, and initRewards restores it on its
                    // next run.
                    if (url.toLowerCase().contains("language=arabic")) {
                        currentLanguage = "Arabic";
                    } else if (url.toLowerCase().contains("language=english")) {
                        currentLanguage = "English";
                    }

                    Utils.saveToFileSystem(context, currentLanguage, "rewardsLanguage");
                    // Register and logout are tested before the broad "account" check below,
                    // because both URLs contain "account" and would otherwise be routed to login.
                    if (url.toLowerCase().contains("account/register")) {
                        ((ParentActivty)context).setAccountPageFromRewards("register");
                        // Runs the button's click listener, which flips rewardsIsShowing; from the
                        // open overlay this closes it.
                        rewardsButtonHolder.callOnClick();
                        return true;
                    } else if (url.toLowerCase().contains("account/logout")) {
                        isLoggedIn = false;
                        Utils.deleteFileFromSystem(context, "isLoggedInRewardsCenter");
                        // After logout the page is reloaded with cid=undefined and no language
                        // parameter.
                        urlToLoad = REWARDSFOLDER + "loyalty?token=" + accessToken + "&cid=undefined&origin=" + originURL;
                        preloadWebView();
                        Utils.showSweetAlertSuccess("Success", "You have been logged out.", context);
                        ((ParentActivty)context).mAccountFragment.logUserOut();
                        return true;
                    } else if (url.toLowerCase().contains("account/login") || url.toLowerCase().contains("account")) {
                        ((ParentActivty)context).setAccountPageFromRewards("login");
                        rewardsButtonHolder.callOnClick();
                        return true;
                    } else {
                        // False lets the web view load the URL itself.
                        return false;
                    }
                }
            }
        });
    }

    /**
     * The context must be a ParentActivty, because it is cast here and in the web view client.
     */
    public void initRewards(Context context, RelativeLayout layout) {
        ParentActivty parent = (ParentActivty)context;

        Object language = Utils.readFromFileSystem(context, "rewardsLanguage");
        if (language != null) {
            if (language instanceof String) {
                String lang = (String)language;
                // An empty stored language is ignored and currentLanguage is kept.
                if (!lang.equalsIgnoreCase("")) {
                    this.currentLanguage = lang;
                }
            }
        }

        Object loggedIn = Utils.readFromFileSystem(context, "isLoggedInRewardsCenter");
        if (loggedIn != null) {
            if (loggedIn instanceof String) {
                String loggedInString = (String)loggedIn;
                // Only the value "1", compared case-insensitively, sets the flag; nothing in this
                // method sets it back to false.
                if (loggedInString.equalsIgnoreCase("1")) {
                    isLoggedIn = true;
                }
            }
        }

        Object customerID = Utils.readFromFileSystem(context, "customerID");
        if (customerID != null) {
            if (customerID instanceof String) {
                String customerIDString = (String)customerID;
                byte[] data = Base64.decode(customerIDString, Base64.DEFAULT);
                try {
                    String text = new String(data, "UTF-8");
                    text = text.replace("gid://shopify/Customer/", "");
                    NetworkManager.sharedManager().customerID = text;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        this.parentView = layout;
        this.rewardsButtonHolder = new RelativeLayout(context);

        // Duration 0 collapses the button to scale 0 at once; it stays hidden until the token
        // response pops it in.
        shrinkExpandButton(false, this.rewardsButtonHolder, 0);

        this.rewardsButton = new ImageView(context);

        this.rewardsButtonHolder.setBackground(context.getResources().getDrawable(R.drawable.rewardscircle));
        this.rewardsButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.rewardsButton.setImageDrawable(context.getResources().getDrawable(R.drawable.gift_box));

        // A 20dp icon sits inside a 60dp circle.
        this.rewardsButtonHolder.addView(this.rewardsButton, Utils.getPixelsFromDP(20, context), Utils.getPixelsFromDP(20, context));
        layout.addView(this.rewardsButtonHolder, Utils.getPixelsFromDP(60, context), Utils.getPixelsFromDP(60, context));

        // Read after addView, because adding the view with a width and height gives it the
        // parent's params type, which makes this cast valid.
        RelativeLayout.LayoutParams buttonLayout = (RelativeLayout.LayoutParams)this.rewardsButton.getLayoutParams();
        buttonLayout.addRule(RelativeLayout.CENTER_IN_PARENT, this.rewardsButtonHolder.getId());
        this.rewardsButton.setLayoutParams(buttonLayout);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)this.rewardsButtonHolder.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, layout.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, layout.getId());
        // The bottom margin is 60dp when parent.isTab is true and 10dp otherwise.
        if (parent.isTab) {
            lp.setMargins(0, 0, 0, Utils.getPixelsFromDP(60, context));
        } else {
            lp.setMargins(0, 0, 0, Utils.getPixelsFromDP(10, context));
        }
        this.rewardsButtonHolder.setLayoutParams(lp);

        this.blurView = new BlurView(context);
        // The overlay starts GONE and at scale 0.
        this.blurView.setVisibility(View.GONE);

        shrinkExpandView(false, this.blurView, 0);
        this.blurView.setOverlayColor(Color.WHITE);
        this.context = context;
        // Only the web view gets the wrapped context from unwrapCustomContext; everything else
        // uses the original context.
        this.rewardsWebView = new AdvancedWebView(unwrapCustomContext(context));
        // The page callbacks come to this class, whose implementations are empty.
        this.rewardsWebView.setListener(((ParentActivty)context), this);

        blurView.addView(this.rewardsWebView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        setUpOnClicks();
        // Asynchronous. If the call fails or the data has no "accessToken", the button stays at
        // scale 0 and the overlay is never attached.
        getAccessTokenForRewards(new APICompletionBlock() {
            @Override
            public void onResponse(Boolean success, JSONObject data) {
                if (success) {
                    if (data.has("accessToken")) {
                        try {
                            accessToken = data.getString("accessToken");
                            // getString throws JSONException when "originURL", "rewardsPosition"
                            // or "mainbackgroundColor" is missing; the rest of the setup is
                            // skipped, including preload and attach.
                            originURL = data.getString("originURL");

                            String leftOrRight = data.getString("rewardsPosition");
                            if (leftOrRight.equalsIgnoreCase("Bottom Right")) {
                                // Only "Bottom Right" (case-insensitive) keeps the button right
                                // with an end margin. Every other value moves it left with a start
                                // margin instead.
                                lp.setMarginEnd(Utils.getPixelsFromDP(10, context));
                            } else {
                                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                lp.setMarginStart(Utils.getPixelsFromDP(10, context));
                            }

                            String bgColor = data.getString("mainbackgroundColor");
                            Drawable drawable = context.getResources().getDrawable(R.drawable.rewardscircle);
                            // SRC_ATOP paints the server color only over the circle's opaque
                            // pixels, so the shape stays and only its color changes.
                            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(bgColor), PorterDuff.Mode.SRC_ATOP));
                            rewardsButtonHolder.setBackground(drawable);

                            // The button grows from 0 to 1 over 300 ms, starting 1000 ms after the
                            // response.
                            rewardsButtonHolder.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shrinkExpandButton(true, rewardsButtonHolder, 300);
                                }
                            }, 1000);
                            String customerID = "undefined";
                            if (isLoggedIn) {
                                customerID = NetworkManager.sharedManager().customerID;
                            }
                            // With token "t", cid "undefined", origin "o" and language "English",
                            // the URL is REWARDSFOLDER +
                            // "loyalty?token=t&cid=undefined&origin=o&language=English"; the
                            // values are appended as they are.
                            if (!currentLanguage.equalsIgnoreCase("")) {
                                urlToLoad = REWARDSFOLDER + "loyalty?token=" + accessToken + "&cid=" + customerID + "&origin=" + originURL + "&language=" + currentLanguage;
                            } else {
                                urlToLoad = REWARDSFOLDER + "loyalty?token=" + accessToken + "&cid=" + customerID + "&origin=" + originURL;
                            }
                            preloadWebView();
                            // The overlay is attached only after the preload has started, and
                            // attaching brings the button back in front of it.
                            atttachRewardstoView(layout, context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Decodes NetworkManager's customerID from Base64, strips the same prefix as initRewards, and
     * reloads the page with that cid. It then marks the session logged in, in memory and in
     * storage.
     */
    public void reloadWebView() {
        String customerID = NetworkManager.sharedManager().customerID;
        byte[] data = Base64.decode(customerID, Base64.DEFAULT);
        try {
            String text = new String(data, "UTF-8");
            text = text.replace("gid://shopify/Customer/", "");
            customerID = text;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Uses the same URL shape as initRewards, with the language parameter only when a language
        // is set.
        if (!currentLanguage.equalsIgnoreCase("")) {
            urlToLoad = REWARDSFOLDER + "loyalty?token=" + accessToken + "&cid=" + customerID + "&origin=" + originURL + "&language=" + currentLanguage;
        } else {
            urlToLoad = REWARDSFOLDER + "loyalty?token=" + accessToken + "&cid=" + customerID + "&origin=" + originURL;
        }
        rewardsWebView.loadUrl(urlToLoad);
        isLoggedIn = true;
        // initRewards reads this stored "1" on its next run, so that run sends the real cid.
        Utils.saveToFileSystem(context, "1", "isLoggedInRewardsCenter");
        Utils.showSweetAlertSuccess("Success!", "Welcome to our rewards center!", context);
    }

    /**
     * Loads whatever urlToLoad currently holds, so callers must set it first.
     */
    public void preloadWebView() {
        rewardsWebView.loadUrl(urlToLoad);
    }

    public void atttachRewardstoView(RelativeLayout layout, Context context) {
        this.context = context;
        // Added after the button, so the overlay would cover it; bringToFront below puts the
        // button on top again, keeping the close tap reachable.
        layout.addView(this.blurView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 60dp bottom padding matches the button's 60dp height.
        this.blurView.setPadding(0, 0, 0, Utils.getPixelsFromDP(60, context));
        this.rewardsButtonHolder.bringToFront();
    }

    /**
     * Pairs the context with the resources that CustomResourcesWrapper.findOriginalResources
     * returns and applies the AppCompat Light theme on top.
     */
    public static Context unwrapCustomContext(final Context context) {
        Resources resources = CustomResourcesWrapper.findOriginalResources(context);
        CustomContextWrapper localContextWrapper = new CustomContextWrapper(context, resources);
        return new ContextThemeWrapper(localContextWrapper, R.style.Theme_AppCompat_Light);
    }

    /**
     * Callers get success false together with null data, so data may be used only when success is
     * true.
     */
    public interface APICompletionBlock{
        void onResponse(Boolean success, JSONObject data);
    }

    /**
     * Builds the request queue on the first call and POSTs the store id. The callback gets true with
     * the "Data" object only. Network errors, unparsable JSON or a missing "Data" all give false
     * and null.
     */
    public void getAccessTokenForRewards(final APICompletionBlock apiCompletionBlock) {
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context.getApplicationContext());
        }
        String url = this.REWARDSAPI + "get_loyalty_access_token.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject responseObject = null;
                        try {
                            responseObject = new JSONObject(response);
                            if (responseObject.has("Data")) {
                                // A "Data" value that is not an object makes getJSONObject throw,
                                // and the catch below reports false.
                                apiCompletionBlock.onResponse(true, responseObject.getJSONObject("Data"));
                            } else {
                                apiCompletionBlock.onResponse(false, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            apiCompletionBlock.onResponse(false, null);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        apiCompletionBlock.onResponse(false, null);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // Volley sends these params as a form-encoded POST body.
                params.put("shopid", NetworkManager.sharedManager().STORE);
                return params;
            }
        };
        queue.add(postRequest);
    }

    /**
     * Any exception during setup is swallowed, leaving the view at its current scale. The listener
     * is added after start(), and its isShowing refers to this method's argument.
     */
    public void shrinkExpandView(Boolean isShowing, BlurView view, long animationduration) {
        try {
            float start = 0f;
            float stop = 1f;
            if (!isShowing) {
                start = 1f;
                stop = 0f;
            }
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, stop);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, stop);
            scaleX.setDuration(animationduration);
            scaleY.setDuration(animationduration);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.playTogether(scaleX, scaleY);
            scaleDown.start();
            scaleDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isShowing) {
                        // Hides the blurView field, not the view argument.
                        blurView.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e){}
    }

    /**
     * large false scales from 1 to 0.8, the pressed look; large true scales from 0 to 1.
     */
    public void halfShrink(Boolean large, RelativeLayout view, long animationduration) {
        try {
            float start = 0f;
            float stop = 1f;
            if (!large) {
                start = 1f;
                stop = 0.8f;
            }
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, stop);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, stop);
            scaleX.setDuration(animationduration);
            scaleY.setDuration(animationduration);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.playTogether(scaleX, scaleY);
            scaleDown.start();
            scaleDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        } catch (Exception e){}
    }

    /**
     * isShowing true scales from 0 to 1; false scales from 1 to 0. A duration of 0 jumps straight
     * to the end value.
     */
    public void shrinkExpandButton(Boolean isShowing, RelativeLayout view, long animationduration) {
        try {
            float start = 1f;
            float stop = 0f;
            if (isShowing) {
                start = 0f;
                stop = 1f;
            }
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", start, stop);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", start, stop);
            scaleX.setDuration(animationduration);
            scaleY.setDuration(animationduration);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.playTogether(scaleX, scaleY);
            scaleDown.start();
            scaleDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        } catch (Exception e){}
    }

    /**
     * These page callbacks do nothing, so page start, finish, error, download and external
     * requests have no effect here.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
