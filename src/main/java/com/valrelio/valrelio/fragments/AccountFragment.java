/*
 * Runs the account tab, where a create-account form and a login form share one screen and, after
 * sign-in, an ORDERS/FAVORITES pager shows on top of them. onCreate restores the persisted access
 * token and logged-in flag into the shared managers. onCreateView binds the views, wires the tabs
 * to the pager, and requests a remote design whose colors then style both forms and the child
 * fragments. Sign-up and sign-in validate the fields, call the network manager and return to the
 * UI thread through the activity; a successful sign-up feeds its credentials into sign-in, and a
 * successful sign-in ends in loadUserInfo, which persists the session. logUserOut and onResume
 * clear or recheck that session.
 */
package com.valrelio.valrelio.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.RewardsCenter;
import com.valrelio.valrelio.managers.UserManager;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;

import java.util.ArrayList;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment{
    /**
     * Background colors taken from the design response: the first for the create-account form, the
     * second for login. While they are empty, no design has arrived yet, and viewAccount and
     * viewLogin leave the background unchanged.
     */
    String mBackgroundColor = "", mBackgroundColorLogin = "";
    /**
     * Pager pages by position: index 0 is order history and index 1 is favorites, matching the tab
     * order added in onCreateView.
     */
    ArrayList<Fragment> mfragments = new ArrayList<>();
    /**
     * Created once with the fragment and reused if the view is rebuilt. applyDesignSettings,
     * loadUserInfo and logUserOut call into these same instances.
     */
    public OrderHistoryFragment mOrderHistoryFragment = new OrderHistoryFragment();
    public FavoritesFragment mFavoritesFragment = new FavoritesFragment();
    /**
     * Filled by ButterKnife.bind in onCreateView, so none of these fields may be read before the
     * view exists.
     */
    @BindView(R.id.accountBackGround)RelativeLayout mAccountBackground;
    @BindView(R.id.createAccountHolder)RelativeLayout mCreateAccountHolder;
    @BindView(R.id.loginAccountHolder)RelativeLayout mloginAccountHolder;
    @BindView(R.id.fullnameHolder)RelativeLayout mFullnameHolder;
    @BindView(R.id.emailHolder)RelativeLayout mEmailHolder;
    @BindView(R.id.passwordHolder)RelativeLayout mPasswordHolder;
    @BindView(R.id.emailHolderLogin)RelativeLayout mEmailHolderLogin;
    @BindView(R.id.passwordHolderLogin)RelativeLayout mPasswordHolderLogin;
    //Text Views
    @BindView(R.id.signUpBtnTextView)TextView mSignUpBtnTextView;
    @BindView(R.id.signInBtnTextView)TextView mSignInBtnTextView;
    @BindView(R.id.signInTextView)TextView mSignInTextView;

    //Edit Texts
    @BindView(R.id.fullnameField) EditText mFullnameField;
    @BindView(R.id.emailField)EditText mEmailField;
    @BindView(R.id.passwordField) EditText mPasswordField;

    @BindView(R.id.emailFieldLogin)EditText mEmailFieldLogin;
    @BindView(R.id.passwordFieldLogin)EditText mPasswordFieldLogin;
    @BindView(R.id.signUpBtn)RelativeLayout mSignUpBtn;

    @BindView(R.id.signInBtn)RelativeLayout mSignInBtn;
    @BindView(R.id.alreadyHaveTextView)TextView mAlreadyHaveTextView;
    @BindView(R.id.clickHereTextView)TextView mClickHereTextView;
    @BindView(R.id.clickHereTextView2)TextView mClickHereTextView2;
    @BindView(R.id.troubleLoggingTextView)TextView mTroubleLoggingTextView;
    @BindView(R.id.noAccountTextView)TextView mNoAccountTextView;
    @BindView(R.id.fullnameImage)ImageView mFullnameImage;
    @BindView(R.id.emailImage) ImageView mEmailImage;
    @BindView(R.id.passwordImage)ImageView mPasswordImage;
    @BindView(R.id.emailImageLogin)ImageView mEmailImageLogin;
    @BindView(R.id.passwordImageLogin)ImageView mPasswordImageLogin;
    @BindView(R.id.accountView)RelativeLayout accountView;
    @BindView(R.id.accountViewPager)ViewPager accountViewPager;
    @BindView(R.id.accountTabs)TabLayout accountTabs;
    @BindView(R.id.regLoadingView)ProgressBar mRegLoadingView;

    public static AccountFragment newInstance() {
        AccountFragment fragment = new AccountFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values that loadUserInfo saved, before the view is built, so that onResume
        // and applyDesignSettings see the saved login state. Only String values are accepted;
        // anything else leaves the managers unchanged.
        Object obj = Utils.readFromFileSystem(getContext(),"loginToken");
        if (obj!=null && obj instanceof String){
            NetworkManager.sharedManager().USERACCESSTOKEN = (String)obj;
        }

        obj = Utils.readFromFileSystem(getContext(), "loggedin");
        if (obj!=null && obj instanceof String){
            UserManager.sharedManager().isLoggedin = (String)obj;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_account, container, false);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this,view);

        final Calligrapher calligrapher = new Calligrapher(getContext());
        calligrapher.setFont(view, UserManager.sharedManager().fontPath);

        // Duration 0 drops the login holder to scale 0 at once, and it is then hidden, so the
        // create-account form is what shows first.
        shrinkExpandView(false, mloginAccountHolder, 0);

        mloginAccountHolder.setVisibility(View.GONE);

        // Email and password fields on both forms get matching input types, so the password fields
        // mask their text.
        mEmailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mEmailFieldLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        mPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordFieldLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Tabs are added by hand rather than derived from the pager, which is why getPageTitle can
        // return an empty string.
        accountTabs.addTab(accountTabs.newTab().setText("ORDERS"));
        accountTabs.addTab(accountTabs.newTab().setText("FAVORITES"));
        // The tab listener and the page listener drive each other. Selecting the tab that is
        // already current fires onTabReselected, which is empty, so the back-and-forth stops after
        // one round.
        accountTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 goes to page 0, and any other position goes to page 1.
                if (tab.getPosition() == 0){
                    accountViewPager.setCurrentItem(0,true);
                }else{
                    accountViewPager.setCurrentItem(1,true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        accountViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab highlight to match the page.
                if (position == 0){
                    accountTabs.getTabAt(0).select();
                }else{
                    accountTabs.getTabAt(1).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Clearing first keeps the list at exactly two pages when the view is created again for
        // the same fragment.
        mfragments.clear();
        mfragments.add(mOrderHistoryFragment); mfragments.add(mFavoritesFragment);
        // The page count is fixed at construction to the size of mfragments (2 here), and getItem
        // indexes that same list. The pages belong to this fragment's own manager, so they go with
        // its view.
        accountViewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), mfragments.size()));
        // A limit of 2 keeps both pages built while the other is shown.
        accountViewPager.setOffscreenPageLimit(2);

        // The design arrives asynchronously. Until then the default layout colors remain and the
        // stored background colors stay empty.
        designAccountView();


        return view;
    }

    /**
     * Swaps to the login form: the create holder is hidden and shrunk, and the login holder is
     * shown and grown from scale 0 over 300 ms.
     */
    @OnClick(R.id.goToLogin)
    public void viewLogin(){
        if (!mBackgroundColorLogin.equalsIgnoreCase("")){
            mAccountBackground.setBackgroundColor(Color.parseColor(mBackgroundColorLogin));
        }
        mCreateAccountHolder.setVisibility(View.GONE);
        mloginAccountHolder.setVisibility(View.VISIBLE);

        shrinkExpandView(false, mCreateAccountHolder, 300);
        shrinkExpandView(true, mloginAccountHolder, 300);
    }

    /**
     * On a "Success" status, resets the shared login retry counter and runs authenticateUser again
     * with the fields as they are. Any other status does nothing.
     */
    private void getNewToken(){
        NetworkManager.sharedManager().getNewToken(getContext(), new NetworkManager.APICallback() {
            @Override
            public void onResponse(final String status, JSONArray response) {
                if (status.equalsIgnoreCase("Success")){
                    NetworkManager.sharedManager().currentLoginLoop = 0;
                    authenticateUser();
                }
            }
        });
    }

    /**
     * Asks for an email in a dialog. Send dismisses the dialog and issues a customerRecover
     * Storefront mutation with the text as typed; no format check is made here.
     */
    @OnClick(R.id.troubleLoggingView)
    public void resetPassword(){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        final EditText edittext = new EditText(getContext());
        edittext.setHintTextColor(Color.parseColor("#CCCCCC"));
        edittext.setHint("Enter email here...");
        builder.setMessage("Enter your email below and we will send instructions.");
        builder.setTitle("Password reset");
        builder.setView(edittext);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Toast.makeText(getContext(), "Sending....", Toast.LENGTH_SHORT).show();

                Storefront.MutationQuery query = Storefront.mutation((Storefront.MutationQuery root) -> root
                        .customerRecover(edittext.getText().toString(), (recover) -> recover.userErrors(error -> {
                            // Selecting field and message in the query builder makes user errors
                            // part of the response, so getUserErrors can be read below.
                            error.field().message();
                        }))
                );

                NetworkManager.sharedManager().graphClient.mutateGraph(query).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
                    @Override
                    public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
                        // The reply can arrive after the fragment has left its activity; in that
                        // case getActivity is null and the result is dropped.
                        if (getActivity()==null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (response == null){
                                    return;
                                }
                                // Outcomes are checked in order: GraphQL errors (first message
                                // shown), no data, no customerRecover result, user errors (first
                                // message shown), and only then success.
                                if (response.hasErrors()){
                                    Utils.showSweetAlertError("Oops!",response.errors().get(0).message(), getContext());
                                }else{
                                    if (response.data() == null){
                                        Utils.showSweetAlertError("Oops!","Cannot send email for instructions", getContext());
                                        return;
                                    }

                                    if (response.data().getCustomerRecover() == null){
                                        Utils.showSweetAlertError("Oops!","There was a problem sending the email for password reset", getContext());
                                        return;
                                    }

                                    if (!response.data().getCustomerRecover().getUserErrors().isEmpty()){
                                        Utils.showSweetAlertError("Oops!",response.data().getCustomerRecover().getUserErrors().get(0).getMessage(), getContext());
                                    }else{
                                        Utils.showSweetAlertSuccess("Success!", "Instructions sent!", getContext());
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull GraphError error) {
                        // A transport failure is logged and its message shown on the UI thread, if
                        // the fragment is still attached.
                        Log.e("ContentValues", "Failed to execute query", error);
                        if (getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showSweetAlertError("Oops!",error.getMessage(), getContext());
                            }
                        });
                    }
                });
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Requires both login fields non-empty, then a valid email format. Only then does it show the
     * activity's loading view and make the button unclickable, so a second tap cannot send another
     * login until a reply re-enables it.
     */
    @OnClick(R.id.signInBtn)
    public void authenticateUser(){
        if (!mEmailFieldLogin.getText().toString().equalsIgnoreCase("") &&
                !mPasswordFieldLogin.getText().toString().equalsIgnoreCase("")){

            if (!Utils.isValidEmailAddress(mEmailFieldLogin.getText().toString())){
                Utils.showSweetAlertError("Oops", "Invalid email format", getContext());
                return;
            }

            // Casting assumes the host activity is a ParentActivty; any other host would throw
            // here.
            final ParentActivty parentActivty = ((ParentActivty)getActivity());
            parentActivty.loadingView.setVisibility(View.VISIBLE);
            mSignInBtn.setClickable(false);
            NetworkManager.sharedManager().login(getContext(), mEmailFieldLogin.getText().toString(), mPasswordFieldLogin.getText().toString(), new NetworkManager.LoginAPICallback() {
                @Override
                public void onResponse(String status, String response, Boolean error, Boolean tokenExpired) {
                    if (getActivity() == null){
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-"Success" status or a null body restores the button and
                            // spinner and shows the status text itself as the error message.
                            if (!status.equalsIgnoreCase("Success") || response == null){
                                parentActivty.loadingView.setVisibility(View.GONE);
                                mSignInBtn.setClickable(true);
                                Utils.showSweetAlertError("Oops", status,getContext());
                                return;
                            }
                            // Both activity buttons being hidden marks the first sign-in for this
                            // screen state. That path fetches customer info first, then reveals
                            // the buttons, triggers the rewards button, reloads the rewards web
                            // view and loads user info; otherwise the buttons are shown and
                            // loadUserInfo runs directly.
                            if (parentActivty.settingsBtn.getVisibility()==View.GONE && parentActivty.mOpenCloseMenuBtn.getVisibility()==View.GONE){
                                NetworkManager.sharedManager().getCustomerInfo(getContext(), new NetworkManager.LoginAPICallback() {
                                    @Override
                                    public void onResponse(String status, String response, Boolean isError, Boolean tokenExpired) {
                                        if (getActivity() == null){
                                            return;
                                        }
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                parentActivty.settingsBtn.setVisibility(View.VISIBLE);
                                                parentActivty.mOpenCloseMenuBtn.setVisibility(View.VISIBLE);
                                                parentActivty.loadingView.setVisibility(View.GONE);
                                                mSignInBtn.setClickable(true);
                                                RewardsCenter.shared().rewardsButtonHolder.callOnClick();
                                                RewardsCenter.shared().reloadWebView();
                                                loadUserInfo();
                                            }
                                        });
                                    }
                                });
                            }else{
                                parentActivty.loadingView.setVisibility(View.GONE);
                                mSignInBtn.setClickable(true);
                                parentActivty.settingsBtn.setVisibility(View.VISIBLE);
                                parentActivty.mOpenCloseMenuBtn.setVisibility(View.VISIBLE);
                                loadUserInfo();
                            }
                        }
                    });
                }
            });
        }else{
            Utils.showSweetAlertError("Oops", "Please fill out all the fields", getContext());
        }
    }

    /**
     * Completes a sign-in. It records and persists the email and session, reveals the account
     * panel, resets both forms, refreshes order history if a design is cached, and reports a login
     * stat.
     */
    void loadUserInfo(){
        // The email is read from the login field before clearLoginFields empties it a few steps
        // below; swapping that order would store an empty email.
        UserManager.sharedManager().email = mEmailFieldLogin.getText().toString();
        Utils.saveToFileSystem(getContext(), UserManager.sharedManager().email, "email");
        PurchaseManager.sharedManager().backupemail = UserManager.sharedManager().email;
        Utils.saveToFileSystem(getContext(), PurchaseManager.sharedManager().backupemail, "backupemail");
        accountView.setVisibility(View.VISIBLE);
        clearLoginFields();
        clearRegFields();
        // "loggedin" = "1" and the token are what onCreate reads back on the next launch.
        Utils.saveToFileSystem(getContext(), "1", "loggedin");
        Utils.saveToFileSystem(getContext(), NetworkManager.sharedManager().USERACCESSTOKEN, "loginToken");
        UserManager.sharedManager().isLoggedin = "1";
        // orderDesign is set only once order history has a design, so before that no reload is
        // attempted.
        if (mOrderHistoryFragment.orderDesign != null){
            mOrderHistoryFragment.loadOrderHistoryWithDesign(mOrderHistoryFragment.orderDesign);
        }
        Utils.hideKeyboard(getActivity());
        mEmailFieldLogin.clearFocus();
        mPasswordFieldLogin.clearFocus();

        // JSONObject.put declares a checked JSONException, hence the catch. The payload is
        // {"droid":"device"}.
        JSONObject dict = new JSONObject();
        try {
            dict.put("droid", "device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkManager.sharedManager().postGSStat("MA_UserLogin", dict.toString(), getContext());
    }

    /**
     * Requires email, full name and password non-empty and a valid email format before the name is
     * split.
     */
    @OnClick(R.id.signUpBtn)
    public void createCustomer(){
        if (!mEmailField.getText().toString().equalsIgnoreCase("")
                && !mFullnameField.getText().toString().equalsIgnoreCase("") &&
                !mPasswordField.getText().toString().equalsIgnoreCase("")){

            if (!Utils.isValidEmailAddress(mEmailField.getText().toString())){
                Utils.showSweetAlertError("Oops", "Invalid email format", getContext());
                return;
            }

            String fullname = mFullnameField.getText().toString();
            String last = "";
            // The split yields more than one piece only when a non-word gap follows a word. For
            // "John Smith", last = "Smith" and first = "John". For "Mary Ann Lee", last = "Lee"
            // and first becomes "MaryAnn" once spaces are removed. A single word such as "John"
            // leaves last empty and is rejected just below.
            if (fullname.split("\\w+").length>1){
                last = fullname.substring(fullname.lastIndexOf(" ")+1);
                fullname  = fullname.substring(0, fullname.lastIndexOf(' '));
            }
            String first = fullname;
            first = first.replace(" ", "");
            last = last.replace(" ", "");

            if (first.equalsIgnoreCase("") || last.equalsIgnoreCase("")){
                Utils.showSweetAlertError("Oops", "Please enter full name", getContext());
                return;
            }

            // The sign-up button, the form spinner and the activity loading view are all reset
            // together when the reply comes back.
            mSignUpBtn.setClickable(false);
            mRegLoadingView.setVisibility(View.VISIBLE);
            final ParentActivty parentActivty = ((ParentActivty)getActivity());
            parentActivty.loadingView.setVisibility(View.VISIBLE);
            NetworkManager.sharedManager().createCustomer(getContext(), first, last, mEmailField.getText().toString(), mPasswordField.getText().toString(), new NetworkManager.AccountAPICallback() {
                @Override
                public void onResponse(final String status, JSONObject root) {
                    if (getActivity() == null){
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            parentActivty.loadingView.setVisibility(View.GONE);
                            mSignUpBtn.setClickable(true);
                            mRegLoadingView.setVisibility(View.GONE);
                            // On success, the new credentials are copied into the login fields and
                            // authenticateUser runs, so sign-up continues straight into sign-in
                            // and its checks.
                            if (status.equalsIgnoreCase("Success")){
                                mEmailFieldLogin.setText(mEmailField.getText().toString());
                                mPasswordFieldLogin.setText(mPasswordField.getText().toString());
                                authenticateUser();
                            }else{
                                // A status containing "we have sent" (any case) is shown as a
                                // success alert asking for verification rather than as an error.
                                if (status.toLowerCase().contains("we have sent")){
                                    Utils.showSweetAlertSuccess("Please verify",status, getContext());
                                }else{
                                    Utils.showSweetAlertError("Oops!",status, getContext());
                                }
                            }
                        }
                    });
                }
            });
        }else{
            Utils.showSweetAlertError("Oops", "Please fill out all the fields", getContext());
        }
    }
    public void clearLoginFields(){
        mEmailFieldLogin.requestFocus();
        mEmailFieldLogin.setText("");
        mPasswordFieldLogin.setText("");
    }
    public void clearRegFields(){
        mEmailField.requestFocus();
        mEmailField.setText("");
        mPasswordField.setText("");
        mFullnameField.setText("");
    }
    /**
     * Mirror of viewLogin: the create-account background is restored if the design set one, and
     * the login holder is swapped for the create holder with the same 300 ms animation.
     */
    @OnClick(R.id.gotoAccount)
    public void viewAccount(){
        if (!mBackgroundColor.equalsIgnoreCase("")){
            mAccountBackground.setBackgroundColor(Color.parseColor(mBackgroundColor));
        }
        mloginAccountHolder.setVisibility(View.GONE);
        mCreateAccountHolder.setVisibility(View.VISIBLE);
        shrinkExpandView(false, mloginAccountHolder, 300);
        shrinkExpandView(true, mCreateAccountHolder, 300);
    }

    /**
     * Styling stops at the first key that root.getString cannot find, with a JSONException;
     * everything applied before that point stays. The exception goes up to designAccountView,
     * which then skips caching the styles.
     */
    private void applyDesignSettings(JSONObject root) throws JSONException {
        if (root == null){
            return;
        }

        // The account panel's visibility follows the login flag restored in onCreate or set by
        // loadUserInfo.
        if (UserManager.sharedManager().isLoggedin.equalsIgnoreCase("1")){
            accountView.setVisibility(View.VISIBLE);
        }
        else{
            accountView.setVisibility(View.INVISIBLE);
        }

        //Apply to order and favorite fragments
        mOrderHistoryFragment.setUpOrderHistoryWithDesign(root);
        mFavoritesFragment.setUpFavoritesWithDesign(root);

        {if (getContext() != null) {((ParentActivty)getContext()).mContactFragment.applyContactSettings(root);}}

        //Create Account SECTION
        String createAccount_Backgroundcolor = root.getString("createAccount_Backgroundcolor");
        String createAccount_InputBackgroundcolor = root.getString("createAccount_InputBackgroundcolor");
        String createAccount_InputIconcolor = root.getString("createAccount_InputIconcolor");
        String createAccount_InputTitlecolor = root.getString("createAccount_InputTitlecolor");
        String createAccount_Buttoncolor = root.getString("createAccount_Buttoncolor");
        String createAccount_ButtonTitleColor = root.getString("createAccount_ButtonTitleColor");
        String createAccount_GeneralText = root.getString("createAccount_GeneralText");
        String createAccount_TextLink = root.getString("createAccount_TextLink");

        //Tab Bar
        String order_tabBarActive = root.getString("order_tabBarActive");
        String order_tabBarInactive = root.getString("order_tabBarInactive");
        String order_tabBarBackground = root.getString("order_tabBarBackground");

        accountTabs.setBackgroundColor(Color.parseColor(order_tabBarBackground));
        accountTabs.setSelectedTabIndicatorColor(Color.parseColor(order_tabBarActive));
        accountTabs.setTabTextColors(Color.parseColor(order_tabBarInactive), Color.parseColor(order_tabBarActive));

        mAccountBackground.setBackgroundColor(Color.parseColor(createAccount_Backgroundcolor));
        // Kept so that viewAccount can restore this color after the login form has replaced it.
        mBackgroundColor = createAccount_Backgroundcolor;

        // One tinted drawable is set on all three create-account input holders. A fresh drawable
        // is loaded for each later section so that it can carry its own color.
        Drawable draw = getContext().getResources().getDrawable(R.drawable.corner_rounded_btn);
        draw.setColorFilter(new PorterDuffColorFilter(Color.parseColor(createAccount_InputBackgroundcolor), PorterDuff.Mode.SRC_ATOP));
        mAccountBackground.setBackgroundColor(Color.parseColor(createAccount_Backgroundcolor));
        mFullnameHolder.setBackground(draw);
        mEmailHolder.setBackground(draw);
        mPasswordHolder.setBackground(draw);

        mFullnameImage.setColorFilter(Color.parseColor(createAccount_InputIconcolor));
        mEmailImage.setColorFilter(Color.parseColor(createAccount_InputIconcolor));
        mPasswordImage.setColorFilter(Color.parseColor(createAccount_InputIconcolor));

        mEmailField.setTextColor(Color.parseColor(createAccount_InputTitlecolor));
        mFullnameField.setTextColor(Color.parseColor(createAccount_InputTitlecolor));
        mPasswordField.setTextColor(Color.parseColor(createAccount_InputTitlecolor));
        mFullnameField.setHintTextColor(Color.parseColor(createAccount_InputTitlecolor));
        mEmailField.setHintTextColor(Color.parseColor(createAccount_InputTitlecolor));
        mPasswordField.setHintTextColor(Color.parseColor(createAccount_InputTitlecolor));

        draw = getContext().getResources().getDrawable(R.drawable.sign_up_corner_btn);
        draw.setColorFilter(new PorterDuffColorFilter(Color.parseColor(createAccount_Buttoncolor), PorterDuff.Mode.SRC_ATOP));
        mSignUpBtn.setBackground(draw);

        mSignUpBtnTextView.setTextColor(Color.parseColor(createAccount_ButtonTitleColor));

        mAlreadyHaveTextView.setTextColor(Color.parseColor(createAccount_GeneralText));
        mSignInTextView.setTextColor(Color.parseColor(createAccount_TextLink));

        //LOGIN SECTION
        String login_Backgroundcolor = root.getString("login_Backgroundcolor");
        String login_InputBackgroundcolor = root.getString("login_InputBackgroundcolor");
        String login_InputIconcolor = root.getString("login_InputIconcolor");
        String login_InputTitlecolor = root.getString("login_InputTitlecolor");
        String login_Buttoncolor = root.getString("login_Buttoncolor");
        String login_ButtonTitleColor = root.getString("login_ButtonTitleColor");
        String login_GeneralText = root.getString("login_GeneralText");
        String login_TextLink = root.getString("login_TextLink");


        mSignInBtnTextView.setTextColor(Color.parseColor(login_ButtonTitleColor));

        draw = getContext().getResources().getDrawable(R.drawable.corner_rounded_btn);
        draw.setColorFilter(new PorterDuffColorFilter(Color.parseColor(login_InputBackgroundcolor), PorterDuff.Mode.SRC_ATOP));
        mEmailHolderLogin.setBackground(draw);
        mPasswordHolderLogin.setBackground(draw);

        mEmailImageLogin.setColorFilter(Color.parseColor(login_InputIconcolor));
        mPasswordImageLogin.setColorFilter(Color.parseColor(login_InputIconcolor));

        mEmailFieldLogin.setTextColor(Color.parseColor(login_InputTitlecolor));
        mPasswordFieldLogin.setTextColor(Color.parseColor(login_InputTitlecolor));
        mEmailFieldLogin.setHintTextColor(Color.parseColor(login_InputTitlecolor));
        mPasswordFieldLogin.setHintTextColor(Color.parseColor(login_InputTitlecolor));

        draw = getContext().getResources().getDrawable(R.drawable.sign_up_corner_btn);
        draw.setColorFilter(new PorterDuffColorFilter(Color.parseColor(login_Buttoncolor), PorterDuff.Mode.SRC_ATOP));
        mSignInBtn.setBackground(draw);

        mNoAccountTextView.setTextColor(Color.parseColor(login_GeneralText));
        mTroubleLoggingTextView.setTextColor(Color.parseColor(login_GeneralText));
        mClickHereTextView.setTextColor(Color.parseColor(login_TextLink));
        mClickHereTextView2.setTextColor(Color.parseColor(login_TextLink));

        // The login background is only stored here. It shows on screen when viewLogin runs.
        mBackgroundColorLogin = login_Backgroundcolor;
    }
    /**
     * Fetches the design and, on a "Success" status, runs on the UI thread: it refreshes the
     * activity's cart checkout, applies the styles, and caches the response in UserManager only if
     * applying succeeded. Any other status leaves the screen unstyled.
     */
    public void designAccountView(){
        NetworkManager.sharedManager().getAcccountDesign(getContext(), new NetworkManager.AccountAPICallback() {
            @Override
            public void onResponse(String status, final JSONObject response) {
                if (getActivity() == null){
                    return;
                }
                final ParentActivty parentActivty = (ParentActivty)getActivity();
                if (status.equalsIgnoreCase("Success")){
                    parentActivty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (parentActivty != null){
                                parentActivty.mCartFragment.updateCheckOutIfNeedBe();
                                try {
                                    applyDesignSettings(response);
                                    UserManager.sharedManager().accountStyles = response;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Inner class, so getItem reads the enclosing fragment's mfragments. mNumOfTabs must not
     * exceed that list's size, or getItem would index past its end.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;
        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }
        @Override
        public Fragment getItem(int index) {
            return mfragments.get(index);
        }
        @Override
        public int getCount() {
            return mNumOfTabs;
        }
        @Override
        public CharSequence getPageTitle(int index) {
            return "";
        }
    }
    /**
     * expand true scales the layout from 0 up to 1; false scales it from 1 down to 0. Duration is
     * in milliseconds, and 0 ends the animation at once. Any exception, including unboxing a null
     * expand, is swallowed and no animation runs.
     */
    public void shrinkExpandView(Boolean expand, RelativeLayout layout, long duration){
        try{
            // The defaults describe a shrink from scale 1 to 0; expand swaps them to grow from 0
            // to 1.
            float startX = 1, startY = 1, endX = 0, endY = 0;
            if (expand){
                startX = 0; startY = 0; endX = 1; endY = 1;
            }
            // X and Y are animated together with the same duration, so the layout scales evenly
            // about its pivot.
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(layout, "scaleX", startX, endX);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(layout, "scaleY", startY, endY);
            scaleDownX.setDuration(duration);
            scaleDownY.setDuration(duration);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.playTogether(scaleDownX, scaleDownY);
            scaleDown.start();
            scaleDown.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Returns early if the view has not been bound yet. Otherwise it clears the in-memory customer
     * id, token, email, order history and login flag, deletes the persisted files that onCreate
     * and loadUserInfo use, and hides the account panel.
     */
    public void logUserOut(){
        if (accountView == null){ return;}

        NetworkManager.sharedManager().customerID = ""; UserManager.sharedManager().isLoggedin = "0";
        Utils.deleteFileFromSystem(getContext(), "loggedin"); Utils.deleteFileFromSystem(getContext(), "loginToken");
        Utils.deleteFileFromSystem(getContext(), "email"); Utils.deleteFileFromSystem(getContext(), "customerID");
        UserManager.sharedManager().email = ""; NetworkManager.sharedManager().USERACCESSTOKEN = "";
        UserManager.sharedManager().orderHistory = null;
        accountView.setVisibility(View.INVISIBLE);

        // Only a logout the user triggered resets the flag and refreshes the order list, if its
        // adapter exists.
        if (UserManager.sharedManager().userClickedLogout){
            UserManager.sharedManager().userClickedLogout = false;

            if (mOrderHistoryFragment.orderFavoriteAdapter != null){
                mOrderHistoryFragment.orderFavoriteAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (accountView == null){ return;}

        if (UserManager.sharedManager().isLoggedin.equalsIgnoreCase("1")){
            accountView.setVisibility(View.VISIBLE);
        }else{
            logUserOut();
        }
    }
}
