/*
 * Feeds JSON payloads to MyFcmListenerService by calling its onMessageReceived directly, then
 * checks the posted notifications, the draws table and a running activity. Each payload travels
 * under the single data key "jsonMessage", and the main looper is idled after every push so that
 * work posted to the main thread has run before the assertions. The token tests first pass the
 * start screen's privacy-policy choice, then call onNewToken with draws.server.url pointing at a
 * local DrawsServer on a free port.
 */
package com.jallevo.eujackpot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;

import com.google.firebase.messaging.RemoteMessage;
import com.jallevo.educatednumbers.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import stubs.server.DrawsServer;

/** Push: MyFcmListenerService's draw and text messages, its token, the in-app broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * JUnit creates a new test instance per method, so each test gets a fresh service.
     */
    private final MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
    /**
     * Robolectric's shadow of this manager records every notification posted, keyed by id.
     */
    private final NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

    private void push(String json) {
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("jsonMessage", json)));
        // Runs the work the service posted to the main looper, such as the in-app broadcast,
        // before the caller asserts anything.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aDrawIsStoredNotifiedAndShownInTheRunningApp() throws Exception {
        // A running activity is needed so that the broadcast has a receiver.
        MainActivityFragment activity = DrawUpdateTest.launch();
        // generateNotification true asks for a notification; the draw is posted under id 0.
        push("{\"isDraw\":true,\"generateNotification\":true,\"drawID\":\"41\",\"drawDate\":\"2026-10-09\",\"numbers\":[3,17,25,40,48],\"jokers\":[2,9]}");
        String text = shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        // The big text lists the numbers and then the jokers, each after a colon, with the jokers
        // line last.
        assertTrue(text, text.contains(": 3,17,25,40,48\n") && text.endsWith(": 2,9"));
        // the broadcast reached the activity: the draw's dialog, the drawer counting the stored draw
        assertEquals(activity.getString(R.string.newDrawMessageGCM),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Drawer item 3's counter equals the pushed drawID, 41.
        assertEquals(41, MainActivityFragment.getNavItems().get(3).counter);
    }

    @Test
    public void aTextMessageIsNotifiedOnlyWithATitleAndAnUnaskedDrawIsOnlyStored() {
        // An empty messageTitle posts nothing.
        push("{\"isMessage\":true,\"messageTitle\":\"\",\"messageURL\":\"\"}");
        // Without generateNotification the draw is stored but not notified, so the manager still
        // holds zero notifications.
        push("{\"isDraw\":true,\"drawID\":\"42\",\"drawDate\":\"2026-10-13\",\"numbers\":[1,2,3,4,5],\"jokers\":[1,2]}");
        assertEquals(0, shadowOf(nm).size());
        push("{\"isMessage\":true,\"messageTitle\":\"News\",\"messageBody\":\"Body\",\"messageURL\":\"https://example.org/n\"}");
        // The titled message is posted under id 1.
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("News", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens messageURL.
        assertEquals("https://example.org/n", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        SQLiteDatabase db = AppUtils.openDatabase(service, null, "jallevo.eujackpot.db");
        // The silent draw 42 was stored exactly once.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "draws", "drawId = 42", null));
        db.close();
    }

    /** The first run's start screen: the privacy-policy box set as given, keep stats; then a new token. */
    private SharedPreferences decideThenNewToken(boolean accept) throws Exception {
        // No preferences are stored yet, so the activity shows the start screen with the policy
        // box.
        MainActivityFragment a = Robolectric.buildActivity(MainActivityFragment.class).setup().get();
        View start = a.getFragmentManager().findFragmentById(R.id.frame_container).getView();
        ((CheckBox) start.findViewById(R.id.chkPrivacyPolicy)).setChecked(accept);
        // Keeping stats records the decision together with the box's state.
        start.findViewById(R.id.btnKeepStats).performClick();
        service.onNewToken("token-2");
        return AppUtils.getPreferences(service);
    }

    @Test
    public void aNewTokenIsRegisteredOnceThePolicyIsAccepted() throws Exception {
        DrawsServer server = DrawsServer.start(0);
        System.setProperty("draws.server.url", server.getUrl());
        try {
            SharedPreferences prefs = decideThenNewToken(true);
            // Registration happens asynchronously, so the test polls the flag instead of reading
            // it once.
            DrawUpdateTest.waitFor(() -> prefs.getBoolean("hasUpdatedToFCM", false));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDeclinedPolicyRegistersNoToken() throws Exception {
        DrawsServer server = DrawsServer.start(0);
        System.setProperty("draws.server.url", server.getUrl());
        try {
            SharedPreferences prefs = decideThenNewToken(false);
            // The absence of a registration cannot be awaited, so a fixed pause gives any
            // registration time to happen before the flags are read.
            Thread.sleep(1500);
            assertTrue(prefs.getBoolean("hasDecidedAboutPrivacyPolicy", false));
            assertFalse(prefs.getBoolean("hasUpdatedToFCM", false));
        } finally {
            server.stop();
        }
    }
}
