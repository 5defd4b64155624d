package com.jallevo.educatednumbers;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads the server's page for a screen into its web view.
 */
public class WebViewLoader {

    /**
     * Loads the address, through the server setting, with the installation's token as regID into
     * the web view (id webView) of the given screen; links open in the same view.
     */
    public static void load(Activity activity, View view, String url, String regId) {
        WebView webView = (WebView) view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(NetworkClient.resolve(url) + "?regID=" + Uri.encode(regId == null ? "" : regId));
    }
}
