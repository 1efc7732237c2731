/*
 * Stand-in for the Luhn library's LuhnCallback (xyz.belvi.luhn.interfaces), which no registry
 * here serves. What the card form reports to the app.
 */
package xyz.belvi.luhn.interfaces;

import android.content.Context;

import xyz.belvi.luhn.cardValidator.models.LuhnCard;

public interface LuhnCallback {
    /** A card that passed the form's checks; the app verifies it and answers through the verifier. */
    void cardDetailsRetrieved(Context context, LuhnCard card, LuhnCardVerifier verifier);

    void otpRetrieved(Context context, LuhnCardVerifier verifier, String otp);

    /** The form closed; true when the card was verified. */
    void onFinished(boolean status);
}
