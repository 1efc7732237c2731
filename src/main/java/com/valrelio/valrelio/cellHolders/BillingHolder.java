/*
 * Runs a billing form whose nine EditTexts are kept in one array, in the same order as the
 * PurchaseManager values that bind copies into them; bind also applies theme colours from
 * UserManager. The two checks read the form back: fullnameSet splits the name into first and last
 * names, and allFieldsSet validates the required fields and the email before storing every other
 * field. Each writes to PurchaseManager only when it succeeds, so both must pass before the stored
 * billing data reflects the form.
 */
package com.valrelio.valrelio.cellHolders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

/**
 * The billing address form. bind shows PurchaseManager's billing fields; the checks copy the typed
 * values back into them. Unit and phone are optional.
 */
public class BillingHolder extends RecyclerView.ViewHolder {

    EditText fullName;
    EditText address;
    EditText unit;
    EditText city;
    EditText state;
    EditText zip;
    EditText country;
    EditText phone;
    EditText email;
    EditText[] fields;
    Context mContext;

    public BillingHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        fullName = (EditText) itemView.findViewById(R.id.billingFullName);
        address = (EditText) itemView.findViewById(R.id.billingAddress);
        unit = (EditText) itemView.findViewById(R.id.billingUnit);
        city = (EditText) itemView.findViewById(R.id.billingCity);
        state = (EditText) itemView.findViewById(R.id.billingState);
        zip = (EditText) itemView.findViewById(R.id.billingZip);
        country = (EditText) itemView.findViewById(R.id.billingCountry);
        phone = (EditText) itemView.findViewById(R.id.billingPhone);
        email = (EditText) itemView.findViewById(R.id.billingEmail);
        // This order must match the values array in bind, because index i of one fills index i of
        // the other; a new field goes into both arrays at the same place.
        fields = new EditText[]{fullName, address, unit, city, state, zip, country, phone, email};
        new Calligrapher(mContext).setFont(itemView, UserManager.sharedManager().fontPath);
    }

    /**
     * The shippingBilling colours apply only when set.
     */
    public void bind() {
        PurchaseManager purchase = PurchaseManager.sharedManager();
        // trim drops the joining space when a half is empty, e.g. first "Ann" and last "" give
        // "Ann".
        String name = (purchase.billingFirstName + " " + purchase.billingLastName).trim();
        String[] values = {name, purchase.billinAddress, purchase.billingUnit, purchase.billingCity, purchase.billingState,
                purchase.billingZip, purchase.billingCountry, purchase.billingPhone, purchase.billingEmail};
        UserManager user = UserManager.sharedManager();
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(values[i]);
            // An empty string means the colour is unset; any other value must be a format
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            if (!user.shippingBillingTextColor.equalsIgnoreCase("")) {
                fields[i].setTextColor(Color.parseColor(user.shippingBillingTextColor));
            }
            // The custom background needs both the fill and the border colour; if either is empty
            // the field keeps its layout background. The stroke is 2 pixels wide.
            if (!user.shippingBillingInputColor.equalsIgnoreCase("") && !user.shippingBillingBorderColor.equalsIgnoreCase("")) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor(user.shippingBillingInputColor));
                background.setStroke(2, Color.parseColor(user.shippingBillingBorderColor));
                fields[i].setBackground(background);
            }
        }
    }

    /**
     * A full name is a first and a last name; they are stored apart.
     */
    public boolean fullnameSet() {
        String name = fullName.getText().toString().trim();
        // Splits at the first space only: "Mary Ann Lee" stores first "Mary" and last "Ann Lee". A
        // single word or an empty field returns false and stores nothing.
        int space = name.indexOf(' ');
        if (space < 0) {
            return false;
        }
        PurchaseManager.sharedManager().billingFirstName = name.substring(0, space);
        // The trim removes extra spaces after the split, so "Ann  Lee" still stores last name
        // "Lee".
        PurchaseManager.sharedManager().billingLastName = name.substring(space + 1).trim();
        return true;
    }

    /**
     * Shows its own message for the first missing field.
     */
    public boolean allFieldsSet() {
        // Unit and phone are left out of this list, and the name is checked by fullnameSet;
        // names[i] is the label shown for required[i].
        EditText[] required = {address, city, state, zip, country};
        String[] names = {"address", "city", "state", "zip code", "country"};
        for (int i = 0; i < required.length; i++) {
            if (required[i].getText().toString().trim().length() == 0) {
                Utils.showSweetAlertError("Oops!", "Enter your " + names[i] + "!", mContext);
                return false;
            }
        }
        // The email is checked only after all required fields are filled, so its message never
        // appears before theirs.
        if (!Utils.isValidEmailAddress(email.getText().toString().trim())) {
            Utils.showSweetAlertError("Oops!", "Enter a valid email!", mContext);
            return false;
        }
        // Nothing is written until every check passes, so a failed check leaves PurchaseManager
        // unchanged; unit and phone are stored even when empty.
        PurchaseManager purchase = PurchaseManager.sharedManager();
        purchase.billinAddress = address.getText().toString().trim();
        purchase.billingUnit = unit.getText().toString().trim();
        purchase.billingCity = city.getText().toString().trim();
        purchase.billingState = state.getText().toString().trim();
        purchase.billingZip = zip.getText().toString().trim();
        purchase.billingCountry = country.getText().toString().trim();
        purchase.billingPhone = phone.getText().toString().trim();
        purchase.billingEmail = email.getText().toString().trim();
        return true;
    }
}
