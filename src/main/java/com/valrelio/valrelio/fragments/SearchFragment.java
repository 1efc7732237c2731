/*
 * Shows a search screen whose list starts with the store's collections and switches to paged
 * product results. Creating the view binds widgets, sets the font, wires the scroll and tap
 * listeners and requests the search design. Applying that design sets up the list with an empty
 * adapter and then fetches collections, which replace the adapter only once the design is stored.
 * A search either replaces the adapter's results or appends a further page keyed by the last
 * result's id, and the scroll listener asks for that page when the list can scroll no further. The
 * adapter's isCollection flag decides both whether paging runs and which screen a tap opens.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.activities.ItemClickSupport;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.adapters.SearchAdapter;
import com.valrelio.valrelio.cellHolders.SearchHolder;
import com.valrelio.valrelio.helpers.Utils;
import com.valrelio.valrelio.managers.NetworkManager;
import com.valrelio.valrelio.managers.UserManager;

import me.anwarshahriar.calligrapher.Calligrapher;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    @BindView(R.id.searchBackground) RelativeLayout searchBackground;
    @BindView(R.id.searchList) public RecyclerView searchList;
    @BindView(R.id.initialLoader) RelativeLayout initialLoader;
    @BindView(R.id.loadingText) TextView loadingText;

    /**
     * Design JSON from the server, kept so loadCollections can build a new adapter with the same
     * styling; it is null until the design request succeeds, and loadCollections shows nothing
     * while it is null.
     */
    JSONObject settingsDesignServer;
    LinearLayoutManager linearLayoutManager;
    public SearchAdapter searchAdapter;
    /**
     * Set when the scroll listener starts a page request and cleared when a search reply is
     * handled, so a second bottom-of-list event cannot send a duplicate request in between.
     */
    public Boolean reachedBottom = false;
    /**
     * Follows the server's hasAnyResults flag from the latest search reply; once false, reaching
     * the bottom no longer asks for more pages.
     */
    public Boolean moreRecordsToLoad = true;
    /**
     * Empty until the first search; the scroll listener reuses it so each later page matches the
     * query that produced the first one.
     */
    public String currentSearchQuery = "";

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        return fragment;
    }

    public SearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Sends one search request and handles the reply on the UI thread. With loadMore false the
     * reply replaces the adapter's results; with loadMore true it is appended after them, and
     * lastId tells the server where the next page starts. Both branches show the shared loader
     * until the reply arrives and set moreRecordsToLoad from it.
     */
    public void searchForProductWithQuery(final String query, String lastId, Boolean loadMore) {

        // Kept for the next page, which searches for the same query.
        currentSearchQuery = query;
        initialLoader.setVisibility(View.VISIBLE);
        if (loadMore) {
            NetworkManager.sharedManager().searchProducts(getContext(), query, lastId, new NetworkManager.APICallbackSearch() {
                @Override
                public void onResponse(final String result, final JSONArray callBackData, final Boolean hasAnyResults) {
                    // The fragment may have been detached while the request ran; without an
                    // activity there is no UI thread to post to, so the reply is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            initialLoader.setVisibility(View.GONE);
                            moreRecordsToLoad = hasAnyResults;
                            // A reply of "Failed", in any letter case, leaves the list unchanged
                            // and only shows an alert.
                            if (result.equalsIgnoreCase("Failed")) {
                                Utils.showSweetAlertError("Oops!", "There are no results for " + query, getContext());
                            }

                            else {
                                // Appends in place to the adapter's existing array; a malformed
                                // element is skipped and the rest are still added. Example: with
                                // 20 results shown and 10 returned, the list holds 30 afterwards.
                                for (int x = 0; x < callBackData.length(); x++) {
                                    try {
                                        JSONObject aResult = callBackData.getJSONObject(x);
                                        searchAdapter.mSearchResults.put(aResult);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Marks the list as products, so taps open product details and the
                                // scroll listener keeps paging.
                                searchAdapter.isCollection = false;
                                searchAdapter.notifyDataSetChanged();
                            }
                            // Reset after success and failure alike, so the next bottom-of-list
                            // scroll may request again.
                            reachedBottom = false;
                        }
                    });
                }
            });
        }

        else {
            NetworkManager.sharedManager().searchProducts(getContext(), query, lastId, new NetworkManager.APICallbackSearch() {
                @Override
                public void onResponse(final String result, final JSONArray callBackData, final Boolean hasAnyResults) {

                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            initialLoader.setVisibility(View.GONE);
                            moreRecordsToLoad = hasAnyResults;
                            if (result.equalsIgnoreCase("Failed")) {
                                Utils.showSweetAlertError("Oops!", "Error loading results", getContext());
                            }

                            else {

                                // An empty first page keeps whatever list was shown and returns
                                // before reachedBottom is reset.
                                if (callBackData.length() == 0) {
                                    Utils.showSweetAlertError("Oops!", "No results", getContext());
                                    return;
                                }
                                // Replaces the whole array, dropping the collections or any
                                // earlier results.
                                searchAdapter.mSearchResults = callBackData;
                                searchAdapter.isCollection = false;
                                searchAdapter.notifyDataSetChanged();
                            }
                            reachedBottom = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches the search design; only a "Success" reply is applied, and a design missing an
     * expected key is logged and skipped.
     */
    public void loadSearchSettings() {
        NetworkManager.sharedManager().getSearchDesign(getContext(), new NetworkManager.AccountAPICallback() {
            @Override
            public void onResponse(String result, JSONObject callBackData) {
                if (result.equalsIgnoreCase("Success")) {
                    try {
                         applyDesignSettings(callBackData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Stores the design, colours the background, configures the list and attaches an empty
     * adapter, then starts loading collections. searchAdapter exists only from this point on, and
     * the collections reply is ignored unless settingsDesignServer is already set.
     */
    private void applyDesignSettings(JSONObject callBackData) throws JSONException {

        //save it for later use
        settingsDesignServer = callBackData;

        String viewBackground = callBackData.getString("search_viewBackground");
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // stops the rest of this setup.
        searchBackground.setBackgroundColor(Color.parseColor(viewBackground));
        // Declares that the list's own size does not depend on its contents, so RecyclerView can
        // skip re-measuring itself when items change; up to 20 off-screen row views are kept for
        // reuse.
        searchList.setHasFixedSize(true);
        searchList.setItemViewCacheSize(20);
        searchList.setDrawingCacheEnabled(true);
        searchList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        linearLayoutManager = new LinearLayoutManager(getContext());

        searchList.setLayoutManager(linearLayoutManager);
        OverScrollDecoratorHelper.setUpOverScroll(searchList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Starts with an empty result array so the list has an adapter while collections load.
        searchAdapter = new SearchAdapter(new JSONArray(), callBackData, getContext());
        searchList.setAdapter(searchAdapter);

        // When the shared manager reports rewards, 80dp of bottom padding keeps the last rows
        // above a band at the bottom, and turning off clipToPadding lets rows scroll through that
        // padding instead of being cut off. Example: at density 2.0 the padding is 160px.
        if (NetworkManager.sharedManager().hasRewards.equalsIgnoreCase("yes")) {
            if (getContext() != null) {
                searchList.setClipToPadding(false);
                searchList.setPadding(0, 0, 0, Utils.getPixelsFromDP(80, getContext()));
            }
        }

        loadCollections();
    }

    /**
     * Returns the "id" of the last result as the paging cursor. With three results it reads index
     * 2; with none the index is -1 and getJSONObject throws JSONException, which the scroll
     * listener's length check avoids.
     */
    public String getLastID() throws JSONException {
        JSONObject lastObject =searchAdapter.mSearchResults.getJSONObject(searchAdapter.mSearchResults.length() - 1);
        return lastObject.getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);

        Calligrapher calligrapher = new Calligrapher(getContext());
        calligrapher.setFont(view, UserManager.sharedManager().fontPath);

        // The design reply builds the adapter later; until it arrives searchAdapter is null.
        loadSearchSettings();
        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (getContext() != null) {
                    // When the user starts dragging, the keyboard is hidden and the first
                    // search-bar row found among the visible children loses focus; the loop stops
                    // at that first match.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        if (getActivity() != null) {
                            Utils.hideKeyboard(getActivity());
                            int lastIndex = recyclerView.getChildCount();
                            for (int x = 0; x < lastIndex; x++) {
                                View childView = recyclerView.getChildAt(x);
                                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                                if (viewHolder instanceof SearchHolder) {
                                    ((SearchHolder) viewHolder).mSearchBar.clearFocus();
                                    break;
                                }
                            }
                        }
                    }
                }

                // Paging starts only when the list cannot scroll further down, holds at least one
                // result, the server reported more results and no page request is pending.
                // Example: 20 products shown and the user reaches the end, so a request keyed by
                // the 20th product's id is sent.
                if (recyclerView.canScrollVertically(1) != true && searchAdapter.mSearchResults.length() != 0 && (moreRecordsToLoad) && reachedBottom != true ) {
                    reachedBottom = true;
                    try {

                        // Collections are not paged; only a product result list asks for a further
                        // page.
                        if (searchAdapter != null && !searchAdapter.isCollection) {
                            searchForProductWithQuery(currentSearchQuery, getLastID(), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the last result has no readable id, paging stops for good rather than
                        // failing again on every scroll.
                        moreRecordsToLoad = false;
                    }
                }
            }
        });

        ItemClickSupport
                .addTo(searchList)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        if (searchAdapter == null) {
                            return;
                        }

                        // The flag set by whichever code filled the adapter decides which screen
                        // opens: collections go to the collection product list, anything else to
                        // product details.
                        if (searchAdapter.isCollection) {
                            try {
                                Intent i = new Intent(getContext(), CollectionProducts.class);
                                // Rows are offset by one from the results, so tapped position 1
                                // reads result 0.
                                JSONObject collectionData = searchAdapter.mSearchResults.getJSONObject(position - 1);
                                String collectionID = collectionData.getString("id");
                                String collectionTitle = collectionData.getString("title");
                                i.putExtra("id", collectionID);
                                i.putExtra("title", collectionTitle);
                                i.putExtra("headerBGColor", UserManager.sharedManager().headerBackgroundColor);
                                i.putExtra("headerTitleColor", UserManager.sharedManager().headerTitleColor);
                                getContext().startActivity(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else {
                            Intent product = new Intent(getContext(), ProductDetailsActivity.class);
                            try {
                                JSONObject searchProduct = searchAdapter.mSearchResults.getJSONObject(position - 1);
                                // Product rows carry their id under "product_id", unlike
                                // collections, which use "id"; a missing key is logged and nothing
                                // opens.
                                String productID = searchProduct.getString("product_id");
                                String productTitle = searchProduct.getString("title");
                                product.putExtra("id", productID);
                                product.putExtra("title", productTitle);
                                product.putExtra("headerBGColor", UserManager.sharedManager().headerBackgroundColor);
                                product.putExtra("headerTitleColor", UserManager.sharedManager().headerTitleColor);
                                getContext().startActivity(product);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        return view;
    }

    /**
     * Shows the loader with "Loading..." while collections load, then sets the text to
     * "Searching..." for later searches. A new adapter flagged as a collection list replaces the
     * empty one only when the reply is "Success", the design is stored and at least one collection
     * came back; otherwise the empty list stays.
     */
    public void loadCollections() {

        loadingText.setText("Loading...");
        initialLoader.setVisibility(View.VISIBLE);
        NetworkManager.sharedManager().getCollections(getContext(), new NetworkManager.APICallback() {
            @Override
            public void onResponse(final String result, final JSONArray callBackData) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initialLoader.setVisibility(View.GONE);
                        loadingText.setText("Searching...");

                        if (result.equalsIgnoreCase("Success") && settingsDesignServer != null) {

                            if (callBackData.length() > 0) {
                                searchAdapter = new SearchAdapter(callBackData, settingsDesignServer, getContext());
                                searchAdapter.isCollection = true;
                                searchList.setAdapter(searchAdapter);
                            }
                        }
                    }
                });
            }
        });
    }
}
