/*
 * Shows the URL from the EXTRA_URL extra in a full-screen WebView and reports the close through
 * the static callback. Without the extra, the page stays blank.
 */
package com.andmediation.adapter.housead;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the house ad page given in EXTRA_URL; the callback set by HouseAd is told when it closes.
 */
public class HouseAdWebActivity extends Activity {

    public interface Callback {
        void onClosed();
    }

    public static Callback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("EXTRA_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a real close counts. A destroy for a configuration change is not finishing, so the
        // callback is kept for the recreated screen. Clearing the callback before calling it makes
        // onClosed run once.
        if (isFinishing() && callback != null) {
            Callback closed = callback;
            callback = null;
            closed.onClosed();
        }
    }
}
