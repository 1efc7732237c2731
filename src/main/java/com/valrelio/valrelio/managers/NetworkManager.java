package com.valrelio.valrelio.managers;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.valrelio.valrelio.helpers.Utils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton for the store's backend API: store sign-in, store settings, theme,
 * designs, products, reviews, search and stats. Every call is a form POST that answers
 * {"Status": "Success"|"Error", "Message": "...", "Data": ...}; callbacks run on the UI thread.
 */
public class NetworkManager {
    private static NetworkManager instance = null;

    /**
     * The backend API's base address. The store's settings bring the other addresses.
     */
    public String API = "https://valrelio-api.example/api/";
    /**
     * The shop's Storefront GraphQL address, for the customer and checkout calls (graphClient).
     */
    public String STOREFRONT = "https://shop-storefront.example/api/graphql";
    public String STORE = "";
    public String customerID = "";
    public String moneyFormat = "$";
    public String IMAGES = "";
    public String AMAZONLOGOS = "";
    public String AMAZONIMAGES = "";
    public String hasRewards = "no";
    public JSONArray parentChild = new JSONArray();
    public String statusBarColor = "Dark";
    public boolean canCrossOutPrice = false;
    public String ASPECTRATIO = "Fit";
    public String quadCellRow = "1";
    public String quadCellRowHeight = "200";
    public String HASNATIVECHECKOUT = "false";
    public String USERACCESSTOKEN = "";
    public String PRIVACY_URL = "";
    public String TERMS_URL = "";
    public JSONArray articles = new JSONArray();
    public JSONArray collections = new JSONArray();
    public int currentLoginLoop = 0;
    public GraphClient graphClient;

    private RequestQueue queue;

    protected NetworkManager() {
        // Posts to STOREFRONT as it is at each call, so it may be pointed elsewhere at any time.
        graphClient = new GraphClient(STOREFRONT) {
            @Override
            protected String endpoint() {
                return STOREFRONT;
            }
        };
    }

    public static NetworkManager sharedManager() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public interface ThemeAPICallback {
        void onResponse(String response, JSONArray menu, String landingType, JSONObject landingData);
    }

    public interface AuthCallBack {
        void onResponse(String status, String message);
    }

    public interface APICallbackCollectionTheme {
        void onResponse(String status, JSONArray data, JSONObject theme);
    }

    public interface APICallBackProductDetails {
        void onResponse(String status, JSONObject product, JSONObject theme, JSONArray order);
    }

    public interface DeltaCallBack {
        void onResponse(String status, Boolean needsResolving);
    }

    public interface DeltaCallBackWithDic {
        void onResponse(String status, JSONObject data);
    }

    public interface APICallback {
        void onResponse(String status, JSONArray data);
    }

    public interface LoginAPICallback {
        void onResponse(String status, String response, Boolean error, Boolean tokenExpired);
    }

    public interface AccountAPICallback {
        void onResponse(String status, JSONObject data);
    }

    public interface APICallbackSearch {
        void onResponse(String result, JSONArray data, Boolean hasAnyResults);
    }

    /**
     * Gets the whole answer object on success, or null with the server's message (or the
     * network error's) on failure.
     */
    private interface ResponseBlock {
        void onResponse(JSONObject answer, String message);
    }

