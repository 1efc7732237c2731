package com.valrelio.valrelio.managers;

import android.content.Context;

import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.valrelio.valrelio.helpers.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

    /** The checkout fields that every checkout answer brings into currentCheckout. */
    private static final Storefront.QueryDefinition<Storefront.CheckoutQuery> CHECKOUT = checkout -> checkout
            .id().webUrl().requiresShipping().subtotalPrice().totalTax().paymentDue()
            .lineItems(item -> item.id().quantity().variant(variant -> variant.id()))
            .shippingLine(rate -> rate.handle().title().price())
            .availableShippingRates(rates -> rates.shippingRates(rate -> rate.handle().title().price()))
            .order(order -> order.id());

    static final Storefront.QueryDefinition<Storefront.UserErrorQuery> USER_ERRORS = error -> error.message();

    private static final Storefront.QueryDefinition<Storefront.CheckoutPayloadQuery> PAYLOAD = payload -> payload
            .checkout(CHECKOUT)
            .userErrors(USER_ERRORS);

    interface PayloadOf<P extends Storefront.Payload> {
        P of(Storefront.Mutation data);
    }

    interface Answer<P> {
        /** Gets the payload, or null and the shop's (or the network's) message. */
        void onAnswer(P payload, String error);
    }

    /**
     * Sends a mutation through NetworkManager's graphClient. The answer's first GraphQL error or
     * user error is the error.
     */
    static <P extends Storefront.Payload> void mutate(Storefront.MutationQuery query, final PayloadOf<P> payloadOf, final Answer<P> answer) {
        NetworkManager.sharedManager().graphClient.mutateGraph(query).enqueue(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(GraphResponse<Storefront.Mutation> response) {
                if (response.hasErrors()) {
                    answer.onAnswer(null, response.errors().get(0).message());
                    return;
                }
                P payload = payloadOf.of(response.data());
                if (!payload.getUserErrors().isEmpty()) {
                    answer.onAnswer(null, payload.getUserErrors().get(0).getMessage());
                    return;
                }
                answer.onAnswer(payload, null);
            }

            @Override
            public void onFailure(GraphError error) {
                answer.onAnswer(null, error.getMessage());
            }
        });
    }

    /**
     * Sends a checkout mutation; on success its checkout becomes currentCheckout and its id
     * currentPurchaseToken. The callback gets "Success", or the message as both status and
     * errorMessage.
     */
    private void send(Storefront.MutationQuery query, PayloadOf<Storefront.CheckoutPayload> payloadOf, final CartCheckoutCallBack callBack) {
        mutate(query, payloadOf, (payload, error) -> {
            if (error != null) {
                callBack.onResponse(error, error);
                return;
            }
            currentCheckout = payload.getCheckout();
            currentPurchaseToken = currentCheckout.getId().toString();
            callBack.onResponse("Success", "");
        });
    }

    /** The lines of UserManager.cartItems: each one's "variantID" with its "quantity". */
    private List<Storefront.CheckoutLineItemInput> cartLines() throws JSONException {
        List<Storefront.CheckoutLineItemInput> lines = new ArrayList<>();
        for (int i = 0; i < UserManager.sharedManager().cartItems.length(); i++) {
            JSONObject item = UserManager.sharedManager().cartItems.getJSONObject(i);
            lines.add(new Storefront.CheckoutLineItemInput(Integer.parseInt(item.getString("quantity")), new ID(item.getString("variantID"))));
        }
        return lines;
    }

    /**
     * Empties the local cart (saved as "cart") and forgets the checkout and its token.
     */
    public void clearAndResetCart(Context context) {
        UserManager.sharedManager().cartItems = new JSONArray();
        Utils.saveToFileSystem(context, UserManager.sharedManager().cartItems.toString(), "cart");
        currentCheckout = null;
        currentPurchaseToken = "";
    }

    /**
     * Opens a checkout with the cart's lines and the customer's e-mail, if one is known.
     */
    public void createFreshCheckout(CartCheckoutCallBack callBack, Context context) throws JSONException {
        String email = UserManager.sharedManager().email.equals("") ? backupemail : UserManager.sharedManager().email;
        Storefront.CheckoutCreateInput input = new Storefront.CheckoutCreateInput(cartLines(), email.equals("") ? null : email);
        send(Storefront.mutation(root -> root.checkoutCreate(input, PAYLOAD)), Storefront.Mutation::getCheckoutCreate, callBack);
    }

    /**
     * Adds the lines to the open checkout; a variant that is already there gets the quantity added.
     */
    public void addItemToCheckout(List<Storefront.CheckoutLineItemInput> lineItems, CartCheckoutCallBack callBack, Context context) throws JSONException {
        ID checkoutId = new ID(currentPurchaseToken);
        send(Storefront.mutation(root -> root.checkoutLineItemsAdd(lineItems, checkoutId, PAYLOAD)), Storefront.Mutation::getCheckoutLineItemsAdd, callBack);
    }

    /**
     * Makes the open checkout's lines those of UserManager.cartItems, with their quantities.
     */
    public void updateLineItems(CartCheckoutCallBack callBack, Context context) throws JSONException {
        List<Storefront.CheckoutLineItemInput> lines = cartLines();
        ID checkoutId = new ID(currentPurchaseToken);
        send(Storefront.mutation(root -> root.checkoutLineItemsReplace(lines, checkoutId, PAYLOAD)), Storefront.Mutation::getCheckoutLineItemsReplace, callBack);
    }

    public void removeItemFromCheckout(List<ID> lineItemIds, CartCheckoutCallBack callBack, Context context) throws JSONException {
        ID checkoutId = new ID(currentPurchaseToken);
        send(Storefront.mutation(root -> root.checkoutLineItemsRemove(checkoutId, lineItemIds, PAYLOAD)), Storefront.Mutation::getCheckoutLineItemsRemove, callBack);
    }

    public void updateCheckoutWithEmail(String email, CartCheckoutCallBack callBack, Context context) throws JSONException {
        ID checkoutId = new ID(currentPurchaseToken);
        send(Storefront.mutation(root -> root.checkoutEmailUpdate(checkoutId, email, PAYLOAD)), Storefront.Mutation::getCheckoutEmailUpdate, callBack);
    }

    /**
     * Sends the e-mail and the billing* fields to the open checkout. With no checkout open yet
     * there is nothing to update: createFreshCheckout sends the e-mail when it opens one.
     */
    public void updateBillingCheckoutWithEmail(String email, CartCheckoutCallBack callBack, Context context) throws JSONException {
        if (currentPurchaseToken.equals("")) {
            callBack.onResponse("Success", "");
            return;
        }
        ID checkoutId = new ID(currentPurchaseToken);
        Storefront.MailingAddressInput address = new Storefront.MailingAddressInput(billinAddress, billingUnit, billingCity, billingState, billingCountry, billingZip, billingFirstName, billingLastName, billingPhone);
        send(Storefront.mutation(root -> root
                .checkoutEmailUpdate(checkoutId, email, PAYLOAD)
                .checkoutBillingAddressUpdate(address, checkoutId, PAYLOAD)
        ), data -> data.getCheckoutEmailUpdate().getUserErrors().isEmpty() ? data.getCheckoutBillingAddressUpdate() : data.getCheckoutEmailUpdate(), callBack);
    }

    /**
     * Chooses one of the checkout's available shipping rates by its handle.
     */
    public void updateShippingLine(String handle, CartCheckoutCallBack callBack, Context context) {
        ID checkoutId = new ID(currentPurchaseToken);
        send(Storefront.mutation(root -> root.checkoutShippingLineUpdate(checkoutId, handle, PAYLOAD)), Storefront.Mutation::getCheckoutShippingLineUpdate, callBack);
    }

    /**
     * Loads the open checkout again into currentCheckout, with its available shipping rates and
     * its order.
     */
    public void refreshCheckout(final CartCheckoutCallBack callBack, Context context) {
        Storefront.QueryRootQuery query = Storefront.query(root -> root.node(new ID(currentPurchaseToken), node -> node.onCheckout(CHECKOUT)));
        NetworkManager.sharedManager().graphClient.queryGraph(query).enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(GraphResponse<Storefront.QueryRoot> response) {
                String error = response.hasErrors() ? response.errors().get(0).message() : response.data().getNode() == null ? "The checkout does not exist" : null;
                if (error != null) {
                    callBack.onResponse(error, error);
                    return;
                }
                currentCheckout = (Storefront.Checkout) response.data().getNode();
                callBack.onResponse("Success", "");
            }

            @Override
            public void onFailure(GraphError error) {
                callBack.onResponse(error.getMessage(), error.getMessage());
            }
        });
    }

    /**
     * "Success" once the checkout's order is placed (paid), with currentOrderID and
     * finalPaymentDue set; otherwise a status saying why not.
     */
    public void checkForCurrentOrder(Context context, final OrderCallBack callBack) {
        refreshCheckout((status, errorMessage) -> {
            if (status.equals("Success") && currentCheckout.getOrder() == null) {
                callBack.onResponse("Not placed", "The order has not been placed yet");
                return;
            } else if (status.equals("Success")) {
                currentOrderID = currentCheckout.getOrder().getId().toString();
                finalPaymentDue = currentCheckout.getPaymentDue().toString();
            }
            callBack.onResponse(status, errorMessage);
        }, context);
    }
}
