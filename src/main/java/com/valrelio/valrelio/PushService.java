package com.valrelio.valrelio;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valrelio.valrelio.activities.CollectionProducts;
import com.valrelio.valrelio.activities.ProductDetailsActivity;
import com.valrelio.valrelio.managers.UserManager;

import java.util.Map;
import java.util.Random;

/**
 * The store's push messages. One whose data carries "id" and "type" is posted as a notification
 * titled from the message, under a new UserManager.currentPushID. A tap opens its product ("P")
 * or collection ("C"), or else the launcher with the message's data as extras; the product's
 * "Add to cart" and the collection's "View collection" actions open the same screen, which then
 * cancels the notification itself.
 */
public class PushService extends FirebaseMessagingService {
    private static final String CHANNEL = "store";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String type = data.get("type");
        if (data.get("id") == null || type == null)
            return;
        UserManager user = UserManager.sharedManager();
        user.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        user.currentPushID = new Random().nextInt(Integer.MAX_VALUE / 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            user.notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "Store", NotificationManager.IMPORTANCE_DEFAULT));

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.biglogo)
                .setContentTitle(data.get("title"))
                .setAutoCancel(true);
        if (type.equalsIgnoreCase("P")) {
            notification.setContentIntent(open(ProductDetailsActivity.class, data, "viewproduct", "true", 0));
            notification.addAction(0, "Add to cart", open(ProductDetailsActivity.class, data, "addtocart", "true", 1));
        } else if (type.equalsIgnoreCase("C")) {
            notification.setContentIntent(open(CollectionProducts.class, data, "viewedcollection", "false", 0));
            notification.addAction(0, "View collection", open(CollectionProducts.class, data, "viewedcollection", "true", 1));
        } else {
            Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
            for (Map.Entry<String, String> entry : data.entrySet())
                launcher.putExtra(entry.getKey(), entry.getValue());
            notification.setContentIntent(pending(launcher, 0));
        }
        user.notificationManager.notify(user.currentPushID, notification.build());
    }

    /** The screen with the push's id and title and the flag. */
    private PendingIntent open(Class<?> screen, Map<String, String> data, String flag, String value, int choice) {
        return pending(new Intent(this, screen).putExtra("id", data.get("id")).putExtra("title", data.get("title")).putExtra(flag, value), choice);
    }

    /** Each push and each of its choices (0 the tap, 1 the action) has its own request. */
    private PendingIntent pending(Intent intent, int choice) {
        return PendingIntent.getActivity(this, UserManager.sharedManager().currentPushID * 2 + choice, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
