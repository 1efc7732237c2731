/*
 * Stand-in for the Shopify Buy SDK's GraphCall (com.shopify.mobilebuysdk:buy3), which no
 * registry here serves. enqueue posts {"query": "..."} as JSON on a background thread and hands
 * the parsed answer, or the failure, to the callback on the main thread.
 */
package com.shopify.buy3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.shopify.graphql.support.SchemaViolationError;
import com.shopify.graphql.support.TopLevelResponse;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Every failure, whether network, HTTP status or parsing, reaches onFailure as one plain
 * GraphError, where the SDK reports each kind as its own GraphError subclass.
 */
public class GraphCall<T> {
    public interface Callback<T> {
        void onResponse(GraphResponse<T> response);

        void onFailure(GraphError error);
    }

    interface Parser<T> {
        T parse(JsonObject data) throws SchemaViolationError;
    }

    private final String endpoint;
    private final String query;
    private final Parser<T> parser;

    GraphCall(String endpoint, String query, Parser<T> parser) {
        this.endpoint = endpoint;
        this.query = query;
        this.parser = parser;
    }

    public void enqueue(final Callback<T> callback) {
        new Thread(() -> {
            Runnable answer;
            try {
                GraphResponse<T> response = execute();
                answer = () -> callback.onResponse(response);
            } catch (Exception e) {
                answer = () -> callback.onFailure(new GraphError("Could not reach the shop: " + e.getMessage(), e));
            }
            new Handler(Looper.getMainLooper()).post(answer);
        }).start();
    }

    private GraphResponse<T> execute() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // No Storefront access token header is sent, unlike the SDK's client, which adds one to
        // each request.
        connection.setRequestProperty("Content-Type", "application/json");
        JsonObject body = new JsonObject();
        body.addProperty("query", query);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        TopLevelResponse answer;
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            answer = new TopLevelResponse(new JsonParser().parse(in).getAsJsonObject());
        }
        return new GraphResponse<>(answer.getData() == null ? null : parser.parse(answer.getData()), answer.getErrors());
    }
}
