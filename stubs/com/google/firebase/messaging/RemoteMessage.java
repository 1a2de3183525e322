/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (see FirebaseMessagingService): the data
 * map and the notification block (title, body, image, click action) of one push.
 */
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data;
        this.notification = notification;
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

        public Notification(String title, String body, Uri imageUrl, String clickAction) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
            this.clickAction = clickAction;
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
