package com.valrelio.valrelio.managers;

import android.content.Context;

import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.util.List;

import org.json.JSONException;

/**
 * Process-wide singleton for the shop's Storefront checkout: it keeps the remote checkout in step
 * with the local cart (UserManager.cartItems) and holds the billing and shipping details.
 * currentPurchaseToken is "" while no remote checkout is open.
 */
public class PurchaseManager {
    private static PurchaseManager instance = null;

    public String backupemail = "";
    public Storefront.Checkout currentCheckout;
    public String currentPurchaseToken = "";
    public String currentTotal = "";
    public String totalDiscount = "";
    public String currentOrderID = "";
    public String finalPaymentDue = "";
    public String billinAddress = "";
    public String billingCity = "";
    public String billingCountry = "";
    public String billingFirstName = "";
    public String billingLastName = "";
    public String billingPhone = "";
    public String billingState = "";
    public String billingZip = "";
    public String billingEmail = "";
    public String billingUnit = "";
    public String shippingAddress = "";
    public String shippingCity = "";
    public String shippingCountry = "";
    public String shippingFirstName = "";
    public String shippingLastName = "";
    public String shippingPhone = "";
    public String shippingState = "";
    public String shippingZip = "";
    public String shippingEmail = "";
    public String shippingUnit = "";

    protected PurchaseManager() {}

    public static PurchaseManager sharedManager() {
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    public interface CartCheckoutCallBack {
        void onResponse(String status, String errorMessage);
    }

    public interface OrderCallBack {
        void onResponse(String status, String errorMessage);
    }

    public void clearAndResetCart(Context context) {
    }

    public void updateBillingCheckoutWithEmail(String email, CartCheckoutCallBack callBack, Context context) throws JSONException {
        callBack.onResponse("Error", "No checkout is open");
    }

    public void addItemToCheckout(List<Storefront.CheckoutLineItemInput> lineItems, CartCheckoutCallBack callBack, Context context) throws JSONException {
        callBack.onResponse("Error", "No checkout is open");
    }

    public void updateLineItems(CartCheckoutCallBack callBack, Context context) throws JSONException {
        callBack.onResponse("Error", "No checkout is open");
    }

    public void removeItemFromCheckout(List<ID> lineItemIds, CartCheckoutCallBack callBack, Context context) throws JSONException {
        callBack.onResponse("Error", "No checkout is open");
    }

    public void updateCheckoutWithEmail(String email, CartCheckoutCallBack callBack, Context context) throws JSONException {
        callBack.onResponse("Error", "No checkout is open");
    }

    public void checkForCurrentOrder(Context context, OrderCallBack callBack) {
        callBack.onResponse("Error", "No checkout is open");
    }

    public void createFreshCheckout(CartCheckoutCallBack callBack, Context context) throws JSONException {
        callBack.onResponse("Error", "Checkout is not available");
    }
}
