/*
 * Stand-in for the Luhn library's card form (xyz.belvi.luhn.Luhn), which no registry here
 * serves. Only the members the app calls: an activity, built in code, asking for card number,
 * expiry (MM/YY) and CVV. It checks the number with the Luhn rule, the expiry not past and the
 * CVV of 3 or 4 digits, then hands the card and itself (as verifier) to the callback.
 */
package xyz.belvi.luhn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyz.belvi.luhn.cardValidator.models.LuhnCard;
import xyz.belvi.luhn.interfaces.LuhnCallback;
import xyz.belvi.luhn.interfaces.LuhnCardVerifier;

/**
 * Checks the three fields in this stub's form, which is built in code on each onCreate; the
 * callback waits in a static field, so startLuhn must run before the form opens. submit passes a
 * LuhnCard on only when the number, expiry and CVV checks all pass. In this stub, onFinished is
 * called only after a verified answer, with true, and otpRetrieved is never called.
 */
public class Luhn extends Activity implements LuhnCardVerifier {
    private static final String STYLE = "xyz.belvi.luhn.STYLE";
    /** The callback can't go in an Intent, so the started form finds it here. */
    private static LuhnCallback callback;
    private EditText number;
    private EditText expiry;
    private EditText cvv;
    private TextView message;
    private ProgressBar progress;
    private Button button;

    public static void startLuhn(Context context, LuhnCallback luhnCallback, int styleRes) {
        callback = luhnCallback;
        context.startActivity(new Intent(context, Luhn.class).putExtra(STYLE, styleRes));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int style = getIntent().getIntExtra(STYLE, 0);
        if (style != 0) {
            setTheme(style);
        }
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        number = field(form, "Card number", InputType.TYPE_CLASS_NUMBER, 19);
        expiry = field(form, "MM/YY", InputType.TYPE_CLASS_DATETIME, 5);
        cvv = field(form, "CVV", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 4);
        message = new TextView(this);
        message.setTextColor(0xFFD32F2F);
        form.addView(message);
        progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        form.addView(progress);
        button = new Button(this);
        button.setText("Verify card");
        button.setOnClickListener(v -> submit());
        form.addView(button);
        setContentView(form);
    }

    @Override
    public void startProgress() {
        message.setText("");
        progress.setVisibility(View.VISIBLE);
        button.setEnabled(false);
    }

    @Override
    public void onCardVerified(boolean isVerified, String errorTitle, String errorMessage) {
        progress.setVisibility(View.GONE);
        button.setEnabled(true);
        if (isVerified) {
            finish();
            callback.onFinished(true);
        } else {
            message.setText(errorTitle + "\n" + errorMessage);
        }
    }

    private EditText field(LinearLayout form, String hint, int inputType, int maxLength) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        form.addView(field);
        return field;
    }

    private void submit() {
        boolean valid = true;
        String digits = number.getText().toString();
        if (!digits.matches("\\d{12,19}") || !passesLuhn(digits)) {
            number.setError("Invalid card number");
            valid = false;
        }
        Matcher date = Pattern.compile("(\\d\\d)/(\\d\\d)").matcher(expiry.getText());
        int month = date.matches() ? Integer.parseInt(date.group(1)) : 0;
        int year = date.matches() ? 2000 + Integer.parseInt(date.group(2)) : 0;
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            expiry.setError(month < 1 || month > 12 ? "Expiry must be MM/YY" : "This card has expired");
            valid = false;
        }
        if (!cvv.getText().toString().matches("\\d{3,4}")) {
            cvv.setError("CVV must be 3 or 4 digits");
            valid = false;
        }
        if (valid) {
            callback.cardDetailsRetrieved(this, new LuhnCard(digits, month, year, cvv.getText().toString()), this);
        }
    }

    /** Luhn rule: doubling every second digit from the right, the digit sum ends in 0. */
    private static boolean passesLuhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
