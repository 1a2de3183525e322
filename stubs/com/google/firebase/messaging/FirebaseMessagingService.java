/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging), which no
 * registry here serves: a plain Service whose two callbacks the app overrides. Nothing here talks
 * to Firebase; whoever holds a RemoteMessage (a test) hands it to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /** A push arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The device got a new push token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
