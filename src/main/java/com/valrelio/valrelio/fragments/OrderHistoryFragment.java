package com.valrelio.valrelio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.adapters.OrderFavoriteAdapter;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in customer's orders (UserManager.orderHistory), the orders page of the account
 * screen. The sibling of FavoritesFragment.
 */
public class OrderHistoryFragment extends Fragment {

    public OrderFavoriteAdapter orderFavoriteAdapter;
    /**
     * The account design, kept once set so the list can be rebuilt after a sign-in.
     */
    public JSONObject orderDesign;
    RecyclerView orderList;
    RelativeLayout orderBG;
    RelativeLayout noItemsView;

    public OrderHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_history, container, false);
        orderList = (RecyclerView) view.findViewById(R.id.orderList);
        orderBG = (RelativeLayout) view.findViewById(R.id.orderBG);
        noItemsView = (RelativeLayout) view.findViewById(R.id.noItemsView);
        new Calligrapher(getContext()).setFont(view, UserManager.sharedManager().fontPath);
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (orderDesign != null) {
            setUpOrderHistoryWithDesign(orderDesign);
        }
        return view;
    }

    public void setUpOrderHistoryWithDesign(JSONObject design) {
        orderDesign = design;
        if (orderList == null) return;
        try {
            // If the key is missing, the background keeps its layout color and the list is still
            // set up, as on the favorites page.
            int background = Color.parseColor(design.getString("orders_Backgroundcolor"));
            orderBG.setBackgroundColor(background);
            noItemsView.setBackgroundColor(background);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadOrderHistoryWithDesign(design);
    }

    /**
     * Shows the orders in UserManager.orderHistory, or the empty view when there are none. For a
     * signed-in customer the orders are fetched first (getCustomerInfo); an expired token is
     * renewed once (currentLoginLoop) and the load runs again.
     */
    public void loadOrderHistoryWithDesign(JSONObject design) {
        orderDesign = design;
        if (orderList == null) return;
        showOrders(design);
        if (!"1".equals(UserManager.sharedManager().isLoggedin)) return;
        final NetworkManager network = NetworkManager.sharedManager();
        network.getCustomerInfo(getContext(), (status, response, error, tokenExpired) -> {
            // The fragment may be detached by the time the answer comes.
            if (getActivity() == null) {
                return;
            }
            if (tokenExpired && network.currentLoginLoop == 0) {
                network.currentLoginLoop = 1;
                network.getNewToken(getContext(), (renewed, data) -> {
                    if (getActivity() != null && renewed.equalsIgnoreCase("Success")) {
                        loadOrderHistoryWithDesign(design);
                    }
                });
                return;
            }
            network.currentLoginLoop = 0;
            showOrders(design);
        });
    }

    private void showOrders(JSONObject design) {
        orderFavoriteAdapter = new OrderFavoriteAdapter(getContext(), design, new JSONArray(), false);
        orderList.setAdapter(orderFavoriteAdapter);
        noItemsView.setVisibility(orderFavoriteAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
