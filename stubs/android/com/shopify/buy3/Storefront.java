/*
 * Stand-in for the Shopify Buy SDK's generated Storefront binding (com.shopify.mobilebuysdk:buy3),
 * which no registry here serves. Only the types and fields that the app uses.
 */
package com.shopify.buy3;

import com.shopify.graphql.support.ID;

import java.math.BigDecimal;
import java.util.List;

public class Storefront {

    public interface MutationQueryDefinition {
        void define(MutationQuery query);
    }

    public static MutationQuery mutation(MutationQueryDefinition definition) {
        MutationQuery query = new MutationQuery();
        definition.define(query);
        return query;
    }

    public static class MutationQuery {
        public MutationQuery customerRecover(String email, CustomerRecoverPayloadQueryDefinition definition) {
            return this;
        }
    }

    public interface CustomerRecoverPayloadQueryDefinition {
        void define(CustomerRecoverPayloadQuery query);
    }

    public static class CustomerRecoverPayloadQuery {
        public CustomerRecoverPayloadQuery userErrors(UserErrorQueryDefinition definition) {
            return this;
        }
    }

    public interface UserErrorQueryDefinition {
        void define(UserErrorQuery query);
    }

    public static class UserErrorQuery {
        public UserErrorQuery field() {
            return this;
        }

        public UserErrorQuery message() {
            return this;
        }
    }

    public static class Mutation {
        public CustomerRecoverPayload getCustomerRecover() {
            return null;
        }
    }

    public static class CustomerRecoverPayload {
        public List<UserError> getUserErrors() {
            return null;
        }
    }

    public static class UserError {
        public String getMessage() {
            return null;
        }
    }

    public static class Checkout {
        public Boolean getRequiresShipping() {
            return null;
        }

        public CheckoutLineItemConnection getLineItems() {
            return null;
        }

        public BigDecimal getPaymentDue() {
            return null;
        }

        public ShippingRate getShippingLine() {
            return null;
        }

        public BigDecimal getTotalTax() {
            return null;
        }

        public BigDecimal getSubtotalPrice() {
            return null;
        }
    }

    public static class CheckoutLineItemConnection {
        public List<CheckoutLineItemEdge> getEdges() {
            return null;
        }
    }

    public static class CheckoutLineItemEdge {
        public CheckoutLineItem getNode() {
            return null;
        }
    }

    public static class CheckoutLineItem {
        public ID getId() {
            return null;
        }

        public ProductVariant getVariant() {
            return null;
        }
    }

    public static class ProductVariant {
        public ID getId() {
            return null;
        }
    }

    public static class CheckoutLineItemInput {
        public CheckoutLineItemInput(int quantity, ID variantId) {
        }
    }

    public static class ShippingRate {
        public String getTitle() {
            return null;
        }

        public BigDecimal getPrice() {
            return null;
        }
    }

    public static class OrderEdge {
    }
}
