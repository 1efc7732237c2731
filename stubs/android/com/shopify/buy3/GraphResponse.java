/*
 * Stand-in for the Shopify Buy SDK's GraphResponse (com.shopify.mobilebuysdk:buy3), which no
 * registry here serves.
 */
package com.shopify.buy3;

import com.shopify.graphql.support.Error;

import java.util.List;

public class GraphResponse<T> {
    public boolean hasErrors() {
        return false;
    }

    public List<Error> errors() {
        return null;
    }

    public T data() {
        return null;
    }
}
