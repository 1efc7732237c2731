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
        // Only a call with no context (the delta check) may come first; it fails then.
        if (queue == null && context == null) {
            block.onResponse(null, "Could not reach the server");
            return;
        }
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

    /**
     * Applies the store's settings that the screens read: addresses, money format, page styles,
     * nav overrides, shipping colours, font and articles.
     */
    private void applyStoreSettings(Context context, JSONObject settings) throws JSONException {
        moneyFormat = settings.getString("moneyFormat");
        Utils.saveToFileSystem(context, moneyFormat, "moneyformat");
        IMAGES = settings.getString("IMAGES");
        AMAZONLOGOS = settings.getString("AMAZONLOGOS");
        AMAZONIMAGES = settings.getString("AMAZONIMAGES");
        hasRewards = settings.getString("hasRewards");
        statusBarColor = settings.getString("statusBarColor");
        ASPECTRATIO = settings.getString("ASPECTRATIO");
        quadCellRow = settings.getString("quadCellRow");
        quadCellRowHeight = settings.getString("quadCellRowHeight");
        HASNATIVECHECKOUT = settings.getString("HASNATIVECHECKOUT");
        PRIVACY_URL = settings.getString("PRIVACY_URL");
        TERMS_URL = settings.getString("TERMS_URL");
        parentChild = settings.getJSONArray("parentChild");
        articles = settings.getJSONArray("articles");
        canCrossOutPrice = settings.getBoolean("canCrossOutPrice");

        UserManager user = UserManager.sharedManager();
        user.fontPath = settings.getString("fontPath");
        user.headerBackgroundColor = settings.getString("headerBackgroundColor");
        user.headerTitleColor = settings.getString("headerTitleColor");
        user.shippingBtnColor = settings.getString("shippingBtnColor");
        user.shippingBtnTitleColor = settings.getString("shippingBtnTitleColor");
        user.shippingBackgroundColor = settings.getString("shippingBackgroundColor");
        JSONObject navOverrides = settings.getJSONObject("navOverrides");
        user.homePageNavOverride = navOverrides.getJSONObject("home");
        user.accountsNavOverride = navOverrides.getJSONObject("account");
        user.cartNavOverride = navOverrides.getJSONObject("cart");
        user.searchNavOverride = navOverrides.getJSONObject("search");
        user.collectionsNavOverride = navOverrides.getJSONObject("collections");
        user.productsNavOverride = navOverrides.getJSONObject("products");
    }

    /**
     * Loads the store's settings. A store that is no longer active closes the screen and forgets
     * the saved sign-in, so the landing screen shows that the store is not active.
     */
    public void getStoreInfo(final Activity activity) {
        post(activity, "store_info", params(), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                if (answer == null) {
                    return;
                }
                try {
                    JSONObject data = answer.getJSONObject("Data");
                    if (!data.getBoolean("active")) {
                        UserManager.sharedManager().storeNotActiveFlag = true;
                        Utils.deleteFileFromSystem(activity, "loggedinpreview");
                        activity.finish();
                        return;
                    }
                    applyStoreSettings(activity, data.getJSONObject("settings"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Answers with the menu, the landing type ("tab" or the side menu) and the landing data. The
     * store's settings come with it and are applied first, since the pages read them.
     */
    public void getThemeSettings(String theme, final Activity activity, final ThemeAPICallback callback) {
        post(activity, "theme", params("theme", theme), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                try {
                    if (answer != null) {
                        JSONObject data = answer.getJSONObject("Data");
                        applyStoreSettings(activity, data.getJSONObject("settings"));
                        callback.onResponse("Success", data.getJSONArray("menu"), data.getString("landingType"), data.getJSONObject("landingData"));
                        return;
                    }
                } catch (JSONException e) {
                    message = e.getMessage();
                }
                callback.onResponse(message, null, null, null);
            }
        });
    }

    private static final ResponseBlock IGNORE = new ResponseBlock() {
        @Override
        public void onResponse(JSONObject answer, String message) {
        }
    };

    public void postProductStat(String count, String stat, Context context) {
        post(context, "stat", params("stat", stat, "count", count), IGNORE);
    }

    public void postGSStat(String event, String jsonPayload, Context context) {
        post(context, "event", params("event", event, "payload", jsonPayload), IGNORE);
    }

    public void postDetailProductStat(String productId, String stat, Context context, String count) {
        post(context, "product_stat", params("productid", productId, "stat", stat, "count", count), IGNORE);
    }

    public void updateToken(Context context) {
        updatePush(context);
    }

    /**
     * Sends the device token with whether pushes are on ("1") or off ("0").
     */
    public void updatePush(Context context) {
        post(context, "device_token", params("token", UserManager.sharedManager().deviceToken, "pushon", UserManager.sharedManager().pushOn), IGNORE);
    }

    /**
     * Hands on the "Data" object's products and theme, or the message with nulls.
     */
    private ResponseBlock productsAndTheme(final APICallbackCollectionTheme callback) {
        return new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                try {
                    if (answer != null) {
                        JSONObject data = answer.getJSONObject("Data");
                        callback.onResponse("Success", data.getJSONArray("products"), data.getJSONObject("theme"));
                        return;
                    }
                } catch (JSONException e) {
                    message = e.getMessage();
                }
                callback.onResponse(message, null, null);
            }
        };
    }

    public void getCollectionProductsWithTheme(Activity activity, String store, String collectionId, String mode, APICallbackCollectionTheme callback) {
        getCollectionProductsWithThemeWithFilter(activity, store, collectionId, mode, "", callback);
    }

    /**
     * sortLabel is one of the sort menu's labels (A-Z, Z-A, Lowest Price, Highest Price, Newest,
     * Oldest); "" keeps the collection's own order.
     */
    public void getCollectionProductsWithThemeWithFilter(Activity activity, String store, String collectionId, String mode, String sortLabel, APICallbackCollectionTheme callback) {
        post(activity, "collection_products", params("collectionid", collectionId, "mode", mode, "sort", sortLabel), productsAndTheme(callback));
    }

    /**
     * A product the store doesn't know still answers "Success", with a product object that
     * carries the server's Status "Error" and Message, as the product screen expects.
     */
    public void getProductDetails(Activity activity, String productId, final APICallBackProductDetails callback) {
        post(activity, "product", params("productid", productId), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                try {
                    if (answer != null) {
                        JSONObject data = answer.getJSONObject("Data");
                        callback.onResponse("Success", data.getJSONObject("product"), data.getJSONObject("theme"), data.getJSONArray("order"));
                    } else {
                        JSONObject error = new JSONObject();
                        error.put("Status", "Error");
                        error.put("Message", message);
                        callback.onResponse("Success", error, new JSONObject(), new JSONArray());
                    }
                } catch (JSONException e) {
                    callback.onResponse(e.getMessage(), null, null, null);
                }
            }
        });
    }

    /**
     * Asks whether the product's stock changed since the catalogue was made.
     */
    public void resolveDelatsForProductID(String productId, final DeltaCallBack callback) throws JSONException {
        post(null, "product_delta", params("productid", productId), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                callback.onResponse(message, answer != null && answer.optJSONObject("Data").optBoolean("needsResolving"));
            }
        });
    }

    /**
     * Fetches the product with its current stock.
     */
    public void resolveServerDelta(Activity activity, String productId, final DeltaCallBackWithDic callback) throws JSONException {
        post(activity, "product_resolve", params("productid", productId), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                callback.onResponse(message, answer == null ? null : answer.optJSONObject("Data"));
            }
        });
    }

    public void getReviews(Activity activity, String productId, String cursor, APICallbackCollectionTheme callback) {
        post(activity, "reviews", params("productid", productId, "cursor", cursor), productsAndTheme(callback));
    }

    /**
     * The review goes with the signed-in customer's e-mail. A failure answers the server's
     * message.
     */
    public void postReview(Context context, String productId, String text, String rating, final APICallback callback) {
        post(context, "post_review", params("productid", productId, "text", text, "rating", rating, "email", UserManager.sharedManager().email), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                callback.onResponse(message, null);
            }
        });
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

    /**
     * Hands on the "Data" object of a page design (account, cart or search).
     */
    private void getDesign(Context context, String page, final AccountAPICallback callback) {
        post(context, "design", params("page", page), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                callback.onResponse(message, answer == null ? null : answer.optJSONObject("Data"));
            }
        });
    }

    public void getAcccountDesign(Context context, AccountAPICallback callback) {
        getDesign(context, "account", callback);
    }

    public void getCartDesign(Context context, AccountAPICallback callback) {
        getDesign(context, "cart", callback);
    }

    public void getSearchDesign(Context context, AccountAPICallback callback) {
        getDesign(context, "search", callback);
    }

    /**
     * Hands on the "Data" array, or "Failed" with an empty array.
     */
    private ResponseBlock array(final APICallback callback) {
        return new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                JSONArray data = answer == null ? null : answer.optJSONArray("Data");
                callback.onResponse(data == null ? "Failed" : "Success", data == null ? new JSONArray() : data);
            }
        };
    }

    /**
     * The home page's sections, in order.
     */
    public void getHomeDesign(Context context, APICallback callback) {
        post(context, "home", params(), array(callback));
    }

    /**
     * The store's collections; they are also kept in collections.
     */
    public void getCollections(Context context, final APICallback callback) {
        post(context, "collections", params(), array(new APICallback() {
            @Override
            public void onResponse(String status, JSONArray data) {
                if (status.equalsIgnoreCase("Success")) {
                    collections = data;
                }
                callback.onResponse(status, data);
            }
        }));
    }

    /**
     * One page of the products whose title holds the query, after the row whose id is lastId
     * ("-1" for the first page). hasAnyResults says whether more pages may follow.
     */
    public void searchProducts(Context context, String query, String lastId, final APICallbackSearch callback) {
        post(context, "search", params("query", query, "lastid", lastId), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String message) {
                JSONObject data = answer == null ? null : answer.optJSONObject("Data");
                if (data == null) {
                    callback.onResponse("Failed", new JSONArray(), false);
                } else {
                    callback.onResponse("Success", data.optJSONArray("results"), data.optBoolean("hasMore"));
                }
            }
        });
    }

    /**
     * A failure answers the server's message, which the contact page shows.
     */
    public void contactStore(Context context, String message, String email, String name, final APICallback callback) {
        post(context, "contact", params("message", message, "email", email, "name", name), new ResponseBlock() {
            @Override
            public void onResponse(JSONObject answer, String status) {
                callback.onResponse(status, new JSONArray());
            }
        });
    }
}
