/*
 * Stand-in for the Shopify Buy SDK's GraphClient (com.shopify.mobilebuysdk:buy3), which no
 * registry here serves.
 */
package com.shopify.buy3;

public class GraphClient {
    public GraphCall<Storefront.Mutation> mutateGraph(Storefront.MutationQuery query) {
        return null;
    }
}
