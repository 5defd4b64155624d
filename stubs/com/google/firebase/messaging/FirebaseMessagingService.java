// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), which
// needs Google's servers (see /work/shared/BUILD.md): a plain Service whose callbacks the app
// overrides; a test or a local sender calls them directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Receives push messages and token changes; subclasses handle them.
 */
public class FirebaseMessagingService extends Service {

    /** Called when the installation gets a new token. */
    public void onNewToken(String token) {
        Log.i("FirebaseMessaging", "new token " + token);
    }

    /** Called for each message pushed to the app. */
    public void onMessageReceived(RemoteMessage message) {
        Log.i("FirebaseMessaging", "message " + message.getData());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
