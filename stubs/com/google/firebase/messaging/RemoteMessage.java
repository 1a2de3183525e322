/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessagingService): one push,
 * read from the extras it arrives with. Extras named gcm.notification.title / body / image /
 * click_action are its notification block; the others, bar gcm.* and google.* ones, are its data.
 */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        Bundle from = extras == null ? new Bundle() : extras;
        for (String key : from.keySet()) {
            // Firebase also leaves out from, message_type, collapse_key and values that are not
            // Strings; this stub keeps them.
            if (!key.startsWith("gcm.") && !key.startsWith("google.")) data.put(key, String.valueOf(from.get(key)));
            if (key.startsWith(NOTIFICATION) && notification == null) notification = new Notification(from);
        }
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;
        private final String clickAction;

        Notification(Bundle extras) {
            title = extras.getString(NOTIFICATION + "title");
            body = extras.getString(NOTIFICATION + "body");
            String image = extras.getString(NOTIFICATION + "image");
            imageUrl = image == null ? null : Uri.parse(image);
            clickAction = extras.getString(NOTIFICATION + "click_action");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
