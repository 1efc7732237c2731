/*
 * Stand-in for the Shopify Buy SDK's GraphClient (com.shopify.mobilebuysdk:buy3), which no
 * registry here serves. It makes the calls that post Storefront queries to the shop's endpoint.
 */
package com.shopify.buy3;

public class GraphClient {
    private final String endpoint;

    public GraphClient(String endpoint) {
        this.endpoint = endpoint;
    }

    /** The Storefront GraphQL address that the calls post to. */
    protected String endpoint() {
        return endpoint;
    }

    public GraphCall<Storefront.QueryRoot> queryGraph(Storefront.QueryRootQuery query) {
        return new GraphCall<>(endpoint(), query.toString(), Storefront.QueryRoot::new);
    }

    public GraphCall<Storefront.Mutation> mutateGraph(Storefront.MutationQuery query) {
        return new GraphCall<>(endpoint(), query.toString(), Storefront.Mutation::new);
    }
}
