/*
 * Stand-in for the Shopify Buy SDK's generated Storefront binding (com.shopify.mobilebuysdk:buy3),
 * which no registry here serves. Written from the app's callers, on com.shopify.graphql.support:
 * only the types, fields and arguments that the app and its managers use. The *Query classes
 * write the GraphQL text of a query or mutation; the response classes hold the parsed answer.
 */
package com.shopify.buy3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Node;
import com.shopify.graphql.support.Query;
import com.shopify.graphql.support.SchemaViolationError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Query text is written straight into one StringBuilder that every nested selection shares, and
 * answers are parsed by field name alone; the generated binding covers the whole schema and picks
 * node types from __typename, while this one knows only the types, fields and arguments declared
 * here.
 */
public class Storefront {

    public interface QueryDefinition<Q> {
        void define(Q query);
    }

    public static QueryRootQuery query(QueryDefinition<QueryRootQuery> definition) {
        return new QueryRootQuery(new StringBuilder("{")).operation(definition);
    }

    public static MutationQuery mutation(QueryDefinition<MutationQuery> definition) {
        return new MutationQuery(new StringBuilder("mutation{")).operation(definition);
    }

    /** Writes a GraphQL value: a string, an ID, a number, a list or an input object. */
    static void literal(StringBuilder text, Object value) {
        if (value instanceof String || value instanceof ID) {
            Query.appendQuotedString(text, value.toString());
        } else if (value instanceof List) {
            List<?> items = (List<?>) value;
            text.append('[');
            for (int i = 0; i < items.size(); i++) {
                text.append(i == 0 ? "" : ",");
                literal(text, items.get(i));
            }
            text.append(']');
        } else if (value instanceof InputObject) {
            text.append('{');
            pairs(text, ((InputObject) value).fields);
            text.append('}');
        } else {
            text.append(value);
        }
    }

