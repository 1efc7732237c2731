/*
 * Fills three TextViews from the order node of a Storefront order edge, applying the user's font
 * once when the holder is created.
 */
package com.valrelio.valrelio.cellHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;
import com.shopify.buy3.Storefront;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONObject;

/**
 * Row for one past order: its number, date and total.
 */
public class OrderHolder extends RecyclerView.ViewHolder {

    TextView orderNumber;
    TextView orderDate;
    TextView orderTotal;

    public OrderHolder(View itemView) {
        super(itemView);
        orderNumber = (TextView) itemView.findViewById(R.id.orderNumber);
        orderDate = (TextView) itemView.findViewById(R.id.orderDate);
        orderTotal = (TextView) itemView.findViewById(R.id.orderTotal);
        new Calligrapher(itemView.getContext()).setFont(itemView, UserManager.sharedManager().fontPath);
    }

    public void bind(JSONObject orderDesign, Storefront.OrderEdge order) {
        Storefront.Order node = order.getNode();
        // Order number 1001, for example, shows as "Order #1001".
        orderNumber.setText("Order #" + node.getOrderNumber());
        orderDate.setText(node.getProcessedAt());
        // The total's string form follows the money format as plain text, e.g. "$" then "25.00".
        orderTotal.setText(NetworkManager.sharedManager().moneyFormat + node.getTotalPrice());
    }
}
