package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.draritro.component.tools.view.K3ResUtils;

/**
 * The risk / agreement prompt: the privacy dialog's page, title and buttons, with an icon type, a
 * message per mode and a prompt listener. Agreeing (a button or the header close) is onConfirm,
 * refusing is onCancel.
 */
public class FuseRiskDialog extends PrivacyDialog {

    public FuseRiskDialog(Activity activity) {
        super(activity);
    }

    /**
     * Type 1 shows the header close icon; any other type hides it.
     */
    public void setIconType(int iconType) {
        findViewById(K3ResUtils.getViewId(getContext(), "kkk_fuse_iv_header_close", "id"))
                .setVisibility(iconType == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty message shows the local page of the mode (1 the age notice, 2 the anti-addiction
     * notice); any other message is shown as it is (HTML).
     */
    public void setMessage(int mode, String message) {
        if (TextUtils.isEmpty(message)) {
            loadContentByType(mode, null);
        } else {
            WebView webView = (WebView) findViewById(K3ResUtils.getViewId(getContext(), "kkk_fuse_yinsi_wv", "id"));
            webView.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
        }
    }

    public void setMode(int mode, String message) {
        setMessage(mode, message);
    }

    /**
     * Type 1 shows the know button, type 2 the disagree / agree row (as setButtonVisible).
     */
    public void setButtonType(int buttonType) {
        setButtonVisible(buttonType);
    }

    public void setPromptListener(PromptListener listener) {
        setListener(listener);
    }

    /**
     * Implement onCancel and either onConfirm or onReady: onConfirm hands on to onReady.
     */
    public interface PromptListener extends PrivacyListener {
        void onCancel();

        default void onConfirm() {
            onReady();
        }

        default void onReady() {
        }

        @Override
        default void onAgree() {
            onConfirm();
        }

        @Override
        default void onRefuse() {
            onCancel();
        }
    }
}
