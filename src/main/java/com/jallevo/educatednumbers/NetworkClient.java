package com.jallevo.educatednumbers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the draws server: newer draws, token registration, published columns, shared data
 * and the rating page. The system property draws.server.url, when set, replaces the server
 * addresses the app names (https://draws.example, https://lottery.example).
 */
public class NetworkClient {

    /** The server addresses the app names, which draws.server.url replaces. */
    private static final String[] SERVER_PREFIXES = {"https://draws.example", "https://lottery.example"};

    /**
     * The address to call: a named server prefix replaced by the draws.server.url setting when it
     * is set; any other address as it is.
     */
    public static String resolve(String url) {
        String server = System.getProperty("draws.server.url");
        for (String prefix : SERVER_PREFIXES) {
            if (server != null && url.startsWith(prefix)) {
                return server + url.substring(prefix.length());
            }
        }
        return url;
    }

    /**
     * Posts the form data to the address and returns the JSON object it answers, or null when the
     * server cannot be reached, answers an HTTP error or sends something other than a JSON object.
     */
    public static JSONObject requestJson(Context context, String url, String postData) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData.getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AppUtils.logError("NetworkClient " + url, "HTTP " + connection.getResponseCode());
                return null;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            return new JSONObject(reply.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            AppUtils.logError("NetworkClient " + url, e.toString());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Asks the server for the draws newer than the last stored one.
     *
     * @param regId the installation's token, which the server requires
     * @param lastDrawId the last stored draw's id
     * @param serverParams the app's server parameters (regID, gameID), sent along when given
     * @param lastDrawDate the last stored draw's date, yyyy-MM-dd
     * @param allDraws asks for every draw the server holds instead
     * @return the reply, {"JsonRespDrawData":[draw, ...]} oldest first, or an empty object on any
     *     failure, which the draw update reports as a problem (null would read as "no new data")
     */
    public static JSONObject fetchDraws(Context context, String serverUrl, String regId, int lastDrawId,
                                        HashMap<String, String> serverParams, String lastDrawDate, boolean allDraws) {
        Map<String, String> params = new LinkedHashMap<>();
        if (serverParams != null) {
            params.putAll(serverParams);
        }
        params.put("regID", regId);
        params.put("lastDrawID", allDraws ? "0" : String.valueOf(lastDrawId));
        params.put("lastDrawDate", allDraws ? "" : lastDrawDate);
        JSONObject reply = requestJson(context, serverUrl + "/draws.php", form(params));
        return reply != null ? reply : new JSONObject();
    }

    /**
     * Registers the installation's token with the server; with requireParams the app's game id is
     * sent along. Returns whether the server took it.
     */
    public static boolean registerToken(Context context, String serverUrl, boolean requireParams, String token) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("regID", token);
        if (requireParams) {
            params.put("gameID", context.getString(R.string.gameID));
        }
        JSONObject reply = requestJson(context, serverUrl + "/register.php", form(params));
        return reply != null && reply.optBoolean("ok");
    }

    /**
     * Publishes a stored column for a draw with the app's server parameters (regID, gameID).
     * Returns whether the server took it.
     */
    public static boolean publishColumn(Context context, String serverUrl, HashMap<String, String> serverParams,
                                        int drawId, String numbers, String jokers) {
        Map<String, String> params = new LinkedHashMap<>(serverParams);
        params.put("drawID", String.valueOf(drawId));
        params.put("numbers", numbers);
        params.put("jokers", jokers);
        JSONObject reply = requestJson(context, serverUrl + "/publish.php", form(params));
        return reply != null && reply.optBoolean("ok");
    }

    /** Opens the server's rating page with the language, token and app version. */
    public void rateApp(Context context, String serverUrl, String locale, String regId, String version) {
        Uri page = Uri.parse(resolve(serverUrl) + "/rate.php").buildUpon()
                .appendQueryParameter("locale", locale)
                .appendQueryParameter("regID", regId)
                .appendQueryParameter("version", version)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }

    /** The parameters as a form body; a null value is sent empty. */
    private static String form(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
