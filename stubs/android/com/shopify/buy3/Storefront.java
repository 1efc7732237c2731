/*
 * Stand-in for the Shopify Buy SDK's generated Storefront binding (com.shopify.mobilebuysdk:buy3),
 * which no registry here serves. Only the types and fields that the app uses.
 */
package com.shopify.buy3;

public class Storefront {

    public static class OrderEdge {
    }
}
