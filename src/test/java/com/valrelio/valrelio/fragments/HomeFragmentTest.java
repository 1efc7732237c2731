/*
 * Exercises the home list of ParentActivty's home fragment against the demo shop's home sections
 * in standIn.data. Tests may edit that JSON before openHome launches the activity, then take
 * holders from the RecyclerView with section. The helpers texts, pictures and gridPicturesCached
 * read back what a holder shows, and assertOpened checks the activity a tap started. Calling
 * bindViewHolder by hand mimics the list reusing a row for another section.
 */
package com.valrelio.valrelio.fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.activities.ParentActivty;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.cellHolders.BannerHolder;
import com.valrelio.valrelio.cellHolders.FourGridHolder;
import com.valrelio.valrelio.cellHolders.HorizonalHolder;
import com.valrelio.valrelio.cellHolders.QuadHolder;
import com.valrelio.valrelio.cellHolders.RotatingBanner.RotatingHolder;
import com.valrelio.valrelio.cellHolders.SearchHolder;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends StandInTest {
    private ParentActivty parent;
    private RecyclerView home;

    /**
     * Returns once the home list has an adapter, which section relies on.
     */
    private void openHome() throws Exception {
        parent = launch();
        home = parent.mHomeFragment.homeList;
        waitFor(() -> home.getAdapter() != null);
    }

    /** The holder of the section, scrolled into view. */
    private RecyclerView.ViewHolder section(int position) {
        // Scrolling and idling the main looper come first: findViewHolderForAdapterPosition
        // returns null for a position that has not been laid out.
        home.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewHolderForAdapterPosition(position);
    }

    /** The texts and hints of the view and of every view in it. */
    private static List<String> texts(View view, List<String> texts) {
        // Hints are collected too, so an empty search field still matches by its hint; a null hint
        // becomes the text null through String.valueOf.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            texts.add(String.valueOf(((TextView) view).getHint()));
        }
        // The condition fails at once for a view that is not a ViewGroup, which ends the recursion
        // at leaves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    /** Adds a copy of the demo's home section at the position, with the property set, at the end. */
    private void addSectionLike(int position, String property, String value) {
        JsonArray sections = standIn.data.getAsJsonObject("stores").getAsJsonObject("demo-shop.example").getAsJsonArray("home");
        // deepCopy leaves the original section untouched; with the demo's eight sections, the
        // appended copy lands at adapter position 8.
        JsonObject section = sections.get(position).getAsJsonObject().deepCopy();
        section.addProperty(property, value);
        sections.add(section);
    }

    /** The colour in the middle of each picture of the four-grid row. */
    private static List<Integer> pictures(RecyclerView.ViewHolder grid) {
        List<Integer> colours = new ArrayList<>();
        for (int id : new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4}) {
            // The cast needs each image to hold a decoded BitmapDrawable, so this is called only
            // after the pictures have loaded.
            colours.add(((BitmapDrawable) ((ImageView) grid.itemView.findViewById(id)).getDrawable()).getBitmap().getPixel(20, 20));
        }
        return colours;
    }

    /** How many four-grid pictures the app has cached. */
    private static int gridPicturesCached() {
        int count = 0;
        for (Iterator<String> keys = UserManager.sharedManager().cachedImages.keys(); keys.hasNext(); ) {
            // Only keys starting with 4_ count; the tests wait for 4 after the first grid loads
            // and 6 once the second grid adds its two pictures not shared with it.
            count += keys.next().startsWith("4_") ? 1 : 0;
        }
        return count;
    }

    private void assertOpened(Class<?> screen, String id) {
        // getNextStartedActivity removes the intent it returns, so each call checks the launch
        // made since the previous check.
        Intent opened = shadowOf(parent).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("id"));
    }

    @Test
    public void theHomePageShowsEachSectionAndATileOpensItsProduct() throws Exception {
        openHome();
        // The demo shop defines eight home sections, matched one to one against holders and texts
        // below.
        assertEquals(8, home.getAdapter().getItemCount());
        Class<?>[] holders = {SearchHolder.class, FourGridHolder.class, QuadHolder.class, HorizonalHolder.class,
                HorizonalHolder.class, HorizonalHolder.class, BannerHolder.class, RotatingHolder.class};
        // Each entry is split on the pipe, and every part must appear among the holder's texts or
        // hints; a failure message lists what was shown.
        String[] texts = {"Search products", "Bags & Wallets", "New Arrivals|Fresh this season|Canvas Sneakers|$59.00",
                "Hats & Scarves|Wool Beanie|$18.00", "Carry it|Canvas Tote Bag", "Looks", "Free shipping over $50",
                "This week|Winter sale|Up to 30% off"};
        for (int i = 0; i < holders.length; i++) {
            RecyclerView.ViewHolder holder = section(i);
            assertEquals(holders[i], holder.getClass());
            List<String> shown = texts(holder.itemView, new ArrayList<>());
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts[i].split("\\|"))));
        }

        RecyclerView strip = section(3).itemView.findViewById(R.id.horizontalList);
        // Child 1 of the strip in section 3 is its second tile, which must open product 106.
        tap(strip.getChildAt(1));
        assertOpened(ProductDetailsActivity.class, "106");
    }

    @Test
    public void sectionTapsOpenTheirCollectionOrProduct() throws Exception {
        openHome();
        tap(section(1).itemView.findViewById(R.id.bottomHeader));
        assertOpened(CollectionProducts.class, "501");
        tap(section(1).itemView.findViewById(R.id.image3));
        assertOpened(ProductDetailsActivity.class, "108");
        tap(section(2).itemView.findViewById(R.id.title));
        assertOpened(CollectionProducts.class, "503");
        // The banner section opens its collection from a tap on the whole row.
        tap(section(6).itemView);
        assertOpened(CollectionProducts.class, "501");
        RecyclerView banners = section(7).itemView.findViewById(R.id.rotatingBannerRecycler);
        tap(banners.getChildAt(0));
        assertOpened(CollectionProducts.class, "502");
    }

    @Test
    public void theSearchBarRunsItsQueryOnTheSearchPage() throws Exception {
        openHome();
        SearchFragment search = parent.mSearchFragment;
        // The search page must already show its collections before the home bar hands it a query.
        waitFor(() -> search.searchAdapter != null && search.searchAdapter.isCollection);
        SearchHolder bar = (SearchHolder) section(0);
        // An empty query is refused with an alert instead of switching pages.
        bar.mSearchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Empty search not allowed", alertText());

        bar.mSearchBar.setText("belt");
        bar.mSearchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query moves the pager to page 1 and clears the home bar, and the search page then
        // drops its collection mode.
        assertEquals(1, ((ViewPager) parent.findViewById(R.id.tabScroller)).getCurrentItem());
        assertEquals("", bar.mSearchBar.getText().toString());
        waitFor(() -> !search.searchAdapter.isCollection);
        assertEquals(1, search.searchAdapter.mSearchResults.length());
        assertEquals("Leather Belt", search.searchAdapter.mSearchResults.getJSONObject(0).getString("title"));
    }

    @Test
    public void twoQuadRowsGiveAHorizontalQuadItsSetHeight() throws Exception {
        JsonObject stores = standIn.data.getAsJsonObject("stores");
        // Both settings are edited before launch, so the first bind already sees them.
        stores.getAsJsonObject("demo-shop.example").getAsJsonArray("home").get(2).getAsJsonObject().addProperty("isHorizontal", "true");
        standIn.data.getAsJsonObject("defaults").getAsJsonObject("settings").addProperty("quadCellRow", "2");
        openHome();
        View quad = section(2).itemView.findViewById(R.id.quadHolder);
        // The expected height is 260 dp converted to pixels with a tolerance of one; at density 2
        // that is 520.
        assertEquals(260 * parent.getResources().getDisplayMetrics().density, quad.getLayoutParams().height, 1);
    }

    @Test
    public void aRotatingBannerSectionWithoutBannersStillShowsItsTitle() throws Exception {
        // An empty availableBanners array leaves the rotating banner with nothing to show, yet its
        // title must still be set.
        standIn.data.getAsJsonObject("stores").getAsJsonObject("demo-shop.example").getAsJsonArray("home").get(7).getAsJsonObject().add("availableBanners", new JsonArray());
        openHome();
        assertEquals("This week", ((TextView) section(7).itemView.findViewById(R.id.rotatingBannerBitTitle)).getText().toString());
    }

    @Test
    public void aQuadRowReusedAfterAHiddenTitleShowsItsTitle() throws Exception {
        addSectionLike(2, "quadCollectionDDTitleStyle", "Hide");
        openHome();
        RecyclerView.ViewHolder quad = section(2);
        // The list reuses the row for the section that hides its title, then for this one again.
        home.getAdapter().bindViewHolder(quad, 8);
        // Position 8 is the copy whose title style is Hide.
        assertEquals(View.GONE, quad.itemView.findViewById(R.id.title).getVisibility());
        home.getAdapter().bindViewHolder(quad, 2);
        // Binding the original again must restore both title and subtitle, so a bind has to set
        // visibility back as well as hide.
        assertEquals(View.VISIBLE, quad.itemView.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, quad.itemView.findViewById(R.id.subTitle).getVisibility());
    }

    /**
     * Native graphics mode gives decoded bitmaps whose pixels can tell the pictures apart.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReusedFourGridRowShowsItsOwnPicturesAgain() throws Exception {
        // The copy at position 8 shows collection 503, so some of its pictures differ from those
        // of position 1.
        addSectionLike(1, "collection", "503");
        openHome();
        RecyclerView.ViewHolder grid = section(1);
        waitFor(() -> gridPicturesCached() == 4);
        List<Integer> own = pictures(grid);

        // Reused for the other grid and back at once, while two of its pictures still load.
        home.getAdapter().bindViewHolder(grid, 8);
        home.getAdapter().bindViewHolder(grid, 1);
        // A one-second wait gives late picture loads started for position 8 time to finish; none
        // of them may land in the row now bound to position 1.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(own, pictures(grid));

        // Reused for the other grid until its pictures show, then back from the cache.
        home.getAdapter().bindViewHolder(grid, 8);
        waitFor(() -> gridPicturesCached() == 6);
        home.getAdapter().bindViewHolder(grid, 1);
        // Binding back now draws from the cache and must still give position 1's own colours.
        assertEquals(own, pictures(grid));
    }
}
