/*
 * Stand-in for Firebase's InstanceIdResult (com.google.firebase.iid), served here only at
 * AndroidX versions. Only the member the app calls: the install's push token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
