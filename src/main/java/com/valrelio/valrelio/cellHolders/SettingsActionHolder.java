/*
 * Drives the settings row of actions: a push-notification switch, privacy and terms links, and
 * logout. bind stores the style object, colours the cell, separators and texts, sets the switch
 * from UserManager's pushOn and tints it through updateSwitch. Toggling the switch writes "1" or
 * "0" to pushOn, sends it through NetworkManager, saves it under "pushon" and retints the switch.
 * The links open URLs from NetworkManager in another app, and logout asks for confirmation before
 * clearing the stored login state.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActionHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.settingsCell) RelativeLayout settingsCell;
    @BindView(R.id.pushText) TextView pushText;
    @BindView(R.id.TermsText) TextView termsText;
    @BindView(R.id.PrivacyText) TextView privacyText;
    @BindView(R.id.Logout) TextView logout;
    @BindView(R.id.lineSep) View lineSep;
    @BindView(R.id.lineSep2) View lineSep2;
    @BindView(R.id.lineSep3) View lineSep3;
    @BindView(R.id.lineSe4) View lineSep4;
    @BindView(R.id.pushSwitch) Switch pushSwitch;
    @BindView(R.id.actionsHeader) TextView actionsHeader;
    Context mContext;
    /**
     * Starts empty, so updateSwitch before bind throws JSONException at its first getString
     * instead of NullPointerException; bind replaces it with the real styles.
     */
    JSONObject mStyles = new JSONObject();

    public  SettingsActionHolder(View itemView)
    {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        Calligrapher calligrapher=new Calligrapher(mContext);
        calligrapher.setFont(itemView, UserManager.sharedManager().fontPath);

    }
    private  void updatePush(){
        NetworkManager.sharedManager().updatePush(mContext);
    }
    @OnClick(R.id.pushSwitch)
    public void turnOnOffNotes()
    {
        // The click has already toggled the switch, so this reads the new state; pushOn holds "1"
        // or "0", the same strings bind tests.
        if (pushSwitch.isChecked()) {
            UserManager.sharedManager().pushOn = "1";
        }
        else
        {
            UserManager.sharedManager().pushOn = "0";
        }
        updatePush();
        // Saves the same "1" or "0" string under the name "pushon".
        Utils.saveToFileSystem(mContext, UserManager.sharedManager().pushOn, "pushon");
        // Colour errors are only logged, so a missing style key leaves the old tint even though
        // the new setting has already been sent and saved.
        try {
            updateSwitch();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Tints the thumb with one colour and the track by checked state; SRC_ATOP paints the colour
     * over the drawable's opaque pixels. The block runs only on API 16 and up, and older devices
     * keep the default switch look.
     */
    public  void updateSwitch() throws JSONException
    {
        String settings_SwitchSelected = mStyles.getString("settings_SwitchSelected");
        String settings_SwitchThumb = mStyles.getString("settings_SwitchThumb");
        String settings_SwitchNotSelected = mStyles.getString("settings_SwitchNotSelected");

        int switchSelectedColor = Color.parseColor(settings_SwitchSelected);
        int switchNotSelectedColor = Color.parseColor(settings_SwitchNotSelected);
        int switchInnerColor = Color.parseColor(settings_SwitchThumb);

        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            pushSwitch.getThumbDrawable().setColorFilter(switchInnerColor, PorterDuff.Mode.SRC_ATOP);
            if (!pushSwitch.isChecked()) {
                pushSwitch.getTrackDrawable().setColorFilter(switchNotSelectedColor, PorterDuff.Mode.SRC_ATOP);
            }
            else
            {
                pushSwitch.getTrackDrawable().setColorFilter(switchSelectedColor, PorterDuff.Mode.SRC_ATOP);

            }
        }
    }

    @OnClick(R.id.privacy)
    public void viewPrivacy()
    {
        showAppDomain(NetworkManager.sharedManager().PRIVACY_URL);
    }
    @OnClick(R.id.terms)
    public void viewTerms()
    {
        showAppDomain(NetworkManager.sharedManager().TERMS_URL);
    }
    public void showAppDomain(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no installed app handles the view intent; the alert
        // then takes the place of startActivity, which would throw ActivityNotFoundException.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
        else
        {
            //Web intent cannot be launched
            Utils.showSweetAlertError("Oops!","Cannot open the web intent", mContext);
        }
    }

    @OnClick(R.id.logoutHolder)
    public void logUserOut() {
        // Nothing is cleared unless the user confirms with Yes.
        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure you want to logout?")
                .setCancelText("No")
                .setConfirmButton("Yes", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Clears login state in memory and on disk: the flag, the stored files
                        // loggedin, loginToken and email, the email, the access token and the
                        // order history. userClickedLogout is set after the dialog closes,
                        // signalling the logout through UserManager.
                        UserManager.sharedManager().isLoggedin = "0";
                        Utils.deleteFileFromSystem(mContext,"loggedin");
                        Utils.deleteFileFromSystem(mContext,"loginToken");
                        Utils.deleteFileFromSystem(mContext,"email");
                        UserManager.sharedManager().email = "";
                        NetworkManager.sharedManager().USERACCESSTOKEN = "";
                        UserManager.sharedManager().orderHistory = null;
                        sweetAlertDialog.dismiss();
                        UserManager.sharedManager().userClickedLogout = true;
                        Utils.showSweetAlertSuccess("Logout success", "You have logged out of your account", mContext);
                    }
                })
                .show();
    }

    /**
     * Keeps the styles for later updateSwitch calls from clicks, then applies them. setChecked
     * below doesn't call turnOnOffNotes because that handler is a click listener, so binding never
     * sends or saves a push setting.
     */
    public void bind(JSONObject mStyles) throws JSONException {
        this.mStyles = mStyles;
        String settings_CellSeparatorColor = mStyles.getString("settings_CellSeparatorColor");

        String settings_TextColor = mStyles.getString("settings_TextColor");

        String settings_CellBackgroundcolor = mStyles.getString("settings_CellBackgroundcolor");


        settingsCell.setBackgroundColor(Color.parseColor(settings_CellBackgroundcolor));
        lineSep.setBackgroundColor(Color.parseColor(settings_CellSeparatorColor));
        lineSep2.setBackgroundColor(Color.parseColor(settings_CellSeparatorColor));
        lineSep3.setBackgroundColor(Color.parseColor(settings_CellSeparatorColor));
        lineSep4.setBackgroundColor(Color.parseColor(settings_CellSeparatorColor));

        pushText.setTextColor(Color.parseColor(settings_TextColor));
        privacyText.setTextColor(Color.parseColor(settings_TextColor));
        termsText.setTextColor(Color.parseColor(settings_TextColor));
        logout.setTextColor(Color.parseColor(settings_TextColor));
        actionsHeader.setTextColor(Color.parseColor(settings_TextColor));
        actionsHeader.setBackgroundColor(Color.parseColor(settings_CellBackgroundcolor));

        // pushOn must be non-null; any value other than "1", compared ignoring case, shows the
        // switch off.
        if (UserManager.sharedManager().pushOn.equalsIgnoreCase("1")) {
            pushSwitch.setChecked(true);
        }
        else
        {
            pushSwitch.setChecked(false);
        }
        try {
            updateSwitch();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
