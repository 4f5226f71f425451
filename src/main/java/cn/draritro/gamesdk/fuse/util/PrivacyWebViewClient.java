/*
 * WebViewClient that loads every followed link into the same WebView and returns true, so the
 * WebView does not also handle it; it keeps its PrivacyDialog for the listener classes.
 */
package cn.draritro.gamesdk.fuse.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PrivacyWebViewClient extends WebViewClient {
    final PrivacyDialog dialog;

    public PrivacyWebViewClient(PrivacyDialog privacyDialog){
        this.dialog = privacyDialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
