// Stand-in for Firebase Cloud Messaging's message class (com.google.firebase:firebase-messaging,
// see /work/shared/BUILD.md): it carries the message's data map.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * A pushed message: its data as key-value pairs.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
