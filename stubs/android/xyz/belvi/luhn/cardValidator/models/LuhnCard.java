/*
 * Stand-in for the Luhn library's LuhnCard (xyz.belvi.luhn.cardValidator.models), which no
 * registry here serves. The card entered in the form; the app reads none of it, so it has no
 * getters.
 */
package xyz.belvi.luhn.cardValidator.models;

public class LuhnCard {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvv;

    public LuhnCard(String number, int expMonth, int expYear, String cvv) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvv = cvv;
    }
}
