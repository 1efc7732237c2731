/*
 * Stand-in for the Shopify Buy SDK's GraphCall (com.shopify.mobilebuysdk:buy3), which no
 * registry here serves.
 */
package com.shopify.buy3;

public class GraphCall<T> {
    public interface Callback<T> {
        void onResponse(GraphResponse<T> response);

        void onFailure(GraphError error);
    }

    public void enqueue(Callback<T> callback) {
    }
}
