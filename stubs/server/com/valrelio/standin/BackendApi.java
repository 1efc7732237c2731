/*
 * The store backend API part of the stand-in server: form POSTs to /api/<endpoint> that answer
 * {"Status": "Success"|"Error", "Message": "...", "Data": ...}, computed from store.json.
 */
package com.valrelio.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class BackendApi {
    interface Endpoint {
        /** Returns the "Data" of a successful answer; throws Failure for an "Error" answer. */
        JsonElement answer(JsonObject store, Map<String, String> params) throws Failure;
    }

    static class Failure extends Exception {
        Failure(String message) {
            super(message);
        }
    }

    static void register(final StandInServer standIn) {
        final Map<String, Endpoint> endpoints = new HashMap<>();
        endpoints.put("auth_store", (store, params) -> {
            if (store == null || !store.get("code").getAsString().equals(params.get("code"))) {
                throw new Failure("The shop ID or code is not right");
            }
            return new JsonObject();
        });

        standIn.route("/api/", exchange -> {
            String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> params = StandInServer.form(StandInServer.body(exchange));
            JsonObject stores = standIn.data.getAsJsonObject("stores");
            JsonObject store = stores.has(params.get("shopid")) ? stores.getAsJsonObject(params.get("shopid")) : null;
            JsonObject answer = new JsonObject();
            Endpoint handler = endpoints.get(endpoint);
            try {
                if (handler == null) {
                    throw new Failure("No such endpoint: " + endpoint);
                }
                JsonElement data = handler.answer(store, params);
                answer.addProperty("Status", "Success");
                answer.addProperty("Message", "");
                answer.add("Data", data);
            } catch (Failure failure) {
                answer.addProperty("Status", "Error");
                answer.addProperty("Message", failure.getMessage());
            }
            StandInServer.send(exchange, 200, "application/json", answer.toString());
        });
    }
}
