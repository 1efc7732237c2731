/*
 * Shows a contact form with full name, email and message inputs, recolors it from a design JSON
 * object and submits it through NetworkManager. onCreateView must run first, because it binds the
 * view fields that applyContactSettings and sendContactMessage use. A send validates the inputs,
 * blocks the button and shows ParentActivty's loading overlay. The network callback then moves to
 * the UI thread to restore both, report the result and clear the form on success.
 */
package com.valrelio.valrelio.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFragment extends Fragment {

    @BindView(R.id.viewHolder)
    RelativeLayout viewHolder;
    @BindView(R.id.fullnameHolder)
    RelativeLayout fullnameHolder;
    @BindView(R.id.emailHolder)
    RelativeLayout emailHolder;
    @BindView(R.id.messageHolder)
    RelativeLayout messageHolder;
    @BindView(R.id.contactUserImage)
    ImageView contactUserImage;
    @BindView(R.id.emailUserImage)
    ImageView emailUserImage;
    @BindView(R.id.emailText)
    EditText emailText;
    @BindView(R.id.fullnameText)
    EditText fullnameText;
    @BindView(R.id.messageText)
    EditText messageText;
    @BindView(R.id.sendMessageBtn)
    RelativeLayout sendMessageBtn;
    @BindView(R.id.sendMessageTextView)
    TextView sendMessageTextView;

    /**
     * Creates the fragment without an arguments bundle.
     */
    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // Binding has to come before the font and input-type calls below, which use the bound
        // fields and the inflated tree.
        ButterKnife.bind(this, view);
        // Applies the font found at UserManager's shared fontPath to the inflated view tree.
        new Calligrapher(getContext()).setFont(view, UserManager.sharedManager().fontPath);

        // Combines the text class with the email-address variation, which marks the input as an
        // email field.
        emailText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        return view;
    }

    /**
     * Wraps d with DrawableCompat so tinting works across platform versions, then returns the
     * wrapper. Callers must use the returned drawable rather than d.
     */
    public static Drawable setTint(Drawable d, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }


    public void applyContactSettings(JSONObject design) throws JSONException {
        // A store whose menu has no contact page never attaches this fragment.
        if (getContext() == null)
            return;


        // All six keys are read before any view changes, so a missing key throws JSONException to
        // the caller and leaves the form untouched. Each value must be a string that
        // Color.parseColor accepts, or the call throws IllegalArgumentException.
        String Backgroundcolor = design.getString("contact_Backgroundcolor");
        String InputBackgroundcolor = design.getString("contact_InputBackgroundcolor");
        String InputIconcolor = design.getString("contact_InputIconcolor");
        String InputTitlecolor = design.getString("contact_InputTitlecolor");
        String Buttoncolor = design.getString("contact_Buttoncolor");
        String ButtonTitleColor = design.getString("contact_ButtonTitleColor");


        Drawable unwrappedDrawable = getContext().getResources().getDrawable(R.drawable.corner_rounded_btn);
        // mutate() gives this drawable its own state, so tinting it does not recolor other views
        // that load the same rounded resource.
        unwrappedDrawable = setTint(unwrappedDrawable.mutate(), Color.parseColor(InputBackgroundcolor));

        viewHolder.setBackgroundColor(Color.parseColor(Backgroundcolor));
        fullnameHolder.setBackground(unwrappedDrawable);
        emailHolder.setBackground(unwrappedDrawable);
        emailUserImage.setColorFilter(Color.parseColor(InputIconcolor));
        contactUserImage.setColorFilter(Color.parseColor(InputIconcolor));
        emailText.setTextColor(Color.parseColor(InputTitlecolor));
        fullnameText.setTextColor(Color.parseColor(InputTitlecolor));
        messageText.setTextColor(Color.parseColor(InputTitlecolor));
        emailText.setHintTextColor(Color.parseColor(InputTitlecolor));
        fullnameText.setHintTextColor(Color.parseColor(InputTitlecolor));
        messageText.setHintTextColor(Color.parseColor(InputTitlecolor));
        sendMessageTextView.setTextColor(Color.parseColor(ButtonTitleColor));

        unwrappedDrawable = getContext().getResources().getDrawable(R.drawable.corner_rounded_btn);
        // SRC_ATOP paints Buttoncolor only over the drawable's opaque pixels, so the rounded
        // outline stays while its color changes.
        unwrappedDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(Buttoncolor), PorterDuff.Mode.SRC_ATOP));
        sendMessageBtn.setBackground(unwrappedDrawable);

        // The message box uses a different shape resource but the same input background tint as
        // the name and email holders.
        unwrappedDrawable = getContext().getResources().getDrawable(R.drawable.sign_up_corner_btn);
        unwrappedDrawable = setTint(unwrappedDrawable.mutate(), Color.parseColor(InputBackgroundcolor));

        messageHolder.setBackground(unwrappedDrawable);


    }

    /**
     * Validation stops at the first failing check, in this order: name present, email present,
     * email format, message present. For example, an empty name together with a bad email shows
     * only the name alert. Only exactly empty text fails the presence checks, so a field of spaces
     * passes.
     */
    @OnClick(R.id.sendMessageBtn)
    public void sendContactMessage(){

        if (fullnameText.getText().toString().equalsIgnoreCase("")){
            Utils.showSweetAlertError("Oops!","Please fill out your fullname",getContext());
            return;
        }

        if (emailText.getText().toString().equalsIgnoreCase("")){
            Utils.showSweetAlertError("Oops!","Please fill out your email",getContext());
            return;
        }

        if (!Utils.isValidEmailAddress(emailText.getText().toString())){
            Utils.showSweetAlertError("Oops!","Invalid email",getContext());
            return;
        }

        if (messageText.getText().toString().equalsIgnoreCase("")){
            Utils.showSweetAlertError("Oops!","Please fill out a message",getContext());
            return;
        }

        // The button stays unclickable while the request is in flight and is re-enabled in the
        // callback, which blocks duplicate sends.
        sendMessageBtn.setClickable(false);

        if(getActivity() == null) return;

        // Assumes the hosting activity is a ParentActivty, whose loading overlay is reused here
        // with a sending label.
        final ParentActivty parentActivty = (ParentActivty) getActivity();

        parentActivty.loadingText.setText("Sending...");
        parentActivty.loadingView.setVisibility(View.VISIBLE);

        NetworkManager.sharedManager().contactStore(getContext(), messageText.getText().toString(), emailText.getText().toString(), fullnameText.getText().toString(), new NetworkManager.APICallback() {
            @Override
            public void onResponse(final String status, JSONArray data) {

                // If the fragment is detached when the response arrives, getActivity is null and
                // the result is dropped.
                if(getActivity() == null) return;


                // The response is posted to the UI thread before any view is touched, whichever
                // thread delivered it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        sendMessageBtn.setClickable(true);
                        parentActivty.loadingView.setVisibility(View.GONE);
                        // Restores the overlay's default label for later users of the shared
                        // loading view.
                        parentActivty.loadingText.setText("Loading...");

                        // Status is compared case-insensitively with Success. Any other status
                        // string is shown as the error message exactly as received.
                        if (status.equalsIgnoreCase("Success")){
                            Utils.showSweetAlertSuccess("Success!","Message sent!",getContext());
                            clearFields();
                        } else {
                            Utils.showSweetAlertError("Oops!",status,getContext());

                        }

                    }
                });
            }
        });

    }

    /**
     * Called after a successful send. A failed attempt leaves the inputs filled so the user can
     * retry.
     */
    public void clearFields(){

        messageText.setText("");
        fullnameText.setText("");
        emailText.setText("");

    }
}
