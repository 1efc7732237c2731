/*
 * Shows the store sign-in screen. It checks that the shop and code fields are filled, asks
 * NetworkManager to authenticate, and on success persists the login and opens ParentActivty.
 * viewDemo opens the same screen against a fixed demo store without signing in. onResume reads
 * back the values authStore saves, so a store signed in earlier skips this screen, while a pending
 * preview flag in UserManager takes priority. State is shared through the UserManager,
 * NetworkManager and PurchaseManager singletons and the files written by Utils.saveToFileSystem.
 */
package com.valrelio.valrelio.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONObject;

public class LandingActivity extends AppCompatActivity {

    @BindView(R.id.valrelioHeader)
     RelativeLayout valrelioHeader;

    @BindView(R.id.valrelioLogo)
     ImageView brandLogo;

    @BindView(R.id.signInBtnLanding)
     RelativeLayout signInBtn;

    @BindView(R.id.initialLoader)
    RelativeLayout initialLoader;

    @BindView(R.id.shopid)
    EditText shopID;

    @BindView(R.id.codeid)
    EditText codeID;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landing);
        // Must run after setContentView so the @BindView fields exist before any of them is used
        // below.
        ButterKnife.bind(this);


        valrelioHeader.setBackgroundColor(Color.BLACK);
        brandLogo.setVisibility(View.VISIBLE);

        Window window = this.getWindow();
        // Status-bar colour needs API 21; on older devices the bar keeps its default look.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }


        // The custom font is applied only when a non-empty path is set; otherwise the default
        // typeface stays.
        if (UserManager.sharedManager().fontPath != null && !UserManager.sharedManager().fontPath.equalsIgnoreCase("") )
        {
            Calligrapher mCalligrapher=new Calligrapher(LandingActivity.this);
            mCalligrapher.setFont(LandingActivity.this,UserManager.sharedManager().fontPath,true);
        }
        Utils.setSystemBarTheme(this, true);

        Drawable cartBackground = getResources().getDrawable(R.drawable.rounded_cart_btn);
        // mutate gives this button its own drawable state, so tinting it does not recolour other
        // views that load rounded_cart_btn.
        cartBackground = setTint(cartBackground.mutate(), Color.parseColor("#09bfd0"));
        signInBtn.setBackground(cartBackground);
        // Holds the launching intent's extras, which is null when the activity was started without
        // any.
        UserManager.sharedManager().pushBundle = getIntent().getExtras();
    }


    @OnClick(R.id.signInBtnLanding)
    public void authStore()
    {
        // Shop id is checked before code, so with both fields empty only the username alert shows.
        if (!shopID.getText().toString().equalsIgnoreCase("")) {
            if (!codeID.getText().toString().equalsIgnoreCase("")) {
                Utils.hideKeyboard(LandingActivity.this);
                initialLoader.setVisibility(View.VISIBLE);
                NetworkManager.sharedManager().authStore(LandingActivity.this, shopID.getText().toString(), codeID.getText().toString(), new NetworkManager.AuthCallBack() {
                    @Override
                    public void onResponse(final String status, final String message) {
                        // Manipulate UI in main thread

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hidden before branching, so the loader goes away on both success
                                // and failure.
                                initialLoader.setVisibility(View.GONE);

                                // Only a status of Success, in any letter case, counts as signed
                                // in; any other status shows the message passed to the callback.
                                if (status.equalsIgnoreCase("Success")) {
                                    // Save Store Data
                                    UserManager.sharedManager().isLoggedin = "0";
                                    Utils.saveToFileSystem(LandingActivity.this, "0", "loggedin");

                                    // Mark store as logged in
                                    UserManager.sharedManager().storeIsLoggedIn = true;
                                    PurchaseManager.sharedManager().clearAndResetCart(LandingActivity.this);
                                    // loggedinpreview and loggedinstore are the two values
                                    // onResume reads back to skip this screen on later launches.
                                    // loggedinstore saves whatever NetworkManager.STORE holds at
                                    // this moment.
                                    Utils.saveToFileSystem(LandingActivity.this, "true", "loggedinpreview");
                                    Utils.saveToFileSystem(LandingActivity.this, NetworkManager.sharedManager().STORE, "loggedinstore");


                                    Intent startMainApp = new Intent(LandingActivity.this, ParentActivty.class);
                                    startActivity(startMainApp);
                                } else {
                                    Utils.showSweetAlertError("Oops!", message, LandingActivity.this);
                                }
                            }
                        });
                    }
                });
            } else {
                Utils.showSweetAlertError("Oops!","You must enter a password",LandingActivity.this);
            }

        } else {
            Utils.showSweetAlertError("Oops!","You must enter a username",LandingActivity.this);
        }
    }




    @OnClick(R.id.viewDemo)
    public void viewDemo() {
        // Demo mode sets the same loggedin value and cart reset as a real sign-in, but writes
        // neither loggedinpreview nor loggedinstore, so onResume will not reopen the demo by
        // itself.
        UserManager.sharedManager().isLoggedin = "0";
        Utils.saveToFileSystem(LandingActivity.this, "0", "loggedin");
        PurchaseManager.sharedManager().clearAndResetCart(LandingActivity.this);
        NetworkManager.sharedManager().STORE = "demo-shop.example";
        Intent startmain = new Intent(LandingActivity.this, ParentActivty.class);
        startActivity(startmain);
    }





    /**
     * Wraps d with DrawableCompat so the tint also applies on older API levels. Callers must use
     * the returned wrapper in place of d.
     */
    public static Drawable setTint(Drawable d, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }







    @Override
    protected void onResume() {
        super.onResume();

        NetworkManager.sharedManager().canCrossOutPrice = false;

        // Each resume empties Glide's memory cache and the image cache in UserManager, so images
        // are loaded afresh.
        Glide.get(LandingActivity.this).clearMemory();
        UserManager.sharedManager().cachedImages = new JSONObject();

        // A pending preview takes priority over the saved login. Both preview flags are cleared
        // before ParentActivty starts, so the launch happens once per time the flag is set.
        if (UserManager.sharedManager().previewingNewPreview) {
            UserManager.sharedManager().previewingNewPreview = false;
            UserManager.sharedManager().logggedOutFromPreview = false;
            Intent startMain = new Intent(LandingActivity.this, ParentActivty.class);
            startActivity(startMain);
        }
        else
        {
            // Logged in procedure
            final Object loggedInPreview = Utils.readFromFileSystem(LandingActivity.this, "loggedinpreview");
            final Object loggedInStore = Utils.readFromFileSystem(LandingActivity.this, "loggedinstore");
            // Auto-launch needs loggedinpreview to be the string true, in any case, and
            // loggedinstore to be a String. Any other saved value leaves the user on this screen
            // without clearing the cart; only a missing loggedinpreview resets the cart.
            if (loggedInPreview != null) {
                if (loggedInPreview instanceof String) {
                    if (((String) loggedInPreview).equalsIgnoreCase("true")) {

                        if (loggedInStore != null) {
                            if (loggedInStore instanceof String) {

                                // Start building store
                                UserManager.sharedManager().storeIsLoggedIn = true;
                                NetworkManager.sharedManager().STORE = (String) loggedInStore;
                                Intent startMain = new Intent(LandingActivity.this, ParentActivty.class);
                                startActivity(startMain);
                            }
                        }
                    }
                }
            } else {
                // do logged out procedure
                PurchaseManager.sharedManager().clearAndResetCart(LandingActivity.this);
            }

        }

        // The flag is cleared before the alert, so the message shows on one resume only.
        if (UserManager.sharedManager().storeNotActiveFlag) {
            UserManager.sharedManager().storeNotActiveFlag = false;
            Utils.showSweetAlertError("Oops!","This store is no longer active. Contact owner",LandingActivity.this);
        }
    }
}
