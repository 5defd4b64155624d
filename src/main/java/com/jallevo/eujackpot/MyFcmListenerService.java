/*
 * Handles Firebase messaging: new tokens go to background registration, and data messages carry a
 * JSON payload under jsonMessage. A draw payload is stored in the local database with retries and
 * can raise a draw notification listing its numbers. A message payload with a title raises a
 * message notification. Unparseable JSON is logged and dropped.
 */
package com.jallevo.eujackpot;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jallevo.educatednumbers.AppUtils;
import com.jallevo.educatednumbers.DateFormatter;
import com.jallevo.educatednumbers.DrawDataWriter;
import com.jallevo.educatednumbers.NotificationHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppUtils.log("GCM", "Refreshed token: " + token);
        // The token goes to background registration, which waits for the privacy decision;
        // requireParams is false here.
        NotificationHelper.updateFcmToken(getApplication().getApplicationContext(),token,"https://lottery.example",false);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> msg = message.getData();
        // Data messages without a jsonMessage entry are ignored.
        if(!msg.containsKey("jsonMessage")){
            return;
        }
        handleMessage(getApplicationContext(), "com.jallevo.eujackpot.DISPLAY_MESSAGE", msg
                 .get("jsonMessage"));
    }

    private static void handleMessage(Context context,
                                             String action, String jsonMessage) {

        // Taken once before any retry, so the notification shows the arrival time and not the time
        // after the waits.
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonMessage);
        } catch (JSONException e) {
            AppUtils.log("MyFcmListenerService JSONException",e.toString());
        }
        if (jsonObject != null) {
            boolean isDraw = jsonObject.optBoolean("isDraw") ;
            boolean isMessage = jsonObject.optBoolean("isMessage") ;
            jsonObject.optBoolean("isRequestUpdateUserData");

            SharedPreferences prefs = AppUtils.getPreferences(context);

            // When usrChooseStats is off or isDraw is false, control falls to the isMessage
            // branch. A payload flagged as both therefore shows as a message only when draw
            // handling is off.
            if (prefs.getBoolean("usrChooseStats", true) && isDraw)
            {
            boolean isOK = false ;
            // At most five attempts. An SQLiteException is logged, then the loop sleeps 700 ms and
            // retries with a freshly opened database, so giving up costs about 3.5 seconds of
            // waiting. Other exceptions are not caught.
            for (int i=0; i< 5 && !isOK ; i++) {

                try {
                    String tickerText = context.getString(R.string.newDrawMessageGCM)
                            + " "+DateFormatter.formatDate(jsonObject.optString("drawDate"))+", " + jsonObject.optString("drawID") ;

                    SQLiteDatabase db = AppUtils.openDatabase(context, MainActivityFragment.dataState,"jallevo.eujackpot.db") ;

                    DrawDataWriter.DrawResult draw;
                    try {
                        draw = new DrawDataWriter(db).insertDraw(jsonObject);
                    } finally {
                        // Closed in finally so that a failed insert does not leave the database
                        // open before the next attempt.
                        db.close() ;
                    }
                    isOK = true ;
                    if (jsonObject.optBoolean("generateNotification")) {

                        String mainNumbersText="";
                        // Each number is prefixed with a comma and substring(1) drops the first
                        // one: {3, 17, 25} gives ",3,17,25" and then "3,17,25". Both arrays need
                        // at least one entry, as substring(1) of an empty string throws.
                        for (int u = 0; u < draw.mainNumbers.length; u++) {
                            mainNumbersText = mainNumbersText + "," + draw.mainNumbers[u];
                        }
                        String bonusNumbersText="";
                        for (int b = 0; b < draw.bonusNumbers.length; b++) {
                            bonusNumbersText = bonusNumbersText + "," + draw.bonusNumbers[b];
                        }
                        // Only the first word of userChosenNumbersTitle labels the main numbers,
                        // and line breaks in the bonus label become spaces so it fits on one line.
                        String numbersTemplate = tickerText + "\n"
                                + context.getString(R.string.userChosenNumbersTitle).split(" ")[0] + ": {0}\n"
                                + context.getString(R.string.bonusNumber).replaceAll("(\\r|\\n)", " ") + ": {1}";
                        String numbersText = MessageFormat.format(numbersTemplate, mainNumbersText.substring(1), bonusNumbersText.substring(1));


                        // The multi-line numbers text is the big text, and the one-line draw
                        // header the ticker and content text.
                        NotificationHelper.showDrawNotification(context, MainActivityFragment.class, action, jsonMessage, numbersText, tickerText, R.drawable.logo, currentTimeMillis);
                    }

                } catch (SQLiteException e) {
                    isOK = false;
                    AppUtils.log("MyFcmListenerService generateNotification SQLiteException", e.toString());
                    AppUtils.sleep(700, null, null);
                }
            } // end for
            }
            else if(isMessage) {
                String messageTitle = jsonObject.optString("messageTitle");
                String messageBody = jsonObject.optString("messageBody");
                String messageURL = jsonObject.optString("messageURL");
                // optString yields an empty string for a missing title, so such payloads post
                // nothing.
                if (messageTitle.length() > 0) {

                    // The title becomes the ticker and content text, and the body the big text.
                    NotificationHelper.showMessageNotification(context, MainActivityFragment.class, action, jsonMessage, messageTitle, messageBody, messageURL, R.drawable.logo);
                }
            }
        }
    }

}