    /**
     * POSTs the form params with the store id added as "shopid" to API + endpoint.
     */
    private void post(Context context, String endpoint, final Map<String, String> params, final ResponseBlock block) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        params.put("shopid", STORE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, API + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            if (answer.optString("Status").equalsIgnoreCase("Success")) {
                                block.onResponse(answer, "Success");
                            } else {
                                block.onResponse(null, answer.optString("Message", "Error"));
                            }
                        } catch (JSONException e) {
                            block.onResponse(null, "Invalid response from server");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        block.onResponse(null, "Could not reach the server");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        queue.add(postRequest);
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Signs a store in with its shop id and code. STORE is set before the request, so it holds
     * the signed-in store when the callback runs.
     */
    public void authStore(Activity activity, String shopId, String code, final AuthCallBack callBack) {
        STORE = shopId;
        post(activity, "auth_store", params("code", code), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                callBack.onResponse(answer == null ? "Error" : "Success", message);
            }
        });
    }

    public void getStoreInfo(final Activity activity) {
    }

    public void getThemeSettings(String theme, Activity activity, final ThemeAPICallback callback) {
        callback.onResponse("Error", null, null, null);
    }

    public void postProductStat(String count, String stat, Context context) {
    }

    public void postGSStat(String event, String jsonPayload, Context context) {
    }

    public void postDetailProductStat(String productId, String stat, Context context, String count) {
    }

    public void updateToken(Context context) {
    }

    public void updatePush(Context context) {
    }

    public void getCollectionProductsWithTheme(Activity activity, String store, String collectionId, String mode, APICallbackCollectionTheme callback) {
        callback.onResponse("Error", null, null);
    }

    public void getCollectionProductsWithThemeWithFilter(Activity activity, String store, String collectionId, String mode, String sortLabel, APICallbackCollectionTheme callback) {
        callback.onResponse("Error", null, null);
    }

    public void getProductDetails(Activity activity, String productId, APICallBackProductDetails callback) {
        callback.onResponse("Error", null, null, null);
    }

    public void resolveDelatsForProductID(String productId, DeltaCallBack callback) throws JSONException {
        callback.onResponse("Error", false);
    }

    public void resolveServerDelta(Activity activity, String productId, DeltaCallBackWithDic callback) throws JSONException {
        callback.onResponse("Error", null);
    }

    public void getReviews(Activity activity, String productId, String cursor, APICallbackCollectionTheme callback) {
        callback.onResponse("Error", null, null);
    }

    public void postReview(Context context, String productId, String text, String rating, APICallback callback) {
        callback.onResponse("Failed", null);
    }

    /**
     * Trades USERACCESSTOKEN for a new one (also saved as "loginToken").
     */
    public void getNewToken(final Context context, final APICallback callback) {
        PurchaseManager.mutate(Storefront.mutation(root -> root.customerAccessTokenRenew(USERACCESSTOKEN, payload -> payload
                .customerAccessToken(token -> token.accessToken())
                .userErrors(PurchaseManager.USER_ERRORS))
        ), Storefront.Mutation::getCustomerAccessTokenRenew, (payload, error) -> {
            if (error != null) {
                callback.onResponse(error, null);
                return;
            }
            USERACCESSTOKEN = payload.getCustomerAccessToken().getAccessToken();
            Utils.saveToFileSystem(context, USERACCESSTOKEN, "loginToken");
            callback.onResponse("Success", null);
        });
    }

    /**
     * Trades the customer's e-mail and password for a customer access token (USERACCESSTOKEN,
     * also the response). On failure the status is the shop's message.
     */
    public void login(Context context, String email, String password, final LoginAPICallback callback) {
        Storefront.CustomerAccessTokenCreateInput input = new Storefront.CustomerAccessTokenCreateInput(email, password);
        PurchaseManager.mutate(Storefront.mutation(root -> root.customerAccessTokenCreate(input, payload -> payload
                .customerAccessToken(token -> token.accessToken())
                .userErrors(PurchaseManager.USER_ERRORS))
        ), Storefront.Mutation::getCustomerAccessTokenCreate, (payload, error) -> {
            if (error != null) {
                callback.onResponse(error, null, true, false);
                return;
            }
            USERACCESSTOKEN = payload.getCustomerAccessToken().getAccessToken();
            callback.onResponse("Success", USERACCESSTOKEN, false, false);
        });
    }

    /**
     * Loads the customer of USERACCESSTOKEN: customerID (the Base64 of its id, as RewardsCenter
     * decodes it, also saved as "customerID") and its orders into UserManager.orderHistory. An
     * expired or unknown token answers with tokenExpired true.
     */
    public void getCustomerInfo(final Context context, final LoginAPICallback callback) {
        Storefront.QueryRootQuery query = Storefront.query(root -> root.customer(USERACCESSTOKEN, customer -> customer
                .id()
                .orders(order -> order.id().orderNumber().processedAt().totalPrice()))
        );
        graphClient.queryGraph(query).enqueue(new GraphCall.Callback<Storefront.QueryRoot>() {
            @Override
            public void onResponse(GraphResponse<Storefront.QueryRoot> response) {
                if (response.hasErrors()) {
                    callback.onResponse(response.errors().get(0).message(), null, true, false);
                    return;
                }
                Storefront.Customer customer = response.data().getCustomer();
                if (customer == null) {
                    callback.onResponse("Your session has expired, please sign in again", null, true, true);
                    return;
                }
                customerID = Base64.encodeToString(customer.getId().toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                Utils.saveToFileSystem(context, customerID, "customerID");
                UserManager.sharedManager().orderHistory = customer.getOrders().getEdges();
                callback.onResponse("Success", customerID, false, false);
            }

            @Override
            public void onFailure(GraphError error) {
                callback.onResponse(error.getMessage(), null, true, false);
            }
        });
    }

    /**
     * Makes a customer on the shop. On failure the status is the shop's message.
     */
    public void createCustomer(Context context, String first, String last, String email, String password, final AccountAPICallback callback) {
        Storefront.CustomerCreateInput input = new Storefront.CustomerCreateInput(first, last, email, password);
        PurchaseManager.mutate(Storefront.mutation(root -> root.customerCreate(input, payload -> payload
                .userErrors(PurchaseManager.USER_ERRORS))
        ), Storefront.Mutation::getCustomerCreate, (payload, error) -> callback.onResponse(error == null ? "Success" : error, null));
    }

    public void getAcccountDesign(Context context, AccountAPICallback callback) {
        callback.onResponse("Error", null);
    }

    public void getCartDesign(Context context, AccountAPICallback callback) {
        callback.onResponse("Error", null);
    }

    public void getSearchDesign(Context context, AccountAPICallback callback) {
        callback.onResponse("Error", null);
    }

    public void getCollections(Context context, APICallback callback) {
        callback.onResponse("Error", null);
    }

    public void searchProducts(Context context, String query, String lastId, APICallbackSearch callback) {
        callback.onResponse("Error", null, false);
    }

    public void contactStore(Context context, String message, String email, String name, APICallback callback) {
        callback.onResponse("Error", null);
    }
}
