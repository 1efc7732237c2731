/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase), served here only at AndroidX
 * versions. Only the member the app calls: keeps the application context for the other
 * Firebase stand-ins.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context appContext;

    public static void initializeApp(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The application context given to initializeApp; throws if it has not run. */
    public static Context getContext() {
        if (appContext == null) {
            throw new IllegalStateException("FirebaseApp.initializeApp has not run");
        }
        return appContext;
    }
}
