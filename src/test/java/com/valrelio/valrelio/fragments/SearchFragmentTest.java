/*
 * Tests the search tab of ParentActivty. openSearch taps the second tab action, waits for the
 * adapter to show collections and returns the search bar holder at position 0. searchFor submits a
 * query and waits for the adapter to leave collection mode; rows reads titles from the laid-out
 * rows after the bar, and titles reads those in the adapter's results. The tests cover paging
 * after a fling, row taps, clearing the query and a query with no matches.
 */
package com.valrelio.valrelio.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.cellHolders.SearchHolder;

import org.json.JSONArray;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SearchFragmentTest extends StandInTest {
    private ParentActivty parent;
    private SearchFragment search;

    private SearchHolder openSearch() throws Exception {
        parent = launch();
        tap(parent.findViewById(R.id.tabAction2));
        search = parent.mSearchFragment;
        waitFor(() -> search.searchAdapter != null && search.searchAdapter.isCollection);
        // Position 0 is the search bar row, so result and collection rows start at child 1.
        return (SearchHolder) search.searchList.findViewHolderForAdapterPosition(0);
    }

    private void searchFor(SearchHolder bar, String query) throws Exception {
        bar.mSearchBar.setText(query);
        bar.mSearchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !search.searchAdapter.isCollection);
    }

    /** The titles of the rows the list shows under its search bar. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = search.searchList;
        // Only attached children are read, so rows lists what is laid out, not every result.
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.productTitle)).getText().toString());
        }
        return rows;
    }

    private static List<String> titles(JSONArray products) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            titles.add(products.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    @Test
    public void collectionsComeFirstAndASearchPagesOnFromItsLastRow() throws Exception {
        SearchHolder bar = openSearch();
        assertEquals("[Bags & Wallets, Hats & Scarves, New Arrivals]", rows().toString());
        // While collections show, the search background is plain white.
        assertEquals(Color.WHITE, ((ColorDrawable) search.searchBackground.getBackground()).getColor());

        searchFor(bar, "e");
        assertEquals("[Canvas Tote Bag, Leather Wallet, Wool Beanie]", rows().toString());
        // Flinging down reaches the last row, which requests the next page; the wait ends once
        // results grow past the first three.
        search.searchList.fling(0, 8000);
        waitFor(() -> search.searchAdapter.mSearchResults.length() > 3);
        assertEquals("[Canvas Tote Bag, Leather Wallet, Wool Beanie, Denim Jacket, Canvas Sneakers, Leather Belt]",
                titles(search.searchAdapter.mSearchResults).toString());
        // After six results no further page is expected.
        assertFalse(search.moreRecordsToLoad);
    }

    @Test
    public void rowTapsOpenTheProductOrTheCollectionAndClearingBringsCollectionsBack() throws Exception {
        SearchHolder bar = openSearch();
        searchFor(bar, "belt");
        // Child 1 is the only result row for this query, product 108.
        tap(search.searchList.getChildAt(1));
        Intent product = shadowOf(parent).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("108", product.getStringExtra("id"));

        bar.mSearchBar.setText("");
        // Clearing the text, with no search action, brings collections back once the looper runs.
        shadowOf(parent.getMainLooper()).idle();
        assertEquals("[Bags & Wallets, Hats & Scarves, New Arrivals]", rows().toString());
        // Child 2 is the second collection row, whose id and title go into the intent.
        tap(search.searchList.getChildAt(2));
        Intent collection = shadowOf(parent).getNextStartedActivity();
        assertEquals(CollectionProducts.class.getName(), collection.getComponent().getClassName());
        assertEquals("502", collection.getStringExtra("id"));
        assertEquals("Hats & Scarves", collection.getStringExtra("title"));
    }

    @Test
    public void aSearchWithoutMatchesKeepsTheListAndSaysSo() throws Exception {
        SearchHolder bar = openSearch();
        bar.mSearchBar.setText("umbrella");
        bar.mSearchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The alert comes from the query's reply, so the test waits for it instead of reading it
        // at once.
        waitFor(() -> alertText() != null);
        assertEquals("No results", alertText());
        // A failed search leaves the collection rows in place.
        assertEquals("[Bags & Wallets, Hats & Scarves, New Arrivals]", rows().toString());
    }
}
