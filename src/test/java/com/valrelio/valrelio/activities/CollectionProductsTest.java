/*
 * Opens the CollectionProducts screen for collections of the demo store and checks the order the
 * products arrive in, how the sort menu reloads them, and how a list theme turns the grid into
 * rows. open() launches the main screen first, then starts the collection with its id and title
 * extras. It then waits until mCurrentData holds products. ids() reduces that JSON array to its
 * product_id strings, so a whole order can be compared as one string.
 */
package com.valrelio.valrelio.activities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class CollectionProductsTest extends StandInTest {

    /** Opens the collection of the demo store, as a tap on the main screen does. */
    private CollectionProducts open(String id) throws Exception {
        // The main screen is launched before the collection is built, as in the app, so the shared
        // managers hold the store settings when it loads.
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionProducts.class).putExtra("id", id).putExtra("title", "Collection");
        CollectionProducts screen = Robolectric.buildActivity(CollectionProducts.class, intent).setup().get();
        // Products load asynchronously; an empty mCurrentData means the first load has not
        // finished.
        waitFor(() -> screen.mCurrentData.length() > 0);
        return screen;
    }

    private static List<String> ids(JSONArray products) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            ids.add(products.getJSONObject(i).getString("product_id"));
        }
        return ids;
    }

    @Test
    public void theSortMenuReloadsTheCollectionInTheChosenOrderAndCancelKeepsIt() throws Exception {
        CollectionProducts screen = open("503");
        assertEquals("[105, 107, 103, 101, 104]", ids(screen.mCurrentData).toString());
        // The default collection theme gives a grid of two columns.
        assertEquals(2, ((GridLayoutManager) screen.mCollectionProductsList.getLayoutManager()).getSpanCount());
        tap(screen.settingsBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        waitFor(() -> screen.loadingView.getVisibility() == View.GONE);
        assertEquals("[107, 103, 101, 105, 104]", ids(screen.mCurrentData).toString());

        tap(screen.settingsBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        assertEquals(View.GONE, screen.loadingView.getVisibility());
        assertEquals("[107, 103, 101, 105, 104]", ids(screen.mCurrentData).toString());
    }

    @Test
    public void aListThemeShowsRowsAndARowOpensItsProduct() throws Exception {
        // collectionPageType "List" in the collection theme switches the layout to one span and to
        // row cells that hold an actionImage.
        standIn.data.getAsJsonObject("defaults").getAsJsonObject("collectionTheme").addProperty("collectionPageType", "List");
        CollectionProducts screen = open("502");
        RecyclerView list = screen.mCollectionProductsList;
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Collection 502 has three products; the wait holds until all three rows are attached.
        waitFor(() -> list.getChildCount() == 3);
        assertNotNull(list.getChildAt(0).findViewById(R.id.actionImage));

        // The third row opens ProductDetailsActivity for product 107, passing its id and title as
        // extras.
        tap(list.getChildAt(2));
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("107", product.getStringExtra("id"));
        assertEquals("Cotton Scarf", product.getStringExtra("title"));
    }
}
