/*
 * The store backend API part of the stand-in server: form POSTs to /api/<endpoint> that answer
 * {"Status": "Success"|"Error", "Message": "...", "Data": ...}, computed from store.json and the
 * request. Also serves the placeholder images under /images/.
 */
package com.valrelio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

class BackendApi {
    static final int SEARCH_PAGE = 3;

    interface Endpoint {
        /** Returns the "Data" of a successful answer; throws Failure for an "Error" answer. */
        JsonElement answer(Store store, Map<String, String> params) throws Failure;
    }

    static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    /** One store of store.json, with the defaults and the catalogue it shares filled in. */
    static class Store {
        final StandInServer standIn;
        final JsonObject own;
        final JsonObject catalogue;
        final JsonObject defaults;

        Store(StandInServer standIn, String shopId) {
            this.standIn = standIn;
            JsonObject stores = standIn.data.getAsJsonObject("stores");
            own = stores.getAsJsonObject(shopId);
            catalogue = own.has("catalogueOf") ? stores.getAsJsonObject(own.get("catalogueOf").getAsString()) : own;
            defaults = standIn.data.getAsJsonObject("defaults");
        }

        /** The store's own value of the key, or the default one. */
        JsonElement get(String key) {
            return own.has(key) ? own.get(key) : defaults.get(key);
        }

        String image(String name) {
            return standIn.base() + "images/" + name + ".png";
        }

        JsonObject settings() {
            JsonObject settings = defaults.getAsJsonObject("settings").deepCopy();
            if (own.has("settings")) {
                for (Map.Entry<String, JsonElement> entry : own.getAsJsonObject("settings").entrySet()) {
                    settings.add(entry.getKey(), entry.getValue());
                }
            }
            String base = standIn.base();
            settings.addProperty("IMAGES", base + "images/");
            settings.addProperty("AMAZONLOGOS", base + "images/");
            settings.addProperty("AMAZONIMAGES", base + "images/");
            settings.addProperty("PRIVACY_URL", base + "pages/privacy");
            settings.addProperty("TERMS_URL", base + "pages/terms");
            settings.add("articles", catalogue.get("articles"));
            return settings;
        }

        JsonObject product(String productId) {
            for (JsonElement product : catalogue.getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("product_id").getAsString().equals(productId)) {
                    return product.getAsJsonObject();
                }
            }
            return null;
        }

        JsonObject availableProduct(String productId) throws Failure {
            JsonObject product = product(productId);
            if (product == null) {
                throw new Failure("This product is no longer available");
            }
            return product;
        }

        JsonObject collection(String collectionId) throws Failure {
            for (JsonElement collection : catalogue.getAsJsonArray("collections")) {
                if (collection.getAsJsonObject().get("id").getAsString().equals(collectionId)) {
                    return collection.getAsJsonObject();
                }
            }
            throw new Failure("This collection is not available");
        }

        /** A product as the app reads it: full image addresses, "id" for paging. */
        JsonObject productView(JsonObject product) {
            JsonObject view = product.deepCopy();
            String name = view.remove("image").getAsString();
            view.addProperty("id", view.get("product_id").getAsString());
            view.addProperty("main_image_extracted", image(name));
            JsonArray images = new JsonArray();
            for (String suffix : new String[]{"", "-back"}) {
                JsonObject image = new JsonObject();
                image.addProperty("src", image(name + suffix));
                images.add(image);
            }
            view.add("images", images);
            return view;
        }

