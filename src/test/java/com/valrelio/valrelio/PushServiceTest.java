package com.valrelio.valrelio;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.managers.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushServiceTest extends StandInTest {

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification that a push message with this data posts while the demo store is open. */
    private Notification receive(String... data) throws Exception {
        launch();
        Bundle message = new Bundle();
        // data is read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.putString(data[i], data[i + 1]);
        }
        Robolectric.setupService(PushService.class).onMessageReceived(new RemoteMessage(message));
        return shadowOf(notifications()).getNotification(UserManager.sharedManager().currentPushID);
    }

    @Test
    public void aProductPushsAddToCartAddsTheProductAndCancelsTheNotification() throws Exception {
        Notification push = receive("id", "101", "type", "P", "title", "Canvas Tote Bag");
        assertEquals("Canvas Tote Bag", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Add to cart", push.actions[0].title.toString());

        // The "Add to cart" action is followed by building ProductDetailsActivity from the intent
        // its PendingIntent wraps.
        Robolectric.buildActivity(ProductDetailsActivity.class, shadowOf(push.actions[0].actionIntent).getSavedIntent()).setup();
        waitFor(() -> UserManager.sharedManager().cartItems.length() == 1);
        assertEquals("101", UserManager.sharedManager().cartItems.getJSONObject(0).getString("id"));
        // Adding the product from the push must also cancel the notification under the same id.
        assertNull(shadowOf(notifications()).getNotification(UserManager.sharedManager().currentPushID));
    }

    @Test
    public void aCollectionPushsTapOpensTheCollectionAndSendsThePushAlertStat() throws Exception {
        Notification push = receive("id", "502", "type", "C", "title", "Bags");
        assertEquals("View collection", push.actions[0].title.toString());

        CollectionProducts collection = Robolectric.buildActivity(CollectionProducts.class, shadowOf(push.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Bags", ((TextView) collection.findViewById(R.id.headerTitle)).getText().toString());
        // The stats call reaches the server asynchronously, so its recorded body is polled for the
        // event name.
        waitFor(() -> standIn.data.get("stats").toString().contains("\"event\":\"MA_Push_Alert\""));
        // Unlike the product's action, opening the collection leaves the notification posted.
        assertEquals(1, shadowOf(notifications()).size());
    }
}
