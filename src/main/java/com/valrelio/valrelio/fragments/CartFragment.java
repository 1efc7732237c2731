/*
 * Shows the shopping cart, starts checkout, and watches a payment web view for a completed order.
 * onCreateView binds the views, adds a hidden AdvancedWebView and requests the cart design.
 * applyCartSettings then colours the buttons, restores the saved cart and shipping into
 * UserManager, and attaches a CartAdapter. Both checkout buttons go through withCheckout, which
 * creates a checkout on PurchaseManager when no purchase token is held and then runs the next
 * step. When the in-memory flag or the stored clickedweb value says the user may have paid on the
 * web, checkForCurrentOrder is queried, and a successful reply clears the cart.
 */
package com.valrelio.valrelio.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.activities.PayActivity;
import com.valrelio.valrelio.activities.TestActivity;
import com.valrelio.valrelio.adapters.CartAdapter;
import com.valrelio.valrelio.cellHolders.CartCellHolder;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.PurchaseManager;
import com.valrelio.valrelio.managers.RewardsCenter;
import com.valrelio.valrelio.managers.UserManager;

import im.delight.android.webview.AdvancedWebView;

import me.anwarshahriar.calligrapher.Calligrapher;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.belvi.luhn.cardValidator.models.LuhnCard;
import xyz.belvi.luhn.interfaces.LuhnCallback;
import xyz.belvi.luhn.interfaces.LuhnCardVerifier;

/**
 * Implements AdvancedWebView.Listener so paymentWebView reports page starts, finishes and errors
 * back here. The bound views are null until onCreateView runs ButterKnife.bind.
 */
public class CartFragment extends Fragment implements AdvancedWebView.Listener {

    @BindView(R.id.cartList)
    RecyclerView cartList;

    @BindView(R.id.cartHolder)
    RelativeLayout cartHolder;

    @BindView(R.id.noItemsView)
    RelativeLayout noItemsView;

    @BindView(R.id.shoppingCart)
    ImageView shoppingCart;

    @BindView(R.id.addToCartBtnHolder)
    RelativeLayout addToCartBtnHolder;

    @BindView(R.id.shoppingText)
    TextView shoppingText;

    /**
     * Created in applyCartSettings, so it stays null until the cart design has loaded.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * Null until the cart design has loaded. Several methods check it before starting an order
     * check or refreshing the list.
     */
    public CartAdapter cartAdapter;

    @BindView(R.id.initialLoader)
    public RelativeLayout initialLoader;

    @BindView(R.id.loadingText)
    public TextView loadingText;

    @BindView(R.id.checkoutWeb)
    Button checkoutWeb;

    @BindView(R.id.addToCartBtn) public
    Button checkoutBtn;
    /**
     * Cleared whenever a web order check starts. checkTheWebCart also starts a check when this is
     * true.
     */
    public Boolean didClickOnWebcheckout = false;
    public boolean didPay = false;
    /**
     * Set true when a started page URL contains "processing". It is never reset in this class.
     */
    public boolean didHaveProcessingInURL = false;
    /**
     * Cart size captured on the thank-you page, so the later final stat can still report it after
     * the cart has been cleared. It is reset to empty once that stat is sent.
     */
    public String currentItemsCount = "";

    @BindView(R.id.paymentLoader) public
    RelativeLayout paymentLoader;
    /**
     * When true, onPageFinished scrolls the web view to the top and hides paymentLoader after 500
     * ms instead of at once. The flag is cleared on first use.
     */
    boolean loadedOnce = false;
    public AdvancedWebView paymentWebView;
    /**
     * Forces showEmail into the dialog branch even for a logged-in user, once the stored address
     * was empty or rejected.
     */
    public boolean failedEmail = false;
    /**
     * Set true after the checkout's billing email is updated successfully.
     */
    public boolean resetEmail = false;

    public CartFragment() {
        // Required empty public constructor
    }