        List<JsonObject> collectionProducts(JsonObject collection) {
            List<JsonObject> products = new ArrayList<>();
            for (JsonElement id : collection.getAsJsonArray("products")) {
                JsonObject view = productView(product(id.getAsString()));
                view.addProperty("collection_id", collection.get("id").getAsString());
                view.addProperty("colVal", collection.get("id").getAsString());
                products.add(view);
            }
            return products;
        }
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    static String need(Map<String, String> params, String key, String message) throws Failure {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure(message);
        }
        return value;
    }

    static double price(JsonObject product) {
        return Double.parseDouble(product.get("price").getAsString());
    }

    /** The comparators of the collection page's sort menu, by label. */
    static final Map<String, Comparator<JsonObject>> SORTS = new HashMap<>();

    static {
        Comparator<JsonObject> title = Comparator.comparing(p -> p.get("title").getAsString());
        Comparator<JsonObject> created = Comparator.comparing(p -> p.get("created_at").getAsString());
        SORTS.put("A-Z", title);
        SORTS.put("Z-A", title.reversed());
        SORTS.put("Lowest Price", Comparator.comparingDouble(BackendApi::price));
        SORTS.put("Highest Price", Comparator.comparingDouble(BackendApi::price).reversed());
        SORTS.put("Newest", created.reversed());
        SORTS.put("Oldest", created);
    }

    static void register(final StandInServer standIn) {
        final Map<String, Endpoint> endpoints = new HashMap<>();
        endpoints.put("auth_store", (store, params) -> {
            if (store == null || !store.own.get("code").getAsString().equals(params.get("code"))) {
                throw new Failure("The shop ID or code is not right");
            }
            return new JsonObject();
        });
        endpoints.put("store_info", (store, params) -> {
            JsonObject info = new JsonObject();
            info.add("active", store.own.get("active"));
            info.add("settings", store.settings());
            return info;
        });
        endpoints.put("theme", (store, params) -> {
            JsonObject theme = new JsonObject();
            theme.add("settings", store.settings());
            theme.add("menu", store.own.get("menu"));
            theme.add("landingType", store.own.get("landingType"));
            theme.add("landingData", store.get("landingData"));
            return theme;
        });
        Endpoint record = (store, params) -> {
            JsonObject stat = new JsonObject();
            for (Map.Entry<String, String> param : params.entrySet()) {
                stat.addProperty(param.getKey(), param.getValue());
            }
            standIn.data.getAsJsonArray("stats").add(stat);
            return new JsonObject();
        };
        endpoints.put("stat", record);
        endpoints.put("event", record);
        endpoints.put("product_stat", record);
        endpoints.put("device_token", record);
        endpoints.put("design", (store, params) -> store.defaults.getAsJsonObject("designs").get(need(params, "page", "No page")));
        endpoints.put("home", (store, params) -> {
            JsonArray sections = new JsonArray();
            for (JsonElement section : store.catalogue.getAsJsonArray("home")) {
                JsonObject view = section.getAsJsonObject().deepCopy();
                if (view.has("collection")) {
                    view.add("collectionProducts", array(store.collectionProducts(store.collection(view.get("collection").getAsString()))));
                }
                sections.add(view);
            }
            return sections;
        });
        endpoints.put("collections", (store, params) -> {
            JsonArray collections = new JsonArray();
            for (JsonElement element : store.catalogue.getAsJsonArray("collections")) {
                JsonObject collection = element.getAsJsonObject();
                JsonObject view = new JsonObject();
                view.add("id", collection.get("id"));
                view.add("title", collection.get("title"));
                view.addProperty("firstImageInCollection", store.image(collection.get("image").getAsString()));
                collections.add(view);
            }
            return collections;
        });
        endpoints.put("collection_products", (store, params) -> {
            List<JsonObject> products = store.collectionProducts(store.collection(need(params, "collectionid", "No collection")));
            Comparator<JsonObject> sort = SORTS.get(params.get("sort"));
            if (sort != null) {
                products.sort(sort);
            }
            JsonObject answer = new JsonObject();
            answer.add("products", array(products));
            answer.add("theme", store.get("collectionTheme"));
            return answer;
        });
        endpoints.put("search", (store, params) -> {
            String query = params.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            List<JsonObject> matches = new ArrayList<>();
            boolean afterCursor = "-1".equals(params.get("lastid"));
            for (JsonElement element : store.catalogue.getAsJsonArray("products")) {
                JsonObject product = element.getAsJsonObject();
                if (afterCursor && product.get("title").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                    matches.add(store.productView(product));
                }
                afterCursor |= product.get("product_id").getAsString().equals(params.get("lastid"));
            }
            JsonObject answer = new JsonObject();
            answer.add("results", array(matches.subList(0, Math.min(SEARCH_PAGE, matches.size()))));
            answer.addProperty("hasMore", matches.size() > SEARCH_PAGE);
            return answer;
        });
        endpoints.put("product", (store, params) -> {
            JsonObject product = store.availableProduct(params.get("productid"));
            JsonObject answer = new JsonObject();
            answer.add("product", store.productView(product));
            answer.add("theme", store.get("productTheme"));
            answer.add("order", store.get("productOrder"));
            return answer;
        });
        endpoints.put("product_delta", (store, params) -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("needsResolving", !stockChanges(store, params.get("productid")).isEmpty());
            return answer;
        });
        endpoints.put("product_resolve", (store, params) -> {
            JsonObject product = store.availableProduct(params.get("productid"));
            JsonObject view = store.productView(product);
            Map<String, JsonElement> changes = stockChanges(store, params.get("productid"));
            for (JsonElement variant : view.getAsJsonArray("variants")) {
                JsonElement quantity = changes.get(variant.getAsJsonObject().get("admin_graphql_api_id").getAsString());
                if (quantity != null) {
                    variant.getAsJsonObject().add("inventory_quantity", quantity);
                }
            }
            return view;
        });
        endpoints.put("reviews", (store, params) -> {
            JsonObject answer = new JsonObject();
            answer.add("products", reviews(store, params.get("productid")));
            answer.add("theme", new JsonObject());
            return answer;
        });
        endpoints.put("post_review", (store, params) -> {
            String text = need(params, "text", "You must leave a review before publishing");
            String rating = need(params, "rating", "You must give a rating before publishing");
            if (Double.parseDouble(rating) <= 0) {
                throw new Failure("You must give a rating before publishing");
            }
            JsonObject review = new JsonObject();
            String email = params.getOrDefault("email", "");
            review.addProperty("user", email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
            review.addProperty("rating", rating);
            review.addProperty("review_text", text);
            review.addProperty("timestamp", new SimpleDateFormat("dd MMM, yyyy", Locale.US).format(new Date()));
            JsonArray reviews = reviews(store, params.get("productid"));
            JsonArray newestFirst = new JsonArray();
            newestFirst.add(review);
            newestFirst.addAll(reviews);
            store.catalogue.getAsJsonObject("reviews").add(params.get("productid"), newestFirst);
            return newestFirst;
        });
        endpoints.put("contact", (store, params) -> {
            JsonObject message = new JsonObject();
            message.addProperty("shopid", params.get("shopid"));
            message.addProperty("name", need(params, "name", "Please fill out your fullname"));
            message.addProperty("email", need(params, "email", "Please fill out your email"));
            message.addProperty("message", need(params, "message", "Please fill out a message"));
            standIn.data.getAsJsonArray("contactMessages").add(message);
            return new JsonArray();
        });

        standIn.route("/api/", exchange -> {
            String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> params = StandInServer.form(StandInServer.body(exchange));
            JsonObject answer = new JsonObject();
            Endpoint handler = endpoints.get(endpoint);
            try {
                if (handler == null) {
                    throw new Failure("No such endpoint: " + endpoint);
                }
                if (!standIn.data.getAsJsonObject("stores").has(params.get("shopid"))) {
                    throw new Failure("The shop ID or code is not right");
                }
                JsonElement data = handler.answer(new Store(standIn, params.get("shopid")), params);
                answer.addProperty("Status", "Success");
                answer.addProperty("Message", "");
                answer.add("Data", data);
            } catch (Failure failure) {
                answer.addProperty("Status", "Error");
                answer.addProperty("Message", failure.getMessage());
            }
            StandInServer.send(exchange, 200, "application/json", answer.toString());
        });

        // The rewards service: the access token of a store with rewards, and its page.
        standIn.route("/rewards/API/get_loyalty_access_token.php", exchange -> {
            Map<String, String> params = StandInServer.form(StandInServer.body(exchange));
            JsonObject answer = new JsonObject();
            JsonObject store = standIn.data.getAsJsonObject("stores").getAsJsonObject(params.get("shopid"));
            if (store != null && store.has("rewards")) {
                JsonObject rewards = store.getAsJsonObject("rewards");
                JsonObject data = new JsonObject();
                data.add("accessToken", rewards.get("token"));
                data.add("originURL", rewards.get("origin"));
                data.add("rewardsPosition", rewards.get("position"));
                data.add("mainbackgroundColor", rewards.get("colour"));
                answer.add("Data", data);
            } else {
                answer.addProperty("Message", "This store has no rewards");
            }
            StandInServer.send(exchange, 200, "application/json", answer.toString());
        });
        standIn.route("/rewards/loyalty", exchange -> {
            Map<String, String> params = StandInServer.form(exchange.getRequestURI().getRawQuery());
            String origin = params.getOrDefault("origin", "");
            String page = "<p>This rewards link is not valid.</p>";
            for (Map.Entry<String, JsonElement> store : standIn.data.getAsJsonObject("stores").entrySet()) {
                JsonObject rewards = store.getValue().getAsJsonObject().getAsJsonObject("rewards");
                if (rewards != null && rewards.get("token").getAsString().equals(params.get("token"))) {
                    boolean guest = "undefined".equals(params.get("cid"));
                    page = "<h1>Rewards</h1><p>" + (guest ? "Join to earn points." : "Customer " + params.get("cid") + ": " + points(standIn, params.get("cid")) + " points.") + "</p>"
                            + (guest ? "<a href='" + origin + "/account/register'>Join</a> <a href='" + origin + "/account/login'>Sign in</a>"
                            : "<a href='" + origin + "/account/logout'>Sign out</a>");
                }
            }
            StandInServer.send(exchange, 200, "text/html", "<html><body>" + page + "</body></html>");
        });

        // Any name under /pages/ gets a page whose only content is that name as a heading, so the
        // privacy and terms addresses given in the settings show no actual text.
        standIn.route("/pages/", exchange -> StandInServer.send(exchange, 200, "text/html",
                "<html><body><h1>" + exchange.getRequestURI().getPath().substring("/pages/".length()) + "</h1></body></html>"));

        standIn.route("/images/", exchange -> {
            String name = exchange.getRequestURI().getPath();
            // Every path under /images/, whether or not an image of that name exists, gets a 64×64
            // PNG of one flat colour. Its hue comes from the low byte of the path's hash, so a
            // given name always gets the same colour but never its real picture.
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            StandInServer.send(exchange, 200, "image/png", png.toByteArray());
        });
    }

    /** The stock changed since the catalogue was made, by variant id, for one product. */
    static Map<String, JsonElement> stockChanges(Store store, String productId) {
        Map<String, JsonElement> changes = new HashMap<>();
        JsonObject product = store.product(productId);
        JsonObject all = store.catalogue.getAsJsonObject("stockChanges");
        if (product != null && all != null) {
            for (JsonElement variant : product.getAsJsonArray("variants")) {
                String id = variant.getAsJsonObject().get("admin_graphql_api_id").getAsString();
                if (all.has(id)) {
                    changes.put(id, all.get(id));
                }
            }
        }
        return changes;
    }

    /** A point for each whole unit that the customer's orders cost. */
    static int points(StandInServer standIn, String customerNumber) {
        double spent = 0;
        for (JsonElement customer : standIn.data.getAsJsonArray("customers")) {
            if (customer.getAsJsonObject().get("id").getAsString().endsWith("/" + customerNumber)) {
                for (JsonElement order : customer.getAsJsonObject().getAsJsonArray("orders")) {
                    spent += order.getAsJsonObject().get("totalPrice").getAsDouble();
                }
            }
        }
        return (int) spent;
    }

    static JsonArray reviews(Store store, String productId) {
        JsonObject reviews = store.catalogue.getAsJsonObject("reviews");
        return reviews.has(productId) ? reviews.getAsJsonArray(productId) : new JsonArray();
    }
}
