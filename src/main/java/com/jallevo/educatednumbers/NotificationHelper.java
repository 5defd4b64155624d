/*
 * Posts draw and message notifications on one channel, then broadcasts the raw JSON under the
 * caller's action for broadcast receivers. Each notification method first makes sure the channel
 * exists, builds through NotificationCompat with sound governed by the silentUpdates preference,
 * and posts under a fixed id. updateFcmToken works in the background: it waits for the
 * privacy-policy decision, registers the token only if the policy was accepted, and records
 * success in preferences.
 */
package com.jallevo.educatednumbers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {

    /**
     * Tapping the body opens activity c plainly. The three action buttons reopen c on the main,
     * user archive or draw archive screen, chosen by the GCMselectedScreen extra.
     */
    public static void showDrawNotification(Context context, Class<?> c, String action, String jsonMessage, String bigText, String tickerText, int drawableId, long currentTimeMillis) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(context, nm) ;

        // Titles are read at indexes 0, 2 and 3, the same numbers each action puts in
        // GCMselectedScreen, so the array needs at least four entries.
        String actionTitles[] = context.getResources().getStringArray(R.array.notificationActionTitles);

        Intent appIntent = new Intent(context, c);
        // All four PendingIntents use request code 0, and the system tells them apart only by
        // their Intents. Their distinct actions keep them separate, because extras are not part of
        // that comparison.
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);

        // CLEAR_TOP together with SINGLE_TOP delivers the intent to an existing instance of c
        // brought to the front, instead of stacking a new one.
        Intent viewIntent1 = new Intent(context, c)
                .putExtra("GCMselectedScreen",0)
                .setAction("GCM_CLICKED_MAIN")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent viewPendingIntent1 = PendingIntent.getActivity(context, 0, viewIntent1, 0);
        Intent viewIntent2 = new Intent(context, c)
                .putExtra("GCMselectedScreen",2)
                .setAction("GCM_CLICKED_USERARCIVE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent viewPendingIntent2 = PendingIntent.getActivity(context, 0, viewIntent2, 0);

        Intent viewIntent3 = new Intent(context, c)
                .putExtra("GCMselectedScreen",3)
                .setAction("GCM_CLICKED_DRAWARCHIVE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent viewPendingIntent3 = PendingIntent.getActivity(context, 0, viewIntent3, 0);

        // The channel id must be the one createChannel just ensured. setWhen takes the caller's
        // time, and the buttons appear in the order user archive, draw archive, main screen.
        Notification n = new NotificationCompat.Builder(context,getChannelId(context))
                .setContentIntent(appPendingIntent)
                .setTicker(tickerText)
                .setWhen(currentTimeMillis)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setAutoCancel(true)
                .setSmallIcon(drawableId)
                .setContentTitle(TextFormatter.buildColoredText(context.getString(R.string.app_name)," "+context.getString(R.string.info)+" ", AppUtils.getStatusText(context),Color.YELLOW))
                .setContentText(tickerText)
                .setSilent(AppUtils.getPreferences(context).getString("silentUpdates","1").equals("1"))
                .addAction(R.drawable.userArchiveIcon, actionTitles[2],
                        viewPendingIntent2)
                .addAction(R.drawable.drawArchiveIcon, actionTitles[3],
                        viewPendingIntent3)
                .addAction(R.drawable.mainScreenIcon, actionTitles[0],
                        viewPendingIntent1)
                .build();

        // silentUpdates defaults to "1", meaning silent. Sound is added only for any other stored
        // value, while vibration is always added. From O on the channel's sound rules, so a
        // silent update is also built with setSilent.
        SharedPreferences prefs = AppUtils.getPreferences(context);
        String silentUpdates = prefs.getString("silentUpdates","1");
        if(!silentUpdates.equals("1")) {
            n.defaults |= Notification.DEFAULT_SOUND;
        }
        n.defaults |= Notification.DEFAULT_VIBRATE;

        // Id 0 is shared by every draw notification, so a newer draw replaces the previous one;
        // messages use id 1 and stay separate.
        nm.notify(0, n);

        // The broadcast carries the raw JSON and no localised text, and is sent after the
        // notification is posted.
        sendBroadcast(context, action, jsonMessage, null);
    }

    public static void showMessageNotification(Context context, Class<?> c, String action, String jsonMessage, String tickerText, String bigText, String messageURL, int drawableId) {
        Intent appIntent;
        // A non-empty messageURL opens that address in whatever app handles ACTION_VIEW, an empty
        // one opens activity c, and a null one throws on length().
        if (messageURL.length() > 0) {
            appIntent = new Intent(Intent.ACTION_VIEW);
            appIntent.setData(Uri.parse(messageURL));
        } else {
            appIntent = new Intent(context, c);
        }
        // Request code 1 keeps this PendingIntent apart from the draw ones, and FLAG_ONE_SHOT lets
        // it fire only once.
        PendingIntent appPendingIntent = PendingIntent.getActivity(context, 1,
                appIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannel(context, nm) ;
        Notification n = new NotificationCompat.Builder(context,getChannelId(context))
                .setContentIntent(appPendingIntent)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setAutoCancel(true)
                .setSmallIcon(drawableId)
                .setContentTitle(TextFormatter.buildColoredText(context.getString(R.string.app_name)," "+context.getString(R.string.info)+" ", AppUtils.getStatusText(context),Color.YELLOW))
                .setContentText(tickerText)
                .setSilent(AppUtils.getPreferences(context).getString("silentUpdates","1").equals("1")).build();

        SharedPreferences prefs = AppUtils.getPreferences(context);
        String silentUpdates = prefs.getString("silentUpdates","1");
        if(!silentUpdates.equals("1")) {
            n.defaults |= Notification.DEFAULT_SOUND;
        }
        n.defaults |= Notification.DEFAULT_VIBRATE;
        nm.notify(1, n);

        sendBroadcast(context, action, jsonMessage, null);
    }

    /**
     * Channels exist only from Android O on. An existing channel is reused as is, so the name and
     * importance set here apply only when the channel is first created.
     */
    private static void createChannel(Context context, NotificationManager nm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = nm.getNotificationChannel(getChannelId(context));
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                notificationChannel = new NotificationChannel(getChannelId(context), "smart numbers notifications", importance);
                nm.createNotificationChannel(notificationChannel);

            }
        }
    }
    /**
     * Derived from the package name, so each package built from this code gets its own channel.
     */
    private static String getChannelId(Context context) {
return context.getPackageName()+".CHANNEL_ID";
    }

    /**
     * Receivers get the given action with the extras "message" and "message_text". The second
     * extra is put even when it is null.
     */
    private static void sendBroadcast(Context context, String action, String jsonMessage, String localisedMessage) {
        Intent intent = new Intent(action);
        intent.putExtra("message", jsonMessage);
        intent.putExtra("message_text", localisedMessage);
        context.sendBroadcast(intent);
    }

    /**
     * Registration runs off the main thread on AsyncTask's shared thread pool, so several token
     * updates can run in parallel. The arguments travel in a TokenParams bundle.
     */
    public static void updateFcmToken(final Context context, final String token, final String userServerURL, boolean requireParams) {
        class TokenParams {
            Context context;
            String token;
            String userServerURL;
            boolean requireParams;
        }
        TokenParams tokenParams= new TokenParams();
        tokenParams.context =context ;
        tokenParams.token = token ;
        tokenParams.userServerURL = userServerURL ;
        tokenParams.requireParams = requireParams ;

        class FcmUpdate extends AsyncTask<TokenParams, Void, Void> {
            @Override
            protected Void doInBackground(TokenParams... params) {
                SharedPreferences prefs = AppUtils.getPreferences(params[0].context);
                // Waits for the privacy decision for at most 221 polls of 1100 ms, 243.1 seconds.
                // The post-decrement lets trycount pass the check from 221 down to 1 before it
                // fails.
                int trycount=221;
                while(!prefs.getBoolean("hasDecidedAboutPrivacyPolicy",false) && (trycount-- > 0) ) {
                    AppUtils.sleep(1100,null,null);
                }
                // If no decision arrives in time, or the policy was declined, the token is not
                // registered.
                if (prefs.getBoolean("hasAcceptedPrivacyPolicy",false)) {
                    // context is the captured method parameter, the same object as
                    // params[0].context.
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    createChannel(context, nm) ;

                    if(NetworkClient.registerToken(params[0].context, params[0].userServerURL,params[0].requireParams,params[0].token)) {
                        // The flag is written only after a successful registration and only if it
                        // is not already set, so repeated refreshes skip the preference write.
                        if(!AppUtils.getPreferences(params[0].context).getBoolean("hasUpdatedToFCM",false)) {
                            AppUtils.getPreferences(params[0].context).edit().putBoolean("hasUpdatedToFCM", true).apply();
                        }
                    }
                }
                return null;
            }
        }

        new FcmUpdate().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,tokenParams);


    }

}
