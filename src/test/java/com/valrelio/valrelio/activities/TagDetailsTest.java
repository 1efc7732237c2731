/*
 * Follows a blog push through to an article. launch starts ParentActivty with id "leather" and
 * type "B", which must start TagDetails. The test then checks that the tag shows as the title and
 * that two articles are listed. A search for "CANVAS" narrows the list to the one article whose
 * title holds "canvas" in another case. Tapping that article opens WebActivity with its title and
 * its HTML body.
 */
package com.valrelio.valrelio.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valrelio.valrelio.R;
import com.valrelio.valrelio.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class TagDetailsTest extends StandInTest {

    /**
     * getChildAt counts the list's current child views, not adapter positions, so the row index is
     * valid only for rows on screen.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.articleTitle)).getText().toString();
    }

    @Test
    public void aBlogPushOpensTheTagsArticlesWhichAreSearchedAndOpened() throws Exception {
        // The push extras are given as key and value pairs: the tag id "leather" and the type "B".
        ParentActivty parent = launch("id", "leather", "type", "B");
        Intent opened = shadowOf(parent).getNextStartedActivity();
        assertEquals(TagDetails.class.getName(), opened.getComponent().getClassName());
        TagDetails blog = Robolectric.buildActivity(TagDetails.class, opened).setup().get();
        // The header title shows the tag id exactly as given in the push.
        assertEquals("leather", blog.mHeaderTitle.getText().toString());
        RecyclerView list = blog.findViewById(R.id.blogList);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("How to care for leather", title(list, 0));
        assertEquals("Leather or canvas?", title(list, 1));

        tap(blog.findViewById(R.id.settingsBtn));
        EditText search = blog.findViewById(R.id.search);
        // The upper-case query still matches "Leather or canvas?", so the search ignores case.
        search.setText("CANVAS");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Leather or canvas?", title(list, 0));

        tap(list.getChildAt(0));
        WebActivity article = Robolectric.buildActivity(WebActivity.class, shadowOf(blog).getNextStartedActivity()).setup().get();
        assertEquals("Leather or canvas?", ((TextView) article.findViewById(R.id.headerTitle)).getText().toString());
        // The article body is loaded as data with a base URL; the last such load must be exactly
        // the article's HTML.
        assertEquals("<p>It depends on the weather.</p>", shadowOf(article.<android.webkit.WebView>findViewById(R.id.articleWeb)).getLastLoadDataWithBaseURL().data);
    }
}
