/*
 * start() packs the URL into an intent for onCreate, which builds and loads the WebView.
 * onBackPressed and onDestroy both null-check webView because onCreate finishes without creating
 * one when the URL is missing.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.draritro.component.tools.log.K3Logger;

/**
 * 融合网页：全屏 WebView 打开 extra "gm_url" 的地址，页面内的跳转也留在这里
 */
public class FuseWebActivity extends Activity {

    /**
     * Null when onCreate exits on an empty URL, and again after onDestroy releases it.
     */
    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, FuseWebActivity.class);
        // 非 Activity 的 context 需要新任务栈
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("gm_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("gm_url");
        if (TextUtils.isEmpty(url)) {
            K3Logger.e("FuseWebActivity url is empty");
            // finish() does not stop onCreate, so the return is needed to skip building the view.
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app has handled the URL, and the explicit
                // loadUrl then opens it in this same view.
                view.loadUrl(url);
                return true;
            }
        });
        setContentView(webView);
        K3Logger.d("FuseWebActivity load " + url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // 网页能后退时先后退，否则关闭页面
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Clearing the field keeps onBackPressed from touching a destroyed WebView.
            webView = null;
        }
        super.onDestroy();
    }
}
