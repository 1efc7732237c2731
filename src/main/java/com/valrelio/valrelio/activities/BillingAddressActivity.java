/*
 * Lets the user confirm a billing address for the current checkout and submits it through
 * PurchaseManager. onCreate binds the views and colors the header, button and background from
 * UserManager color strings. It then sets up a list through BillingAdapter, may offer to copy the
 * shipping fields into billing, and shows any stored billing error. The button checks the form row
 * at position 0 and then calls updateBillingCheckoutWithEmail. On success the activity records the
 * email and closes; on failure it reports the message. The clickedProcess flag blocks the back
 * button while that request runs.
 */
package com.valrelio.valrelio.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.BillingAdapter;
import com.valrelio.valrelio.cellHolders.BillingHolder;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingAddressActivity extends AppCompatActivity {
    @BindView(R.id.valrelioHeader)
    RelativeLayout mValrelioHeader;
    @BindView(R.id.headerTitle)
    TextView mHeaderTitle;
    @BindView(R.id.theBtn)
    Button processOrder;
    @BindView(R.id.billingList)
    RecyclerView billingList;
    @BindView(R.id.initialLoader)
    RelativeLayout initialLoader;
    @BindView(R.id.loadingText)
    TextView loadingText;
    @BindView(R.id.billingHolder)
    RelativeLayout billingHolder;

    /**
     * Becomes true when a billing update is sent. It goes back to false only on a failed response
     * or a thrown JSONException, and on success it stays true while the activity finishes.
     */
    boolean clickedProcess = false;

    BillingAdapter billingAdapter;
    LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.billing_activity);
        ButterKnife.bind(this);

        // Any statusBarColor other than "Dark", compared ignoring case, takes the true branch.
        if(NetworkManager.sharedManager().statusBarColor.equalsIgnoreCase("Dark"))
        {
            Utils.setSystemBarTheme(this,false);
        }else{
            Utils.setSystemBarTheme(this,true)
            ;

        }

        Calligrapher calligrapher = new Calligrapher(this);
        calligrapher.setFont(this, UserManager.sharedManager().fontPath, true);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mLayoutManager = new LinearLayoutManager(this);
        billingList.setLayoutManager(mLayoutManager);

        // This header background survives only when the fallback style is used, because a usable
        // nav override replaces it.
        mValrelioHeader.setBackgroundColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));
        mHeaderTitle.setTextColor(Color.parseColor(UserManager.sharedManager().headerTitleColor));
        // Hidden until applyCurrentNavOverride or applyBackUpStyle shows it. If the override has
        // names but lacks either key, getString throws first and applyBackUpStyle shows it.
        mValrelioHeader.setVisibility(View.GONE);
        mHeaderTitle.setText("BILLING ADDRESS");

        // The adapter starts with an empty JSONObject, and the view holder it creates at position
        // 0 is the form that updateBillingAndProcessOrder reads back.
        billingAdapter = new BillingAdapter(new JSONObject(),this);
        billingList.setAdapter(billingAdapter);

        Drawable nextBackground = getResources().getDrawable(R.drawable.rounded_cart_btn);
        // mutate gives this button its own drawable state, so tinting it does not recolor other
        // drawables loaded from rounded_cart_btn.
        nextBackground = setTint(nextBackground.mutate(),Color.parseColor(UserManager.sharedManager().shippingBtnColor) );
        processOrder.setBackground(nextBackground);

        processOrder.setTextColor(Color.parseColor(UserManager.sharedManager().shippingBtnTitleColor));
        billingHolder.setBackgroundColor(Color.parseColor(UserManager.sharedManager().shippingBackgroundColor));

        // The fallback style also replaces the tinted button background set just above with a flat
        // header color.
        try {
            applyCurrentNavOverride(UserManager.sharedManager().cartNavOverride);
        } catch (JSONException e) {
            e.printStackTrace();
            applyBackUpStyle();
        }

        // The question is asked only when the checkout needs shipping and no billing address has
        // been entered yet.
        if(PurchaseManager.sharedManager().currentCheckout.getRequiresShipping() &&
                PurchaseManager.sharedManager().billinAddress.equalsIgnoreCase("")){
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(BillingAddressActivity.this,SweetAlertDialog.WARNING_TYPE);
            sweetAlertDialog.setTitleText("Would you like to use your shipping info as your billing info?")
                    .setCancelText("No")
                    .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();

                            // Ten billing fields are copied from their shipping counterparts, so
                            // unless the shipping address is empty the question is not asked again
                            // on a later visit.
                            PurchaseManager.sharedManager().billinAddress = PurchaseManager.sharedManager().shippingAddress;
                            PurchaseManager.sharedManager().billingCity = PurchaseManager.sharedManager().shippingCity;
                            PurchaseManager.sharedManager().billingCountry = PurchaseManager.sharedManager().shippingCountry;
                            PurchaseManager.sharedManager().billingFirstName = PurchaseManager.sharedManager().shippingFirstName;
                            PurchaseManager.sharedManager().billingLastName = PurchaseManager.sharedManager().shippingLastName;
                            PurchaseManager.sharedManager().billingPhone = PurchaseManager.sharedManager().shippingPhone;
                            PurchaseManager.sharedManager().billingState = PurchaseManager.sharedManager().shippingState;
                            PurchaseManager.sharedManager().billingZip = PurchaseManager.sharedManager().shippingZip;
                            PurchaseManager.sharedManager().billingEmail = PurchaseManager.sharedManager().shippingEmail;
                            PurchaseManager.sharedManager().billingUnit = PurchaseManager.sharedManager().shippingUnit;

                            // Makes the list bind the form again after the shared billing values
                            // changed.
                            billingAdapter.notifyDataSetChanged();

                        }
                    })
                    .show();
        }

        // Any non-empty billingError stored on UserManager is shown as soon as the screen opens.
        if(!UserManager.sharedManager().billingError.equalsIgnoreCase("")){
            Utils.showSweetAlertError("Oop!",UserManager.sharedManager().billingError,BillingAddressActivity.this);
        }
    }

    /**
     * Wraps the drawable with DrawableCompat so that the tint also works on platform versions
     * without native drawable tinting. The caller must use the returned wrapper in place of the
     * original.
     */
    public static Drawable setTint(Drawable d, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    @OnClick(R.id.theBtn)
    public void updateBillingAndProcessOrder() {

        // The form is the view holder at adapter position 0, cast to BillingHolder, and both
        // checks below read from it.
        BillingHolder holder = (BillingHolder) billingList.findViewHolderForAdapterPosition(0);
        if(!holder.fullnameSet()){
            Utils.showSweetAlertError("Oops","Enter your full name!",BillingAddressActivity.this);
            return;
        }

        // Unlike the name check, this failure returns without showing an alert from this method.
        if(!holder.allFieldsSet())
            return;

        // Set before the request is sent so that back presses are ignored while it is in flight.
        clickedProcess = true;

        // Cleared for this attempt; onBackPressed sets it again only if the user leaves while
        // billingError is non-empty.
        UserManager.sharedManager().clickedBackOnError = false;
        loadingText.setText("Updating billing...");
        initialLoader.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(BillingAddressActivity.this);

        try {
            PurchaseManager.sharedManager().updateBillingCheckoutWithEmail(PurchaseManager.sharedManager().billingEmail, new PurchaseManager.CartCheckoutCallBack() {
                @Override
                public void onResponse(String status, String errorMessage) {
                    // The response is moved onto the UI thread because it changes views and may
                    // finish the activity.
                    BillingAddressActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initialLoader.setVisibility(View.GONE);

                            // The status is compared ignoring case, so "success" also counts; any
                            // other status is treated as a failure.
                            if (status.equalsIgnoreCase("Success")) {
                                UserManager.sharedManager().billingWasSet = true;
                                // The email that was just sent is kept as the backup email in
                                // memory and also saved under the name "backupemail".
                                PurchaseManager.sharedManager().backupemail = PurchaseManager.sharedManager().billingEmail;
                                Utils.saveToFileSystem(BillingAddressActivity.this,PurchaseManager.sharedManager().backupemail,"backupemail");
                                finish();
                            } else {
                                // Cleared so that the user can go back or try again after the
                                // error.
                                clickedProcess = false;
                                Utils.showSweetAlertError("Oops!",errorMessage,BillingAddressActivity.this);
                            }
                        }
                    });
                }
            },this);

        } catch (JSONException e) {
            // If the request throws here, nothing was sent: the loader hides and back works again.
            e.printStackTrace();
            initialLoader.setVisibility(View.GONE);
            clickedProcess = false;
            Utils.showSweetAlertError("Oops!",e.getMessage(),BillingAddressActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // While a billing update is in progress, back does nothing, so the screen cannot close
        // before the response arrives.
        if(clickedProcess){
            return;
        }else{
            super.onBackPressed();

            // Set only after the default back handling has run, and only while a billing error is
            // still stored.
            if(!UserManager.sharedManager().billingError.equalsIgnoreCase("")){
                UserManager.sharedManager().clickedBackOnError = true;
            }
        }
    }

    /**
     * Applies the global header colors: headerBackgroundColor to the status bar and the button,
     * and headerTitleColor to the title and the button text. It also shows the header.
     */
    public void applyBackUpStyle(){
        Window window = this.getWindow();
        // let the window draw the status bar background so its color can be set
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));

        }
        mHeaderTitle.setTextColor(Color.parseColor(UserManager.sharedManager().headerTitleColor));
        mValrelioHeader.setVisibility(View.VISIBLE);
        // setBackgroundColor replaces the tinted rounded drawable from onCreate with a plain
        // color.
        processOrder.setBackgroundColor(Color.parseColor(UserManager.sharedManager().headerBackgroundColor));
        processOrder.setTextColor(Color.parseColor(UserManager.sharedManager().headerTitleColor));
    }

    /**
     * A null object, a null names() (which org.json returns for an empty object) and an empty
     * names array all fall back. Otherwise both navBackgroundColor and navTitleColor must be
     * present, or getString throws (and onCreate falls back).
     */
    public void applyCurrentNavOverride(JSONObject nv) throws JSONException {

        if (nv==null){
            applyBackUpStyle();
            return;
        }

        if(nv.names()==null){
            applyBackUpStyle();
            return;
        }

        if(nv.names().length()==0){
            applyBackUpStyle();
            return;
        }

        // Both keys are read before any view changes, so a missing key throws without leaving the
        // header half styled.
        String navoverride_backgroundColor = nv.getString("navBackgroundColor");
        String navoverride_titleColor = nv.getString("navTitleColor");

        // The override color replaces the header background set in onCreate and is used for the
        // status bar below, while the button keeps its shipping colors.
        mValrelioHeader.setBackgroundColor(Color.parseColor(navoverride_backgroundColor));
        mValrelioHeader.setVisibility(View.VISIBLE);

        Window window = this.getWindow();
        // let the window draw the status bar background so its color can be set
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(navoverride_backgroundColor));
        }

        mHeaderTitle.setTextColor(Color.parseColor(navoverride_titleColor));

    }
}
