/*
 * Checks two Utils helpers under Robolectric: a save, read and delete round trip of a file in app
 * storage, and inserting into a JSONArray at an index.
 */
package com.valrelio.valrelio.helpers;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void localStorageKeepsReadsAndDeletesFiles() {
        Context context = RuntimeEnvironment.getApplication();
        // Arguments are the context, the content, then the file name that the read and delete use.
        Utils.saveToFileSystem(context, "demo-shop", "loggedinstore");
        assertEquals("demo-shop", Utils.readFromFileSystem(context, "loggedinstore"));

        assertTrue(Utils.deleteFileFromSystem(context, "loggedinstore"));
        // A second delete of the same name returns false rather than throwing.
        assertFalse(Utils.deleteFileFromSystem(context, "loggedinstore"));
        // Reading a missing file yields a plain Object, neither null nor a string, so a type check
        // tells a missing file apart.
        assertSame(Object.class, Utils.readFromFileSystem(context, "loggedinstore").getClass());
    }

    @Test
    public void addToPosInsertsInPlace() throws Exception {
        JSONArray items = new JSONArray("[\"a\",\"b\",\"c\"]");
        // Inserting at 1 shifts the later items right: the result is a, the object, b, c.
        Utils.addToPos(1, new JSONObject("{\"x\":1}"), items);
        assertEquals(4, items.length());
        assertEquals(1, items.getJSONObject(1).getInt("x"));
        assertEquals("b", items.getString(2));
        assertEquals("c", items.getString(3));
    }
}