    /** Writes name:value pairs, the names and values alternating in the array. */
    static void pairs(StringBuilder text, Object[] namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            text.append(i == 0 ? "" : ",").append(namesAndValues[i]).append(':');
            literal(text, namesAndValues[i + 1]);
        }
    }

    /** One selection set; each field method writes its field and returns the query. */
    abstract static class Selection<Q extends Selection<Q>> extends Query<Q> {
        Selection(StringBuilder text) {
            super(text);
        }

        Q field(String name, Object... arguments) {
            startField(name);
            if (arguments.length > 0) {
                _queryBuilder.append('(');
                pairs(_queryBuilder, arguments);
                _queryBuilder.append(')');
            }
            return self();
        }

        <S> Q object(String name, S selection, QueryDefinition<S> definition, Object... arguments) {
            field(name, arguments);
            _queryBuilder.append('{');
            definition.define(selection);
            _queryBuilder.append('}');
            return self();
        }

        /** Selects the node of every edge of a connection: name{edges{node{...}}}. */
        <S> Q nodes(String name, S node, QueryDefinition<S> definition) {
            field(name);
            _queryBuilder.append("{edges{node{");
            definition.define(node);
            _queryBuilder.append("}}}");
            return self();
        }

        @SuppressWarnings("unchecked")
        private Q self() {
            return (Q) this;
        }

        /** Ends the text of a whole query or mutation. */
        Q operation(QueryDefinition<Q> definition) {
            definition.define(self());
            _queryBuilder.append('}');
            return self();
        }

        @Override
        public String toString() {
            return _queryBuilder.toString();
        }
    }

    public static class QueryRootQuery extends Selection<QueryRootQuery> {
        QueryRootQuery(StringBuilder text) {
            super(text);
        }

        public QueryRootQuery node(ID id, QueryDefinition<NodeQuery> definition) {
            return object("node", new NodeQuery(_queryBuilder), definition, "id", id);
        }

        public QueryRootQuery customer(String customerAccessToken, QueryDefinition<CustomerQuery> definition) {
            return object("customer", new CustomerQuery(_queryBuilder), definition, "customerAccessToken", customerAccessToken);
        }
    }

    /**
     * Unlike the binding, which starts each node selection with __typename so that parsing can
     * pick the node's type, this selection adds nothing by itself.
     */
    public static class NodeQuery extends Selection<NodeQuery> {
        NodeQuery(StringBuilder text) {
            super(text);
        }

        public NodeQuery onCheckout(QueryDefinition<CheckoutQuery> definition) {
            startInlineFragment("Checkout");
            definition.define(new CheckoutQuery(_queryBuilder));
            _queryBuilder.append('}');
            return this;
        }
    }

    public static class MutationQuery extends Selection<MutationQuery> {
        MutationQuery(StringBuilder text) {
            super(text);
        }

        public MutationQuery customerRecover(String email, QueryDefinition<CustomerRecoverPayloadQuery> definition) {
            return object("customerRecover", new CustomerRecoverPayloadQuery(_queryBuilder), definition, "email", email);
        }

        public MutationQuery customerCreate(CustomerCreateInput input, QueryDefinition<CustomerCreatePayloadQuery> definition) {
            return object("customerCreate", new CustomerCreatePayloadQuery(_queryBuilder), definition, "input", input);
        }

        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, QueryDefinition<CustomerAccessTokenPayloadQuery> definition) {
            return object("customerAccessTokenCreate", new CustomerAccessTokenPayloadQuery(_queryBuilder), definition, "input", input);
        }

        public MutationQuery customerAccessTokenRenew(String customerAccessToken, QueryDefinition<CustomerAccessTokenPayloadQuery> definition) {
            return object("customerAccessTokenRenew", new CustomerAccessTokenPayloadQuery(_queryBuilder), definition, "customerAccessToken", customerAccessToken);
        }

        public MutationQuery checkoutCreate(CheckoutCreateInput input, QueryDefinition<CheckoutPayloadQuery> definition) {
            return object("checkoutCreate", new CheckoutPayloadQuery(_queryBuilder), definition, "input", input);
        }

        public MutationQuery checkoutLineItemsAdd(List<CheckoutLineItemInput> lineItems, ID checkoutId, QueryDefinition<CheckoutPayloadQuery> definition) {
            return object("checkoutLineItemsAdd", new CheckoutPayloadQuery(_queryBuilder), definition, "lineItems", lineItems, "checkoutId", checkoutId);
        }

        public MutationQuery checkoutLineItemsReplace(List<CheckoutLineItemInput> lineItems, ID checkoutId, QueryDefinition<CheckoutPayloadQuery> definition) {
            return object("checkoutLineItemsReplace", new CheckoutPayloadQuery(_queryBuilder), definition, "lineItems", lineItems, "checkoutId", checkoutId);
        }

        public MutationQuery checkoutLineItemsRemove(ID checkoutId, List<ID> lineItemIds, QueryDefinition<CheckoutPayloadQuery> definition) {
            return object("checkoutLineItemsRemove", new CheckoutPayloadQuery(_queryBuilder), definition, "checkoutId", checkoutId, "lineItemIds", lineItemIds);
        }

        public MutationQuery checkoutEmailUpdate(ID checkoutId, String email, QueryDefinition<CheckoutPayloadQuery> definition) {
            return object("checkoutEmailUpdate", new CheckoutPayloadQuery(_queryBuilder), definition, "checkoutId", checkoutId, "email", email);
        }

        public MutationQuery checkoutBillingAddressUpdate(MailingAddressInput billingAddress, ID checkoutId, QueryDefinition<CheckoutPayloadQuery> definition) {
            return object("checkoutBillingAddressUpdate", new CheckoutPayloadQuery(_queryBuilder), definition, "billingAddress", billingAddress, "checkoutId", checkoutId);
        }

        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle, QueryDefinition<CheckoutPayloadQuery> definition) {
            return object("checkoutShippingLineUpdate", new CheckoutPayloadQuery(_queryBuilder), definition, "checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle);
        }
    }

    public static class PayloadQuery<Q extends PayloadQuery<Q>> extends Selection<Q> {
        PayloadQuery(StringBuilder text) {
            super(text);
        }

        public Q userErrors(QueryDefinition<UserErrorQuery> definition) {
            return object("userErrors", new UserErrorQuery(_queryBuilder), definition);
        }
    }

    public static class CustomerRecoverPayloadQuery extends PayloadQuery<CustomerRecoverPayloadQuery> {
        CustomerRecoverPayloadQuery(StringBuilder text) {
            super(text);
        }
    }

    public static class CustomerCreatePayloadQuery extends PayloadQuery<CustomerCreatePayloadQuery> {
        CustomerCreatePayloadQuery(StringBuilder text) {
            super(text);
        }
    }

    public static class CustomerAccessTokenPayloadQuery extends PayloadQuery<CustomerAccessTokenPayloadQuery> {
        CustomerAccessTokenPayloadQuery(StringBuilder text) {
            super(text);
        }

        public CustomerAccessTokenPayloadQuery customerAccessToken(QueryDefinition<CustomerAccessTokenQuery> definition) {
            return object("customerAccessToken", new CustomerAccessTokenQuery(_queryBuilder), definition);
        }
    }

    public static class CheckoutPayloadQuery extends PayloadQuery<CheckoutPayloadQuery> {
        CheckoutPayloadQuery(StringBuilder text) {
            super(text);
        }

        public CheckoutPayloadQuery checkout(QueryDefinition<CheckoutQuery> definition) {
            return object("checkout", new CheckoutQuery(_queryBuilder), definition);
        }
    }

    public static class UserErrorQuery extends Selection<UserErrorQuery> {
        UserErrorQuery(StringBuilder text) {
            super(text);
        }

        public UserErrorQuery field() {
            return field("field");
        }

        public UserErrorQuery message() {
            return field("message");
        }
    }

    public static class CustomerAccessTokenQuery extends Selection<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder text) {
            super(text);
        }

        public CustomerAccessTokenQuery accessToken() {
            return field("accessToken");
        }
    }

    public static class CustomerQuery extends Selection<CustomerQuery> {
        CustomerQuery(StringBuilder text) {
            super(text);
        }

        public CustomerQuery id() {
            return field("id");
        }

        public CustomerQuery orders(QueryDefinition<OrderQuery> definition) {
            return nodes("orders", new OrderQuery(_queryBuilder), definition);
        }
    }

    public static class OrderQuery extends Selection<OrderQuery> {
        OrderQuery(StringBuilder text) {
            super(text);
        }

        public OrderQuery id() {
            return field("id");
        }

        public OrderQuery orderNumber() {
            return field("orderNumber");
        }

        public OrderQuery processedAt() {
            return field("processedAt");
        }

        public OrderQuery totalPrice() {
            return field("totalPrice");
        }
    }

    public static class CheckoutQuery extends Selection<CheckoutQuery> {
        CheckoutQuery(StringBuilder text) {
            super(text);
        }

        public CheckoutQuery id() {
            return field("id");
        }

        public CheckoutQuery webUrl() {
            return field("webUrl");
        }

        public CheckoutQuery requiresShipping() {
            return field("requiresShipping");
        }

        public CheckoutQuery subtotalPrice() {
            return field("subtotalPrice");
        }

        public CheckoutQuery totalTax() {
            return field("totalTax");
        }

        public CheckoutQuery paymentDue() {
            return field("paymentDue");
        }

        public CheckoutQuery lineItems(QueryDefinition<CheckoutLineItemQuery> definition) {
            return nodes("lineItems", new CheckoutLineItemQuery(_queryBuilder), definition);
        }

        public CheckoutQuery shippingLine(QueryDefinition<ShippingRateQuery> definition) {
            return object("shippingLine", new ShippingRateQuery(_queryBuilder), definition);
        }

        public CheckoutQuery availableShippingRates(QueryDefinition<AvailableShippingRatesQuery> definition) {
            return object("availableShippingRates", new AvailableShippingRatesQuery(_queryBuilder), definition);
        }

        public CheckoutQuery order(QueryDefinition<OrderQuery> definition) {
            return object("order", new OrderQuery(_queryBuilder), definition);
        }
    }

    public static class CheckoutLineItemQuery extends Selection<CheckoutLineItemQuery> {
        CheckoutLineItemQuery(StringBuilder text) {
            super(text);
        }

        public CheckoutLineItemQuery id() {
            return field("id");
        }

        public CheckoutLineItemQuery quantity() {
            return field("quantity");
        }

        public CheckoutLineItemQuery variant(QueryDefinition<ProductVariantQuery> definition) {
            return object("variant", new ProductVariantQuery(_queryBuilder), definition);
        }
    }

    public static class ProductVariantQuery extends Selection<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder text) {
            super(text);
        }

        public ProductVariantQuery id() {
            return field("id");
        }
    }

    public static class ShippingRateQuery extends Selection<ShippingRateQuery> {
        ShippingRateQuery(StringBuilder text) {
            super(text);
        }

        public ShippingRateQuery handle() {
            return field("handle");
        }

        public ShippingRateQuery title() {
            return field("title");
        }

        public ShippingRateQuery price() {
            return field("price");
        }
    }

    public static class AvailableShippingRatesQuery extends Selection<AvailableShippingRatesQuery> {
        AvailableShippingRatesQuery(StringBuilder text) {
            super(text);
        }

        public AvailableShippingRatesQuery shippingRates(QueryDefinition<ShippingRateQuery> definition) {
            return object("shippingRates", new ShippingRateQuery(_queryBuilder), definition);
        }
    }

    /** An input object: its fields in the order they are written. */
    public static class InputObject {
        final Object[] fields;

        /**
         * Every named field is written, a null one as the literal null, whereas the binding's
         * input classes write only the optional fields that were set.
         */
        InputObject(Object... namesAndValues) {
            fields = namesAndValues;
        }
    }

    public static class CheckoutLineItemInput extends InputObject {
        public CheckoutLineItemInput(int quantity, ID variantId) {
            super("quantity", quantity, "variantId", variantId);
        }
    }

    public static class CheckoutCreateInput extends InputObject {
        /**
         * Both fields are constructor arguments here; the binding's CheckoutCreateInput is made
         * empty and given its line items and email through setters.
         */
        public CheckoutCreateInput(List<CheckoutLineItemInput> lineItems, String email) {
            super("lineItems", lineItems, "email", email);
        }
    }

    public static class MailingAddressInput extends InputObject {
        /**
         * All nine fields are constructor arguments here, where the binding's MailingAddressInput
         * takes none and sets each field through its own setter.
         */
        public MailingAddressInput(String address1, String address2, String city, String province, String country, String zip, String firstName, String lastName, String phone) {
            super("address1", address1, "address2", address2, "city", city, "province", province, "country", country, "zip", zip, "firstName", firstName, "lastName", lastName, "phone", phone);
        }
    }

    public static class CustomerAccessTokenCreateInput extends InputObject {
        public CustomerAccessTokenCreateInput(String email, String password) {
            super("email", email, "password", password);
        }
    }

    public static class CustomerCreateInput extends InputObject {
        /**
         * First and last name are constructor arguments here; the binding's CustomerCreateInput
         * takes only email and password and sets the names through setters.
         */
        public CustomerCreateInput(String firstName, String lastName, String email, String password) {
            super("firstName", firstName, "lastName", lastName, "email", email, "password", password);
        }
    }

    /**
     * A parsed object of the answer. Scalars are kept as their JSON string, number or boolean
     * (the getters convert them); each class converts its object and list fields in convert.
     */
    public abstract static class Response extends AbstractResponse<Response> {
        /**
         * A scalar is accepted under any field name, where the binding's classes check each key
         * and throw SchemaViolationError for one they do not know.
         */
        Response(JsonObject fields) throws SchemaViolationError {
            for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
                JsonElement value = field.getValue();
                responseData.put(field.getKey(), value.isJsonNull() ? null : value.isJsonPrimitive() ? scalar(value.getAsJsonPrimitive()) : convert(field.getKey(), value));
            }
        }

        private static Object scalar(JsonPrimitive value) {
            // Every JSON number is kept as an Integer through getAsInt, where the binding reads
            // each field by its schema type, such as a Double for a Float.
            return value.isBoolean() ? (Object) value.getAsBoolean() : value.isNumber() ? (Object) value.getAsInt() : value.getAsString();
        }

        Object convert(String key, JsonElement value) throws SchemaViolationError {
            throw new SchemaViolationError(this, key, value);
        }

        interface Item<E> {
            E parse(JsonObject fields) throws SchemaViolationError;
        }

        <E> List<E> list(JsonElement value, String key, Item<E> item) throws SchemaViolationError {
            List<E> list = new ArrayList<>();
            for (JsonElement element : jsonAsArray(value, key)) {
                list.add(item.parse(jsonAsObject(element, key)));
            }
            return list;
        }

        ID id(String key) {
            return get(key) == null ? null : new ID((String) get(key));
        }

        BigDecimal money(String key) {
            return get(key) == null ? null : new BigDecimal((String) get(key));
        }

        @Override
        public boolean unwrapsToObject(String key) {
            return false;
        }
    }

    public static class QueryRoot extends Response {
        QueryRoot(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            // Checkout is the only Node type that is asked for.
            return key.equals("node") ? new Checkout(jsonAsObject(value, key)) : new Customer(jsonAsObject(value, key));
        }

        public Node getNode() {
            return (Node) get("node");
        }

        public Customer getCustomer() {
            return (Customer) get("customer");
        }
    }

    public static class Mutation extends Response {
        Mutation(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            JsonObject payload = jsonAsObject(value, key);
            if (key.startsWith("checkout")) {
                return new CheckoutPayload(payload);
            } else if (key.startsWith("customerAccessToken")) {
                return new CustomerAccessTokenPayload(payload);
            }
            return key.equals("customerCreate") ? new CustomerCreatePayload(payload) : new CustomerRecoverPayload(payload);
        }

        public CustomerRecoverPayload getCustomerRecover() {
            return (CustomerRecoverPayload) get("customerRecover");
        }

        public CustomerCreatePayload getCustomerCreate() {
            return (CustomerCreatePayload) get("customerCreate");
        }

        public CustomerAccessTokenPayload getCustomerAccessTokenCreate() {
            return (CustomerAccessTokenPayload) get("customerAccessTokenCreate");
        }

        public CustomerAccessTokenPayload getCustomerAccessTokenRenew() {
            return (CustomerAccessTokenPayload) get("customerAccessTokenRenew");
        }

        public CheckoutPayload getCheckoutCreate() {
            return (CheckoutPayload) get("checkoutCreate");
        }

        public CheckoutPayload getCheckoutLineItemsAdd() {
            return (CheckoutPayload) get("checkoutLineItemsAdd");
        }

        public CheckoutPayload getCheckoutLineItemsReplace() {
            return (CheckoutPayload) get("checkoutLineItemsReplace");
        }

        public CheckoutPayload getCheckoutLineItemsRemove() {
            return (CheckoutPayload) get("checkoutLineItemsRemove");
        }

        public CheckoutPayload getCheckoutEmailUpdate() {
            return (CheckoutPayload) get("checkoutEmailUpdate");
        }

        public CheckoutPayload getCheckoutBillingAddressUpdate() {
            return (CheckoutPayload) get("checkoutBillingAddressUpdate");
        }

        public CheckoutPayload getCheckoutShippingLineUpdate() {
            return (CheckoutPayload) get("checkoutShippingLineUpdate");
        }
    }

    /** What every mutation answers: its user errors, plus the object it made or changed. */
    public static class Payload extends Response {
        Payload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return key.equals("userErrors") ? list(value, key, UserError::new) : super.convert(key, value);
        }

        @SuppressWarnings("unchecked")
        public List<UserError> getUserErrors() {
            return (List<UserError>) get("userErrors");
        }
    }

    public static class CustomerRecoverPayload extends Payload {
        CustomerRecoverPayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerCreatePayload extends Payload {
        CustomerCreatePayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }
    }

    public static class CustomerAccessTokenPayload extends Payload {
        CustomerAccessTokenPayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return key.equals("customerAccessToken") ? new CustomerAccessToken(jsonAsObject(value, key)) : super.convert(key, value);
        }

        public CustomerAccessToken getCustomerAccessToken() {
            return (CustomerAccessToken) get("customerAccessToken");
        }
    }

    public static class CheckoutPayload extends Payload {
        CheckoutPayload(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return key.equals("checkout") ? new Checkout(jsonAsObject(value, key)) : super.convert(key, value);
        }

        public Checkout getCheckout() {
            return (Checkout) get("checkout");
        }
    }

    public static class UserError extends Response {
        UserError(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public String getMessage() {
            return (String) get("message");
        }
    }

    public static class CustomerAccessToken extends Response {
        CustomerAccessToken(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public String getAccessToken() {
            return (String) get("accessToken");
        }
    }

    public static class Customer extends Response {
        Customer(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return new OrderConnection(jsonAsObject(value, key));
        }

        public ID getId() {
            return id("id");
        }

        public OrderConnection getOrders() {
            return (OrderConnection) get("orders");
        }
    }

    public static class OrderConnection extends Response {
        OrderConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return list(value, key, OrderEdge::new);
        }

        @SuppressWarnings("unchecked")
        public List<OrderEdge> getEdges() {
            return (List<OrderEdge>) get("edges");
        }
    }

    public static class OrderEdge extends Response {
        OrderEdge(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return new Order(jsonAsObject(value, key));
        }

        public Order getNode() {
            return (Order) get("node");
        }
    }

    public static class Order extends Response {
        Order(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public ID getId() {
            return id("id");
        }

        public Integer getOrderNumber() {
            return (Integer) get("orderNumber");
        }

        public String getProcessedAt() {
            return (String) get("processedAt");
        }

        public BigDecimal getTotalPrice() {
            return money("totalPrice");
        }
    }

    public static class Checkout extends Response implements Node {
        Checkout(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            JsonObject fields = jsonAsObject(value, key);
            switch (key) {
                case "lineItems":
                    return new CheckoutLineItemConnection(fields);
                case "shippingLine":
                    return new ShippingRate(fields);
                case "availableShippingRates":
                    return new AvailableShippingRates(fields);
                default:
                    return new Order(fields);
            }
        }

        @Override
        public String getGraphQlTypeName() {
            return "Checkout";
        }

        @Override
        public ID getId() {
            return id("id");
        }

        public String getWebUrl() {
            return (String) get("webUrl");
        }

        public Boolean getRequiresShipping() {
            return (Boolean) get("requiresShipping");
        }

        public BigDecimal getSubtotalPrice() {
            return money("subtotalPrice");
        }

        public BigDecimal getTotalTax() {
            return money("totalTax");
        }

        public BigDecimal getPaymentDue() {
            return money("paymentDue");
        }

        public CheckoutLineItemConnection getLineItems() {
            return (CheckoutLineItemConnection) get("lineItems");
        }

        public ShippingRate getShippingLine() {
            return (ShippingRate) get("shippingLine");
        }

        public AvailableShippingRates getAvailableShippingRates() {
            return (AvailableShippingRates) get("availableShippingRates");
        }

        /** The order made from this checkout once it is paid; null before. */
        public Order getOrder() {
            return (Order) get("order");
        }
    }

    public static class CheckoutLineItemConnection extends Response {
        CheckoutLineItemConnection(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return list(value, key, CheckoutLineItemEdge::new);
        }

        @SuppressWarnings("unchecked")
        public List<CheckoutLineItemEdge> getEdges() {
            return (List<CheckoutLineItemEdge>) get("edges");
        }
    }

    public static class CheckoutLineItemEdge extends Response {
        CheckoutLineItemEdge(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return new CheckoutLineItem(jsonAsObject(value, key));
        }

        public CheckoutLineItem getNode() {
            return (CheckoutLineItem) get("node");
        }
    }

    public static class CheckoutLineItem extends Response {
        CheckoutLineItem(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return new ProductVariant(jsonAsObject(value, key));
        }

        public ID getId() {
            return id("id");
        }

        public Integer getQuantity() {
            return (Integer) get("quantity");
        }

        public ProductVariant getVariant() {
            return (ProductVariant) get("variant");
        }
    }

    public static class ProductVariant extends Response {
        ProductVariant(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public ID getId() {
            return id("id");
        }
    }

    public static class ShippingRate extends Response {
        ShippingRate(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        public String getHandle() {
            return (String) get("handle");
        }

        public String getTitle() {
            return (String) get("title");
        }

        public BigDecimal getPrice() {
            return money("price");
        }
    }

    public static class AvailableShippingRates extends Response {
        AvailableShippingRates(JsonObject fields) throws SchemaViolationError {
            super(fields);
        }

        @Override
        Object convert(String key, JsonElement value) throws SchemaViolationError {
            return list(value, key, ShippingRate::new);
        }

        @SuppressWarnings("unchecked")
        public List<ShippingRate> getShippingRates() {
            return (List<ShippingRate>) get("shippingRates");
        }
    }
}
