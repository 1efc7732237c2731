/*
 * Stand-in for the Luhn library's LuhnCardVerifier (xyz.belvi.luhn.interfaces), which no registry
 * here serves. Only the members the app calls: how the app answers the card form.
 */
package xyz.belvi.luhn.interfaces;

public interface LuhnCardVerifier {
    /** Shows that the card is being verified. */
    void startProgress();

    /** Verified closes the form; otherwise the form shows the error and can be sent again. */
    void onCardVerified(boolean isVerified, String errorTitle, String errorMessage);
}
