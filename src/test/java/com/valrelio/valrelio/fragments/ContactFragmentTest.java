/*
 * Drives the contact form of a ParentActivty tab and checks what reaches standIn.data. Each send
 * fills the three fields, taps the send button, waits for the loading view to hide and returns the
 * alert text. Every missing or malformed field must be refused with its own alert and store
 * nothing. A full form is then stored field for field and cleared.
 */
package com.valrelio.valrelio.fragments;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.activities.ParentActivty;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContactFragmentTest extends StandInTest {
    private ParentActivty parent;

    /**
     * The alert is read only once loadingView is GONE, so callers get the outcome of this send.
     */
    private String send(String name, String email, String message) throws Exception {
        ((EditText) parent.findViewById(R.id.fullnameText)).setText(name);
        ((EditText) parent.findViewById(R.id.emailText)).setText(email);
        ((EditText) parent.findViewById(R.id.messageText)).setText(message);
        tap(parent.findViewById(R.id.sendMessageBtn));
        waitFor(() -> parent.loadingView.getVisibility() == View.GONE);
        return alertText();
    }

    @Test
    public void theFormRefusesEachMissingFieldAndSendsAFullOne() throws Exception {
        parent = openDemoTab(4).get();
        // The keyboard is told the e-mail field takes text.
        EditorInfo email = new EditorInfo();
        parent.findViewById(R.id.emailText).onCreateInputConnection(email);
        // Masking with the class and variation masks drops flag bits, so only text class plus
        // e-mail variation is compared.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION));
        assertEquals("Please fill out your fullname", send("", "ana@example.com", "Hello"));
        assertEquals("Please fill out your email", send("Ana Lee", "", "Hello"));
        // A filled address that fails the format check gets its own alert, distinct from an empty
        // one.
        assertEquals("Invalid email", send("Ana Lee", "ana@", "Hello"));
        assertEquals("Please fill out a message", send("Ana Lee", "ana@example.com", ""));
        // None of the four refused sends may add to contactMessages.
        assertEquals(0, standIn.data.getAsJsonArray("contactMessages").size());

        assertEquals("Message sent!", send("Ana Lee", "ana@example.com", "Is the tote waterproof?"));
        JsonObject received = standIn.data.getAsJsonArray("contactMessages").get(0).getAsJsonObject();
        assertEquals("Ana Lee", received.get("name").getAsString());
        assertEquals("ana@example.com", received.get("email").getAsString());
        assertEquals("Is the tote waterproof?", received.get("message").getAsString());
        // A successful send empties the form, checked here on the name field.
        assertEquals("", ((EditText) parent.findViewById(R.id.fullnameText)).getText().toString());
    }
}
