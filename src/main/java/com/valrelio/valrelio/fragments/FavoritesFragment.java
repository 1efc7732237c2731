/*
 * Lists the user's saved favorite products held in UserManager's shared favorites array and opens
 * a product's details when a row is tapped. onCreate restores the array from storage, and
 * onCreateView sets up the list and the empty-state view. setUpFavoritesWithDesign applies colors
 * and attaches the adapter once a design object is available. The click handler, the adapter and
 * the empty-state checks all read the same shared array, so row positions map directly to array
 * indexes.
 */
package com.valrelio.valrelio.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.ItemClickSupport;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.adapters.OrderFavoriteAdapter;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesFragment extends Fragment {


    /**
     * Stays null until setUpFavoritesWithDesign runs, and onResume relies on that to skip
     * refreshing before a design is applied.
     */
    public OrderFavoriteAdapter orderFavoriteAdapter;
    LinearLayoutManager favoriteListLayoutManager;
    @BindView(R.id.favoriteList)
    RecyclerView favoriteList;
    @BindView(R.id.favoriteBG)
    RelativeLayout favoriteBG;
    @BindView(R.id.noItemsView)
    public RelativeLayout noItemsView;
    @BindView(R.id.shoppingText)
    TextView shoppingText;
    @BindView(R.id.shoppingCart)
    ImageView shoppingCart;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored favorites replace the shared array only when they come back as a String that
        // parses as a JSON array. Otherwise the array keeps its previous contents, and a parse
        // error is only logged.
        Object favorites = Utils.readFromFileSystem(getContext(), "favorites");

        if (favorites != null){

            if (favorites instanceof String) {
                try {
                    UserManager.sharedManager().favorites = new JSONArray((String) favorites);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.favorites, container, false);
        ButterKnife.bind(this, view);
        new Calligrapher(getContext()).setFont(view, UserManager.sharedManager().fontPath);


        favoriteListLayoutManager = new LinearLayoutManager(getContext());
        favoriteList.setLayoutManager(favoriteListLayoutManager);

        // position indexes the shared favorites array directly. This matches the rows because the
        // adapter is built on that same array.
        ItemClickSupport.addTo(favoriteList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {


                try {
                    JSONObject jsonObject = UserManager.sharedManager().favorites.getJSONObject(position);

                    Intent intent = new Intent(getContext(), ProductDetailsActivity.class);
                    intent.putExtra("id",jsonObject.getString("product_id"));
                    intent.putExtra("title", jsonObject.getString("title"));
                    // The details screen receives the shared header colors along with the product
                    // id and title.
                    intent.putExtra("headerBGColor", UserManager.sharedManager().headerBackgroundColor);
                    intent.putExtra("headerTitleColor", UserManager.sharedManager().headerTitleColor);
                    getContext().startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The empty state depends only on the array length: zero shows noItemsView, and any other
        // length hides it.
        if (UserManager.sharedManager().favorites.length() == 0){
            noItemsView.setVisibility(View.VISIBLE);
        }else {
            noItemsView.setVisibility(View.GONE);
        }

        return view;
    }

    public void setUpFavoritesWithDesign(JSONObject design) {
        // Returns early while the views are unbound, because these fields exist only after
        // onCreateView. A JSON error on the background key is logged and setup continues.
        if(favoriteList == null) return;

        try {
            String favoritesBackground = design.getString("favorites_Backgroundcolor");
            favoriteBG.setBackgroundColor(Color.parseColor(favoritesBackground));
            noItemsView.setBackgroundColor(Color.parseColor(favoritesBackground));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // List caching settings: fixed size, up to 20 offscreen item views kept ready, and a
        // high-quality drawing cache.
        favoriteList.setHasFixedSize(true);
        favoriteList.setItemViewCacheSize(20);
        favoriteList.setDrawingCacheEnabled(true);
        favoriteList.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);



        // Each call builds a new adapter over the shared favorites array and replaces any earlier
        // one.
        orderFavoriteAdapter = new OrderFavoriteAdapter(getContext(), design, UserManager.sharedManager().favorites, true);
        favoriteList.setAdapter(orderFavoriteAdapter);

        // When hasRewards equals yes, ignoring case, the list gets 80dp of bottom padding with
        // clipping turned off. Items can then scroll into the padded area, so the last row can
        // rise above the bottom 80dp.
        if (NetworkManager.sharedManager().hasRewards.equalsIgnoreCase("yes")) {
            if (getContext() != null) {
                favoriteList.setClipToPadding(false);
                favoriteList.setPadding(0, 0, 0, Utils.getPixelsFromDP(80, getContext()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orderFavoriteAdapter != null) {
            // Redraws the rows from the shared array, which may have changed while the fragment
            // was paused. It then recomputes the empty state the same way onCreateView does.
            orderFavoriteAdapter.notifyDataSetChanged();
            if (UserManager.sharedManager().favorites.length() == 0){
                noItemsView.setVisibility(View.VISIBLE);
            }else {
                noItemsView.setVisibility(View.GONE);
            }
        }
    }
}
