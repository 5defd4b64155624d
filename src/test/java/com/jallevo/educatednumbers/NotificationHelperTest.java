/*
 * Checks both notification kinds by reading the posted notification back from the shadowed
 * NotificationManager: the draw notification under id 0 and the message notification under id 1.
 * Each test posts one notification and inspects its channel, alert defaults, actions or content
 * intent, and the broadcast sent with it.
 */
package com.jallevo.educatednumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void drawNotificationOpensItsThreeScreensAndBroadcasts() {
        // Setting silentUpdates to "0" is what gives this notification sound as well as vibration.
        AppUtils.getPreferences(app).edit().putString("silentUpdates", "0").apply();
        NotificationHelper.showDrawNotification(app, Activity.class, "test.PUSH", "{\"drawID\":\"612\"}",
                "3 17 25 40 48", "New draw", R.drawable.mainScreenIcon, 1000L);
        Notification n = shadowOf(nm).getNotification(0);
        // The channel must exist, because from O on a notification posted to an unregistered
        // channel is not shown.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertEquals("3 17 25 40 48", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
        assertEquals(Notification.GROUP_ALERT_ALL, n.getGroupAlertBehavior());
        // user archive, draw archive, home: each button its own screen and action
        String[] titles = {"My columns", "Draws", "Generate"};
        int[] screens = {2, 3, 0};
        // Distinct actions matter because PendingIntents whose intents differ only in extras count
        // as the same, and the three buttons would then open one screen.
        Set<String> actions = new HashSet<>();
        assertEquals(3, n.actions.length);
        for (int i = 0; i < 3; i++) {
            Intent intent = shadowOf(n.actions[i].actionIntent).getSavedIntent();
            assertEquals(titles[i], n.actions[i].title.toString());
            // Each button carries the screen to open in GCMselectedScreen: 2, 3 and 0 in title
            // order.
            assertEquals(screens[i], intent.getIntExtra("GCMselectedScreen", -1));
            actions.add(intent.getAction());
        }
        assertEquals(3, actions.size());
        // The broadcast carries the raw JSON payload under message and a separate message_text
        // extra.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("test.PUSH", broadcast.getAction());
        assertEquals("{\"drawID\":\"612\"}", broadcast.getStringExtra("message"));
        assertTrue(broadcast.hasExtra("message_text"));
    }

    @Test
    public void messageNotificationWithoutUrlOpensTheAppSilently() {
        // The empty URL argument makes a tap open the given activity class.
        NotificationHelper.showMessageNotification(app, Activity.class, "test.PUSH", "{}", "Hello", "Title", "",
                R.drawable.mainScreenIcon);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // silent by default: vibration only, and from O on no alert from the channel's sound
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
        assertEquals(Notification.GROUP_ALERT_SUMMARY, n.getGroupAlertBehavior());
    }
}
