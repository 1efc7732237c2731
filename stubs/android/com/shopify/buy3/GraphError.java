/*
 * Stand-in for the Shopify Buy SDK's GraphError (com.shopify.mobilebuysdk:buy3), which no
 * registry here serves.
 */
package com.shopify.buy3;

public class GraphError extends Exception {
    public GraphError(String message, Throwable cause) {
        super(message, cause);
    }
}
