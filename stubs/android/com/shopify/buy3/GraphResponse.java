/*
 * Stand-in for the Shopify Buy SDK's GraphResponse (com.shopify.mobilebuysdk:buy3), which no
 * registry here serves: the parsed data of an answer and its GraphQL errors.
 */
package com.shopify.buy3;

import com.shopify.graphql.support.Error;

import java.util.List;

public class GraphResponse<T> {
    private final T data;
    private final List<Error> errors;

    GraphResponse(T data, List<Error> errors) {
        this.data = data;
        this.errors = errors;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public List<Error> errors() {
        return errors;
    }

    public T data() {
        return data;
    }
}
