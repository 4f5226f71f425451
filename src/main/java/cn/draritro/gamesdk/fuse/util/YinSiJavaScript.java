package cn.draritro.gamesdk.fuse.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * The "KKKSDK" bridge of the privacy page: the page opens a link (another agreement, a third
 * party's policy) in the system browser through it.
 */
public class YinSiJavaScript {
    private final Context context;

    public YinSiJavaScript(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "打开浏览器失败", Toast.LENGTH_LONG).show();
        }
    }
}