    public static CartFragment newInstance() {
        CartFragment fragment = new CartFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fetches the cart design. On Success it applies the design and then hides initialLoader, so
     * the loader stays visible on any other status or on a JSONException. Without a context it
     * returns before making the request.
     */
    private void loadCartSettings()
    {
        if (getContext() == null)
        {
            return;
        }
        NetworkManager.sharedManager().getCartDesign(getContext(), new NetworkManager.AccountAPICallback() {
            @Override
            public void onResponse(String status, JSONObject design) {
                if (status.equalsIgnoreCase("Success")) {
                    try {
                        applyCartSettings(design);
                        initialLoader.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Wraps d for compatible tinting and tints the wrapper. Callers pass a mutated drawable so the
     * tint stays on their copy.
     */
    public static Drawable setTint(Drawable d, int color) {
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * Reads hex colour strings from the design and stores the design on UserManager. getString
     * throws JSONException on a missing key, and Color.parseColor throws IllegalArgumentException
     * on a malformed colour, which leaves every later step undone. A detached fragment returns
     * before anything is touched.
     */
    private void applyCartSettings(JSONObject cartSettings) throws JSONException {

        if (getActivity() == null)
            return;

        UserManager.sharedManager().cartSettings = cartSettings;

        String backcol = cartSettings.getString("cart_Backgroundcolor");
        String cartButtonTitle = cartSettings.getString("cart_ButtonTitle");
        String cartButtonBackground = cartSettings.getString("cart_ButtonBackground");

        Drawable myImage = getResources().getDrawable(R.drawable.rounded_cart_btn);

        // mutate gives this drawable its own state, so tinting it does not recolour other
        // drawables built from rounded_cart_btn.
        myImage = setTint(myImage.mutate(), Color.parseColor(cartButtonBackground));
        checkoutBtn.setBackground(myImage);
        checkoutBtn.setTextColor(Color.parseColor(cartButtonTitle));

        // The web button is drawn as the inverse of the native one: filled with the title colour,
        // stroked in the background colour, with text in the button background colour.
        GradientDrawable shape = new GradientDrawable();
        shape.mutate();
        shape.setColor(Color.parseColor(cartButtonTitle));
        shape.setCornerRadius(5);
        shape.setStroke(1, Color.parseColor(backcol));
        checkoutWeb.setBackground(shape);
        checkoutWeb.setTextColor(Color.parseColor(cartButtonBackground));

        linearLayoutManager = new LinearLayoutManager(getContext());
        cartList.setHasFixedSize(true);
        cartList.setItemViewCacheSize(20);
        cartList.setDrawingCacheEnabled(true);
        cartList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        cartList.setLayoutManager(this.linearLayoutManager);
        cartHolder.setBackgroundColor(Color.parseColor(backcol));

        OverScrollDecoratorHelper.setUpOverScroll(cartList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);


        String priceDes = cartSettings.getString("cart_priceDescriptions");
        shoppingCart.setColorFilter(Color.parseColor(priceDes));
        shoppingText.setTextColor(Color.parseColor(priceDes));

        // A stored shipping list or cart replaces the in-memory one only when the stored value is
        // a String. Otherwise UserManager keeps what it already holds, and a malformed string
        // throws JSONException out of this method.
        Object savedSaving = Utils.readFromFileSystem(getContext(), "savedshipping");
        if (savedSaving != null && savedSaving instanceof String) {
            UserManager.sharedManager().savedShipping = new JSONArray((String) savedSaving);
        }
        Object savedCart = Utils.readFromFileSystem(getContext(), "cart");
        if (savedCart != null && savedCart instanceof  String)
        {
            UserManager.sharedManager().cartItems = new JSONArray((String) savedCart);
        }

        // The adapter is given UserManager's current cart array and the design.
        cartAdapter = new CartAdapter(UserManager.sharedManager().cartItems, cartSettings, getContext());
        cartList.setAdapter(cartAdapter);
        // Only now that cartAdapter is set can checkTheWebCart run its order check. The onResume
        // call made before the design loaded skipped it.
        checkTheWebCart();
        checkCartTotals();

        // Every scroll state change closes each swiped-open row that is currently laid out.
        // Positions whose holder is not on screen return null and are skipped.
        cartList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                for(int i = 0; i < UserManager.sharedManager().cartItems.length(); i++)
                {
                    CartCellHolder holder = (CartCellHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        if (holder.swipeRevealLayout.isOpened()) {
                            holder.swipeRevealLayout.close(true);
                        }
                    }
                }


            }
        });

        // With native checkout off, the web button takes the same filled look as the native
        // button, replacing the outlined shape set above.
        if (NetworkManager.sharedManager().HASNATIVECHECKOUT.equalsIgnoreCase("false")) {
            checkoutWeb.setBackground(myImage);
            checkoutWeb.setTextColor(Color.parseColor(cartButtonTitle));
        }
    }

    /**
     * Drops the in-memory and persisted purchase token, so the next withCheckout call creates a
     * fresh checkout.
     */
    public void updateCheckOutIfNeedBe()
    {
        PurchaseManager.sharedManager().currentCheckout = null;
        PurchaseManager.sharedManager().currentPurchaseToken = "";
        Utils.deleteFileFromSystem(getContext(), "currentPurchaseToken");
    }

    /**
     * Shows the loader, then updates the checkout with the user's email, falling back to
     * PurchaseManager's backupemail when that email is empty. The loader is hidden on any reply,
     * and the list is redrawn only on Success.
     */
    public void getLatestCheckout() throws JSONException {
        initialLoader.setVisibility(View.VISIBLE);
        String backEmail = UserManager.sharedManager().email;
        String correctEmail = backEmail.
                equalsIgnoreCase("") ? PurchaseManager.sharedManager().backupemail : backEmail;
        PurchaseManager.sharedManager().updateCheckoutWithEmail(correctEmail,
                new PurchaseManager.CartCheckoutCallBack() {
                    @Override
                    public void onResponse(final String status, final String errorMessage) {
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initialLoader.setVisibility(View.GONE);
                                if (status.equalsIgnoreCase("Success"))
                                {
                                    cartAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }, getContext());
    }

    /**
     * Runs for every page the payment web view starts. A URL containing thank_you is treated as a
     * completed payment: a stat is posted, an order check starts, and the cart is cleared and
     * redrawn.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

        if (url.contains("processing"))
            didHaveProcessingInURL = true;

        if (url.contains("thank_you"))
        {
            JSONObject json = new JSONObject();
            try {
                json.put(""+UserManager.sharedManager().cartItems.length(), "num_products");
                // The count is saved before clearAndResetCart below, so the final stat in
                // checkTheWebCartNowAlert still reports the number of items.
                currentItemsCount = ""+UserManager.sharedManager().cartItems.length();
                json.put(PurchaseManager.sharedManager().currentTotal, "cart_total");
                json.put("droid", "device");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetworkManager.sharedManager().postGSStat("MA_ThankYou", json.toString(), getContext());

            didPay = true;
            // The order check is asynchronous. Its callback reads currentItemsCount and
            // finalPaymentDue after the cart below has already been cleared.
            checkTheWebCartNowAlert();
            PurchaseManager.sharedManager().currentOrderID = "";
            PurchaseManager.sharedManager().clearAndResetCart(getContext());

            if (cartAdapter != null)
                this.cartAdapter.notifyDataSetChanged();
            checkCartTotals();
            // The rewards web view is preloaded only when hasRewards equals "yes", ignoring case.
            if (NetworkManager.sharedManager().hasRewards.equalsIgnoreCase("yes"))
                RewardsCenter.shared().preloadWebView();
        }
    }

    /**
     * Does nothing until cartAdapter exists. Otherwise it checks the current order, posts the
     * final thank-you stat when finalPaymentDue was filled, then hides the loader and resets
     * finalPaymentDue and currentItemsCount so a later callback does not post the same values.
     */
    public void checkTheWebCartNowAlert()
    {
        if (cartAdapter != null)
        {
            loadingText.setText("Updating local cart...");
            initialLoader.setVisibility(View.VISIBLE);
            didClickOnWebcheckout = false;
            PurchaseManager.sharedManager().checkForCurrentOrder(getContext(), new PurchaseManager.OrderCallBack() {
                @Override
                public void onResponse(String status, String errorMessage) {
                    if (getActivity() == null)
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty finalPaymentDue means no payable total came back, so no
                            // final stat is sent.
                            if (!PurchaseManager.sharedManager().finalPaymentDue.equalsIgnoreCase(""))
                            {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put(""+currentItemsCount, "num_products");
                                    json.put(PurchaseManager.sharedManager().finalPaymentDue, "cart_total");
                                    json.put("droid", "device");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                NetworkManager.sharedManager().postGSStat("MA_ThankYou_Final", json.toString(), getContext());
                            }

                            initialLoader.setVisibility(View.GONE);
                            PurchaseManager.sharedManager().finalPaymentDue = "";
                            currentItemsCount = "";
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPageFinished(String url) {
        // Example: the first call after loadedOnce was set clears the flag and hides the loader
        // 500 ms later. Every later call hides it at once.
        if (loadedOnce) {
            loadedOnce = false;
            paymentWebView.scrollTo(0, 0);
            paymentLoader.postDelayed(new Runnable() {
                public void run() {
                    paymentLoader.setVisibility(View.GONE);
                }
            }, 500);
        }
        else
        {
            paymentLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        ((ParentActivty) getContext()).onBackPressed();
        paymentLoader.setVisibility(View.GONE);
        Utils.showSweetAlertError("Oops!", "Page cannot load", getContext());
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results to paymentWebView so the web view can handle results of activities it
        // started.
        paymentWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);

        ButterKnife.bind(this, rootView);

        // The web view is built on an unwrapped activity context with an AppCompat light theme,
        // not on the fragment's own context.
        paymentWebView = new AdvancedWebView(unwrapCustomContext(getActivity()));
        paymentWebView.setVisibility(View.GONE);
        // Added hidden at full size to cartHolder. paymentLoader is then brought to the front so
        // it draws above the web view.
        cartHolder.addView(paymentWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paymentWebView.setListener(this.getActivity(), this);

        paymentLoader.bringToFront();
        paymentWebView.setBackgroundColor(Color.WHITE);

        Calligrapher calligrapher = new Calligrapher(getContext());
        calligrapher.setFont(rootView, UserManager.sharedManager().fontPath);

        // With native checkout off, the native button holder collapses to zero height and the web
        // button reads Checkout.
        if (NetworkManager.sharedManager().HASNATIVECHECKOUT.equalsIgnoreCase("false")) {
            addToCartBtnHolder.getLayoutParams().height = 0;
            checkoutWeb.setText("Checkout");
        }

        // The design loads asynchronously, so cartAdapter and linearLayoutManager remain null
        // until it returns.
        loadCartSettings();
        return rootView;
    }

    /**
     * Starts an order check only when the stored clickedweb value is "true", ignoring case. On
     * Success it clears the cart and redraws cartAdapter, so it expects the design to have loaded.
     */
    public void checkWebCart()
    {
        Object iswebClick = Utils.readFromFileSystem(getContext(), "clickedweb");
        if (iswebClick != null && iswebClick instanceof String) {
            String result = (String) iswebClick;
            if (result.equalsIgnoreCase("true")) {

                loadingText.setText("Refreshing cart...");
                initialLoader.setVisibility(View.VISIBLE);
                didClickOnWebcheckout = false;

                PurchaseManager.sharedManager().checkForCurrentOrder(getContext(), new PurchaseManager.OrderCallBack() {
                    @Override
                    public void onResponse(String status, String errorMessage) {
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // clickedweb is deleted whatever the status, so one web visit
                                // leads to one check.
                                Utils.deleteFileFromSystem(getContext(), "clickedweb");
                                initialLoader.setVisibility(View.GONE);
                                if (status.equalsIgnoreCase("Success")) {

                                    Utils.showSweetAlertSuccess("Updated!", "Your order was placed", getContext());
                                    PurchaseManager.sharedManager().clearAndResetCart(getContext());
                                    cartAdapter.notifyDataSetChanged();
                                    checkCartTotals();
                                }
                            }
                        });

                    }
                });
            }
        }
    }

    /**
     * Starts an order check when the in-memory flag or the stored clickedweb value says "true",
     * but only once cartAdapter exists. On any reply the purchase token and clickedweb are
     * removed. On Success the cart is cleared and a thank-you alert shown; otherwise the list is
     * only redrawn.
     */
    public void checkTheWebCart()
    {
        boolean web_click = false;

        Object isWebClick = Utils.readFromFileSystem(getContext(), "clickedweb");
        if (isWebClick != null && isWebClick instanceof String) {
            String isWeb = (String) isWebClick;

            if (isWeb.equalsIgnoreCase("true"))
                web_click = true;
        }

        if (didClickOnWebcheckout || web_click)
        {
            if (cartAdapter != null)
            {
                loadingText.setText("Refreshing cart...");
                initialLoader.setVisibility(View.VISIBLE);
                // Cleared before the request so a resume during the call does not start a second
                // check from the in-memory flag. clickedweb still stays set until the reply
                // arrives.
                didClickOnWebcheckout = false;
                PurchaseManager.sharedManager().checkForCurrentOrder(getContext(), new PurchaseManager.OrderCallBack() {
                    @Override
                    public void onResponse(final String status, String errorMessage) {
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The old checkout is dropped whatever the outcome, so the next
                                // checkout press creates a new one.
                                PurchaseManager.sharedManager().currentCheckout = null;
                                PurchaseManager.sharedManager().currentPurchaseToken = "";
                                Utils.deleteFileFromSystem(getContext(), "currentPurchaseToken");

                                Utils.deleteFileFromSystem(getContext(), "clickedweb");
                                initialLoader.setVisibility(View.GONE);
                                if (status.equalsIgnoreCase("Success")) {

                                    PurchaseManager.sharedManager().currentOrderID = "";
                                    Utils.showSweetAlertSuccess("Updated!", "Your recent order was successfully placed. Thank you for your purchase!", getContext());
                                    PurchaseManager.sharedManager().clearAndResetCart(getContext());
                                    if (cartAdapter != null)
                                        cartAdapter.notifyDataSetChanged();
                                    checkCartTotals();
                                }
                                else
                                {
                                    if (cartAdapter != null)
                                        cartAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Returning to the cart marks the user as out of checkout before the list, totals and web
        // order are rechecked.
        UserManager.sharedManager().isInCheckout = false;

        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
            checkCartTotals();
        }

        checkTheWebCart();
    }

    /**
     * An empty cart (length 0) hides both checkout buttons and shows noItemsView. Any other length
     * does the reverse. A cartviews stat is posted on every call, including each resume.
     */
    public void checkCartTotals()
    {

        if (UserManager.sharedManager().cartItems.length() == 0)
        {
            checkoutBtn.setVisibility(View.GONE);
            checkoutWeb.setVisibility(View.GONE);
            noItemsView.setVisibility(View.VISIBLE);
        }
        else
        {
            noItemsView.setVisibility(View.GONE);
            checkoutBtn.setVisibility(View.VISIBLE);
            checkoutWeb.setVisibility(View.VISIBLE);
        }

        NetworkManager.sharedManager().postProductStat("1", "cartviews", getContext());
    }

    /**
     * Opens the card entry flow from TestActivity. When that flow finishes with status true, a
     * checkout is ensured and TestActivity started. A false status does nothing.
     */
    @OnClick(R.id.addToCartBtn)
    public void continueToCheckout()
    {
        TestActivity testActivity = new TestActivity();
        if (getActivity() == null)
            return;
        testActivity.startLuhn(getActivity(), new LuhnCallback() {
            @Override
            public void cardDetailsRetrieved(Context context, LuhnCard card, final LuhnCardVerifier mVerifier) {
                // Every entered card is reported back as verified
                mVerifier.startProgress();
                // A Handler created here posts to the current thread's looper. With a 0 ms delay,
                // verification runs on a later message, after startProgress has taken effect.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVerifier.onCardVerified(true, getString(R.string.verification_error), getString(R.string.verification_error));

                    }
                }, 0);
            }

            @Override
            public void otpRetrieved(Context context, LuhnCardVerifier mVerifier, String otpKey) {

            }

            @Override
            public void onFinished(boolean status) {
                if (status)
                    withCheckout(() -> startActivity(new Intent(getActivity(), TestActivity.class)));
            }
        }, R.style.LuhnStyle);
    }

    /**
     * Builds a context over the resources CustomResourcesWrapper finds for the given context,
     * wraps it in CustomContextWrapper, and themes it with Theme_AppCompat_Light.
     */
    public static Context unwrapCustomContext(Context context) {
        Resources originalResources = CustomResourcesWrapper.findOriginalResources(context);
        Context unwrappedContext = new CustomContextWrapper(context, originalResources);
        return new ContextThemeWrapper(unwrappedContext, R.style.Theme_AppCompat_Light);
    }

    @OnClick(R.id.checkoutWeb)
    public void checkoutOnTheWeb()
    {
        // Makes sure a checkout exists, then startCheckout opens PayActivity.
        withCheckout(this::startCheckout);
    }

    /** Runs next once the cart has a checkout, creating it first when none is open. */
    private void withCheckout(final Runnable next)
    {

        // An empty token, compared ignoring case, means no checkout is open. On a non-Success
        // reply an error alert shows and next is not run. If the request throws JSONException, the
        // trace is printed and next is not run.
        if (PurchaseManager.sharedManager().currentPurchaseToken.equalsIgnoreCase("")) {
            loadingText.setText("Creating checkout...");
            initialLoader.setVisibility(View.VISIBLE);
            try {
                PurchaseManager.sharedManager().createFreshCheckout(new PurchaseManager.CartCheckoutCallBack() {
                    @Override
                    public void onResponse(final String status, final String errorMessage) {
                        if (getActivity() == null)
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initialLoader.setVisibility(View.GONE);
                                // next runs on the UI thread, and only after Success.
                                if (status.equalsIgnoreCase("Success"))
                                    next.run();
                                else
                                    Utils.showSweetAlertError("Oops!", errorMessage, getContext());
                            }
                        });
                    }
                }, getContext());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
             next.run();
        }
    }

    /**
     * Gets a billing email onto the checkout and then restarts web checkout. A user whose
     * isLoggedin is not "1", or one after a failure, gets a dialog; otherwise the stored email is
     * sent directly. Each failure calls showEmail again, so the user is prompted until an update
     * succeeds or they cancel.
     */
    public void showEmail() {

        if (!UserManager.sharedManager().isLoggedin.equalsIgnoreCase("1") || failedEmail) {
            //show dialog
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());

            final EditText edittext = new EditText(getContext());
            edittext.setHintTextColor(Color.parseColor("#CCCCCC"));
            edittext.setHint("Enter email here...");

            alert.setMessage("Enter your email");
            alert.setTitle("Checkout email");

            alert.setView(edittext);

            alert.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int whichButton) {
                    // An invalid address dismisses the dialog and reopens it with an alert,
                    // without a request.
                    if (Utils.isValidEmailAddress(edittext.getText().toString()))
                    {
                        loadingText.setText("Updating...");
                        initialLoader.setVisibility(View.VISIBLE);
                        try {
                            PurchaseManager.sharedManager().updateBillingCheckoutWithEmail(edittext.getText().toString(), new PurchaseManager.CartCheckoutCallBack() {
                                @Override
                                public void onResponse(final String status, final String errorMessage) {

                                    if (getActivity() == null)
                                        return;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initialLoader.setVisibility(View.GONE);
                                            dialog.dismiss();

                                            if (status.equalsIgnoreCase("Success")) {

                                                resetEmail = true;

                                                // Only after Success is the address kept in memory
                                                // and stored under both email and backupemail, the
                                                // value getLatestCheckout falls back to.
                                                UserManager.sharedManager().email = edittext.getText().toString();
                                                Utils.saveToFileSystem(getContext(), UserManager.sharedManager().email, "email");
                                                Utils.saveToFileSystem(getContext(), UserManager.sharedManager().email, "backupemail");
                                                // Re-enters web checkout, which creates a checkout
                                                // only if no token is held.
                                                checkoutOnTheWeb();

                                            } else {

                                                showEmail();
                                                Utils.showSweetAlertError("Oops!", errorMessage, getContext());
                                            }

                                        }
                                    });
                                }
                            }, getContext());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {

                        dialog.dismiss();
                        showEmail();
                        Utils.showSweetAlertError("Oops!", "Invalid email", getContext());
                    }
                }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                    dialog.dismiss();
                }
            });

            alert.show();

        }
        else
        {
            // For a logged-in user an empty stored address counts as invalid. Setting failedEmail
            // before recursing sends the next call into the dialog branch, so the recursion stops
            // at the dialog.
            if (!UserManager.sharedManager().email.equalsIgnoreCase(""))
            {
                loadingText.setText("Updating...");
                initialLoader.setVisibility(View.VISIBLE);
                try {
                    PurchaseManager.sharedManager().updateBillingCheckoutWithEmail(UserManager.sharedManager().email, new PurchaseManager.CartCheckoutCallBack() {
                        @Override
                        public void onResponse(final String status, final String errorMessage) {
                            if (getActivity() == null)
                                return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initialLoader.setVisibility(View.GONE);
                                    if (status.equalsIgnoreCase("Success"))
                                    {
                                        failedEmail = false;
                                        resetEmail = true;
                                        checkoutOnTheWeb();
                                    }
                                    else
                                    {
                                        // Marking the failure routes the recursive showEmail call
                                        // to the dialog instead of resending the same stored
                                        // address.
                                        failedEmail = true;
                                        showEmail();
                                        Utils.showSweetAlertError("Oops!", errorMessage, getContext());
                                    }
                                }
                            });
                        }
                    }, getContext());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                failedEmail = true;
                showEmail();
                Utils.showSweetAlertError("Oops!", "Invalid email", getContext());
            }
        }
    }


    public void showPaymentWebView()
    {
        // Payment itself runs in PayActivity, not in paymentWebView.
        Intent i = new Intent(getContext(), PayActivity.class);
        startActivity(i);
    }

    /**
     * Opens PayActivity and then posts the MA_StartCheckout stat with the cart size and current
     * total. If building the JSON throws, the trace is printed and the stat is still posted with
     * what was added.
     */
    public void startCheckout()
    {
        showPaymentWebView();

        JSONObject json = new JSONObject();
        try {
            json.put(""+UserManager.sharedManager().cartItems.length(), "num_products");
            json.put(PurchaseManager.sharedManager().currentTotal, "cart_total");
            json.put("droid", "device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkManager.sharedManager().postGSStat("MA_StartCheckout", json.toString(), getContext());
    }
}
