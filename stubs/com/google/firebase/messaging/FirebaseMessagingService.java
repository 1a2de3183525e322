/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging), which no
 * registry here serves: a plain Service whose two callbacks the app overrides. Nothing here talks
 * to Firebase. A push arrives the way Android hands it to the service: a start with the action
 * com.google.firebase.MESSAGING_EVENT whose extras are the message; the service builds a
 * RemoteMessage from them and calls onMessageReceived on its own worker thread, one message at a
 * time, then stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** A push arrived. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** The device got a new push token. */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Handler main = new Handler(Looper.getMainLooper());
        // Any other start, including a new-token one, only stops here, so onNewToken is never
        // called; Firebase calls it when a new token arrives.
        if (intent == null || !"com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        RemoteMessage message = new RemoteMessage(intent.getExtras());
        worker.execute(() -> {
            try {
                onMessageReceived(message);
            } finally {
                main.post(() -> stopSelf(startId));
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
