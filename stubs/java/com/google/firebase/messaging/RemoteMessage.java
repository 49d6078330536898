/*
 * Stand-in for Firebase Cloud Messaging's message (com.google.firebase:firebase-messaging), which
 * no registry reached here serves in a version on the support library. It reads the extras of a
 * delivered message as the library does: "gcm.notification.*" keys make the notification, the
 * keys that are not the sender's own ("gcm.*", "google.*", "from", ...) make the data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String N = "gcm.notification.";
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(N)) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString(N + "title");
        }

        public String getBody() {
            return bundle.getString(N + "body");
        }

        public String getClickAction() {
            return bundle.getString(N + "click_action");
        }
    }
}
