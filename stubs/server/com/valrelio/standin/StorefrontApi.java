/*
 * The shop's Storefront GraphQL part of the stand-in server: POST /graphql {"query": "..."},
 * answered by graphql-java over storefront.graphqls, and the checkout's web page at
 * /checkout/<token>. Variants and their prices are the store.json products'; each store's
 * "taxRate" and "shippingRates" and the top-level "customers" come from store.json too. The
 * checkouts ("checkouts") and access tokens ("accessTokens") are kept in the same data as they
 * are made. Checkouts stay unpaid: nothing here pays one; only test code may.
 */
package com.valrelio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.schema.DataFetcher;
import graphql.schema.DataFetchingEnvironment;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class StorefrontApi {
    private static final AtomicInteger numbers = new AtomicInteger(1000);
    private static final long TOKEN_LIFETIME_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String CHECKOUT_ID = "gid://shopify/Checkout/";

    /** A user error: the shop refuses the mutation with this message. */
    static class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    interface Change {
        Object apply(DataFetchingEnvironment env);
    }

    private final StandInServer standIn;
    private final JsonObject data;

    private StorefrontApi(StandInServer standIn) {
        this.standIn = standIn;
        this.data = standIn.data;
        if (!data.has("checkouts")) {
            data.add("checkouts", new JsonObject());
            data.add("accessTokens", new JsonObject());
        }
    }

    static void register(final StandInServer standIn) throws IOException {
        final StorefrontApi api = new StorefrontApi(standIn);
        RuntimeWiring wiring = RuntimeWiring.newRuntimeWiring()
                .type("QueryRoot", type -> type
                        .dataFetcher("node", env -> {
                            // Only checkouts are found by id here: any other id gives null. The
                            // Storefront API's node query resolves every Node type, not only
                            // Checkout.
                            JsonObject checkout = api.checkout(env.getArgument("id"));
                            return checkout == null ? null : api.view(checkout);
                        })
                        .dataFetcher("customer", env -> api.customer(env.getArgument("customerAccessToken"))))
                .type("Node", type -> type.typeResolver(env -> env.getSchema().getObjectType("Checkout")))
                .type("Mutation", type -> type
                        .dataFetcher("checkoutCreate", api.payload("checkout", api::create))
                        .dataFetcher("checkoutLineItemsAdd", api.payload("checkout", env -> api.setLines(env, api.open(env).getAsJsonArray("lines"))))
                        .dataFetcher("checkoutLineItemsReplace", api.payload("checkout", env -> api.setLines(env, new JsonArray())))
                        .dataFetcher("checkoutLineItemsRemove", api.payload("checkout", api::removeLines))
                        .dataFetcher("checkoutEmailUpdate", api.payload("checkout", env -> api.set(env, "email", env.getArgument("email"))))
                        .dataFetcher("checkoutBillingAddressUpdate", api.payload("checkout", env -> api.set(env, "billingAddress", env.getArgument("billingAddress"))))
                        .dataFetcher("checkoutShippingLineUpdate", api.payload("checkout", api::setShippingLine))
                        .dataFetcher("customerAccessTokenCreate", api.payload("customerAccessToken", api::signIn))
                        .dataFetcher("customerAccessTokenRenew", api.payload("customerAccessToken", api::renew))
                        .dataFetcher("customerCreate", api.payload("customer", api::createCustomer))
                        .dataFetcher("customerRecover", api.payload("customer", api::recover)))
                .build();
        final GraphQL graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(new File("stubs/server/storefront.graphqls")), wiring)).build();

        standIn.route("/graphql", exchange -> {
            String query = new JsonParser().parse(StandInServer.body(exchange)).getAsJsonObject().get("query").getAsString();
            ExecutionResult result;
            synchronized (standIn.data) {
                result = graphQL.execute(query);
            }
            StandInServer.send(exchange, 200, "application/json", json(result.toSpecification()).toString());
        });
        standIn.route("/checkout/", api::page);
    }

    /** Only tests call this: the customer access token is stale, as if its lifetime had passed. */
    public static void expireToken(StandInServer standIn, String accessToken) {
        synchronized (standIn.data) {
            standIn.data.getAsJsonObject("accessTokens").getAsJsonObject(accessToken).addProperty("expiresAt", 0);
        }
    }

    private static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** The JSON of graphql-java's answer or arguments: maps, lists, strings, numbers, booleans. */
    private static JsonElement json(Object value) {
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), json(entry.getValue()));
            }
            return object;
        } else if (value instanceof Iterable) {
            JsonArray array = new JsonArray();
            for (Object item : (Iterable<?>) value) {
                array.add(json(item));
            }
            return array;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(value.toString());
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Answers {key: what the change made, userErrors: [its refusal, if any]}. */
    private DataFetcher<Object> payload(final String key, final Change change) {
        return env -> {
            try {
                return map(key, change.apply(env), "userErrors", Collections.emptyList());
            } catch (Refusal refusal) {
                return map(key, null, "userErrors", Collections.singletonList(map("message", refusal.getMessage())));
            }
        };
    }

    /** {store, product, variant} of the variant with this admin_graphql_api_id. */
    private JsonObject[] find(String variantId) {
        for (Map.Entry<String, JsonElement> store : data.getAsJsonObject("stores").entrySet()) {
            JsonArray products = store.getValue().getAsJsonObject().getAsJsonArray("products");
            for (JsonElement product : products == null ? new JsonArray() : products) {
                for (JsonElement variant : product.getAsJsonObject().getAsJsonArray("variants")) {
                    if (variant.getAsJsonObject().get("admin_graphql_api_id").getAsString().equals(variantId)) {
                        return new JsonObject[]{store.getValue().getAsJsonObject(), product.getAsJsonObject(), variant.getAsJsonObject()};
                    }
                }
            }
        }
        throw new Refusal("The product variant does not exist");
    }

    private JsonObject checkout(String id) {
        return data.getAsJsonObject("checkouts").getAsJsonObject(id);
    }

    /** The checkout of the "checkoutId" argument, while it can still change. */
    private JsonObject open(DataFetchingEnvironment env) {
        JsonObject checkout = checkout(env.getArgument("checkoutId"));
        if (checkout == null) {
            throw new Refusal("The checkout does not exist");
        } else if (checkout.has("order")) {
            throw new Refusal("The checkout is already completed");
        }
        return checkout;
    }

    /** The store whose products the checkout holds; null while it is empty. */
    private JsonObject storeOf(JsonObject checkout) {
        JsonArray lines = checkout.getAsJsonArray("lines");
        return lines.size() == 0 ? null : find(lines.get(0).getAsJsonObject().get("variantId").getAsString())[0];
    }

    /**
     * The checkout as the schema shows it. Tax is charged once the checkout has a shipping line
     * (it depends on where the order ships): the store's taxRate times the subtotal.
     */
    private Map<String, Object> view(JsonObject checkout) {
        BigDecimal subtotal = BigDecimal.ZERO;
        boolean requiresShipping = false;
        List<Object> edges = new ArrayList<>();
        for (JsonElement element : checkout.getAsJsonArray("lines")) {
            JsonObject line = element.getAsJsonObject();
            JsonObject variant = find(line.get("variantId").getAsString())[2];
            int quantity = line.get("quantity").getAsInt();
            subtotal = subtotal.add(variant.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(quantity)));
            requiresShipping |= !variant.has("requires_shipping") || variant.get("requires_shipping").getAsBoolean();
            edges.add(map("node", map("id", line.get("id").getAsString(), "quantity", quantity, "variant", map("id", variant.get("admin_graphql_api_id").getAsString()))));
        }
        JsonObject store = storeOf(checkout);
        List<Object> rates = new ArrayList<>();
        Map<String, Object> shippingLine = null;
        for (JsonElement element : rates(store)) {
            JsonObject rate = element.getAsJsonObject();
            Map<String, Object> view = map("handle", rate.get("handle").getAsString(), "title", rate.get("title").getAsString(), "price", money(rate.get("price").getAsBigDecimal()));
            rates.add(view);
            if (checkout.has("shippingRateHandle") && checkout.get("shippingRateHandle").getAsString().equals(rate.get("handle").getAsString())) {
                shippingLine = view;
            }
        }
        BigDecimal tax = shippingLine == null ? BigDecimal.ZERO : subtotal.multiply(store.get("taxRate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        BigDecimal shipping = shippingLine == null ? BigDecimal.ZERO : new BigDecimal((String) shippingLine.get("price"));
        String id = checkout.get("id").getAsString();
        return map("id", id,
                "webUrl", standIn.base() + "checkout/" + id.substring(CHECKOUT_ID.length()),
                "requiresShipping", requiresShipping,
                "subtotalPrice", money(subtotal),
                "totalTax", money(tax),
                "paymentDue", money(subtotal.add(tax).add(shipping)),
                "lineItems", map("edges", edges),
                "shippingLine", shippingLine,
                "availableShippingRates", map("shippingRates", rates),
                "order", checkout.has("order") ? order(checkout.getAsJsonObject("order")) : null);
    }

    private Map<String, Object> order(JsonObject order) {
        return map("id", order.get("id").getAsString(), "orderNumber", order.get("orderNumber").getAsInt(),
                "processedAt", order.get("processedAt").getAsString(), "totalPrice", order.get("totalPrice").getAsString());
    }

    /** A copy of the lines with the "lineItems" argument's lines added; a variant's lines merge. */
    private JsonArray addLines(JsonArray lines, List<Map<String, Object>> inputs) {
        JsonArray result = lines.deepCopy();
        for (Map<String, Object> input : inputs) {
            String variantId = (String) input.get("variantId");
            find(variantId);
            if ((Integer) input.get("quantity") < 1) {
                throw new Refusal("The quantity must be at least 1");
            }
            JsonObject line = null;
            for (JsonElement each : result) {
                if (each.getAsJsonObject().get("variantId").getAsString().equals(variantId)) {
                    line = each.getAsJsonObject();
                }
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("id", "gid://shopify/CheckoutLineItem/" + numbers.incrementAndGet());
                line.addProperty("variantId", variantId);
                line.addProperty("quantity", 0);
                result.add(line);
            }
            line.addProperty("quantity", line.get("quantity").getAsInt() + (Integer) input.get("quantity"));
        }
        return result;
    }

    private Object create(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        List<Map<String, Object>> lineItems = input.get("lineItems") == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) input.get("lineItems");
        JsonObject checkout = new JsonObject();
        checkout.addProperty("id", CHECKOUT_ID + UUID.randomUUID().toString().replace("-", ""));
        checkout.addProperty("email", (String) input.get("email"));
        checkout.add("lines", addLines(new JsonArray(), lineItems));
        data.getAsJsonObject("checkouts").add(checkout.get("id").getAsString(), checkout);
        return view(checkout);
    }

    /**
     * Adds the "lineItems" lines to the given ones and makes them the checkout's. Replacing
     * starts from none, yet a variant that stays keeps its line id.
     */
    private Object setLines(DataFetchingEnvironment env, JsonArray lines) {
        JsonObject checkout = open(env);
        JsonArray result = addLines(lines, env.getArgument("lineItems"));
        for (JsonElement line : result) {
            for (JsonElement old : checkout.getAsJsonArray("lines")) {
                if (old.getAsJsonObject().get("variantId").equals(line.getAsJsonObject().get("variantId"))) {
                    line.getAsJsonObject().add("id", old.getAsJsonObject().get("id"));
                }
            }
        }
        checkout.add("lines", result);
        return view(checkout);
    }

    private Object removeLines(DataFetchingEnvironment env) {
        JsonObject checkout = open(env);
        List<String> ids = env.getArgument("lineItemIds");
        JsonArray kept = new JsonArray();
        for (JsonElement line : checkout.getAsJsonArray("lines")) {
            if (!ids.contains(line.getAsJsonObject().get("id").getAsString())) {
                kept.add(line);
            }
        }
        if (kept.size() + ids.size() != checkout.getAsJsonArray("lines").size()) {
            throw new Refusal("The checkout has no line item with this id");
        }
        checkout.add("lines", kept);
        return view(checkout);
    }

    /** The store's shipping rates, none for a store without them. */
    private static JsonArray rates(JsonObject store) {
        return store == null || !store.has("shippingRates") ? new JsonArray() : store.getAsJsonArray("shippingRates");
    }

    private Object set(DataFetchingEnvironment env, String key, Object value) {
        JsonObject checkout = open(env);
        checkout.add(key, json(value));
        return view(checkout);
    }

    private Object setShippingLine(DataFetchingEnvironment env) {
        JsonObject checkout = open(env);
        String handle = env.getArgument("shippingRateHandle");
        JsonObject store = storeOf(checkout);
        for (JsonElement rate : rates(store)) {
            if (rate.getAsJsonObject().get("handle").getAsString().equals(handle)) {
                checkout.addProperty("shippingRateHandle", handle);
                return view(checkout);
            }
        }
        throw new Refusal("The checkout has no shipping rate with this handle");
    }

    private JsonObject customerWith(String email) {
        for (JsonElement customer : data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) {
                return customer.getAsJsonObject();
            }
        }
        return null;
    }

    /** The customer of a live access token, with its orders; null for an unknown or stale one. */
    private Map<String, Object> customer(String accessToken) {
        JsonObject token = data.getAsJsonObject("accessTokens").getAsJsonObject(accessToken);
        if (token == null || token.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
            return null;
        }
        JsonObject customer = customerWith(token.get("email").getAsString());
        List<Object> edges = new ArrayList<>();
        for (JsonElement order : customer.getAsJsonArray("orders")) {
            edges.add(map("node", order(order.getAsJsonObject())));
        }
        return map("id", customer.get("id").getAsString(), "orders", map("edges", edges));
    }

    private Object newToken(JsonObject customer) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        JsonObject token = new JsonObject();
        token.addProperty("email", customer.get("email").getAsString());
        token.addProperty("expiresAt", System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        data.getAsJsonObject("accessTokens").add(accessToken, token);
        return map("accessToken", accessToken);
    }

    private Object signIn(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        JsonObject customer = customerWith((String) input.get("email"));
        if (customer == null || !customer.get("password").getAsString().equals(input.get("password"))) {
            throw new Refusal("The e-mail or password is not right");
        }
        return newToken(customer);
    }

    /** A known token, stale or not, is traded for a new one. */
    private Object renew(DataFetchingEnvironment env) {
        // A stale token is still traded for a new one here, while the Storefront API's
        // customerAccessTokenRenew works only before the token expires. Either way, the old token
        // is removed from "accessTokens".
        JsonElement token = data.getAsJsonObject("accessTokens").remove(env.getArgument("customerAccessToken"));
        if (token == null) {
            throw new Refusal("The access token is not valid");
        }
        return newToken(customerWith(token.getAsJsonObject().get("email").getAsString()));
    }

    private Object createCustomer(DataFetchingEnvironment env) {
        Map<String, Object> input = env.getArgument("input");
        if (customerWith((String) input.get("email")) != null) {
            throw new Refusal("This e-mail is already taken");
        }
        JsonObject customer = json(input).getAsJsonObject();
        customer.addProperty("id", "gid://shopify/Customer/" + numbers.incrementAndGet());
        customer.add("orders", new JsonArray());
        data.getAsJsonArray("customers").add(customer);
        // The payload's customer is always null here, whereas the Storefront API's customerCreate
        // returns the created customer.
        return null;
    }

    private Object recover(DataFetchingEnvironment env) {
        if (customerWith(env.getArgument("email")) == null) {
            throw new Refusal("No customer has this e-mail");
        }
        // Only checks that the e-mail is known; nothing is sent. The Storefront API's
        // customerRecover sends the customer a password-reset e-mail.
        return null;
    }

    /** The checkout's web page: its lines and what is due. It takes no payment. */
    private void page(HttpExchange exchange) throws IOException {
        // The storefront's real checkout page takes payment and places the order. This page only
        // lists the lines and the amount due, so a checkout never gains an "order" through it.
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h1>Checkout</h1><ul>");
        synchronized (data) {
            JsonObject checkout = checkout(CHECKOUT_ID + exchange.getRequestURI().getPath().substring("/checkout/".length()));
            if (checkout == null) {
                StandInServer.send(exchange, 404, "text/html", "<html><body>No such checkout</body></html>");
                return;
            }
            for (JsonElement line : checkout.getAsJsonArray("lines")) {
                JsonObject[] found = find(line.getAsJsonObject().get("variantId").getAsString());
                html.append("<li>").append(found[1].get("title").getAsString()).append(" (").append(found[2].get("title").getAsString())
                        .append(") &times; ").append(line.getAsJsonObject().get("quantity").getAsInt()).append("</li>");
            }
            Map<String, Object> view = view(checkout);
            html.append("</ul><p>Due: ").append(view.get("paymentDue")).append("</p>");
            html.append(checkout.has("order") ? "<p>Thank you! Your order is placed.</p>" : "<p>This stand-in takes no payment.</p>");
        }
        StandInServer.send(exchange, 200, "text/html", html.append("</body></html>").toString());
    }
}
