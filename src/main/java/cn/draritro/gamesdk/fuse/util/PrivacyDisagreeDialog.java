/*
 * A non-cancelable dialog shown when the user declines the privacy terms, with yes/no buttons and
 * a close icon, plus package-level static helpers used by the login callbacks. The helpers keep
 * shared state in FuseSdk and AccountManager: the confirm dialog lives in FuseSdk's exit-dialog
 * slot, failures go to AccountManager.notifyLoginResult, and proceedLogin sends 500 to the login
 * handler. showRealNameCheck opens a FuseRealNameDialog whose result goes to
 * RealNameResultCallback, which loops back into showRealNameCheck or proceedLogin. The
 * per-instance accessors give RealNameCheckCallback one dialog's owner activity, handler and two
 * reusable dialog slots.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.TipsConfirmDialog;
import cn.draritro.gamesdk.base.util.TipsDialog;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.share.AccountManager;

import java.util.TimerTask;

public class PrivacyDisagreeDialog extends Dialog {
    private Button yesButton;
    private Button noButton;
    public interface ResultCallback {
        void onResult(int resultCode, String msg);
    }

    private Handler loginHandler;
    /**
     * RealNameCheckCallback fills these two slots through the static setters below and reuses them
     * on later replies.
     */
    private TipsDialog tipsDialog;
    private TipsConfirmDialog noticeConfirmDialog;

    public PrivacyDisagreeDialog(Context context) {
        super(context);
        initView(context);
        // The owner is set only for an Activity context; with any other context getOwnerActivity
        // returns null.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
    }

    public PrivacyDisagreeDialog(Activity activity, Config config) {
        this(activity);
    }

    public int getResId(Context context, String name, String type) {
        return K3ResUtils.getViewId(context, name, type);
    }

    private void initView(Context context) {
        // An empty BitmapDrawable makes the window background transparent, so only the layout's
        // own background shows.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Android only accepts FEATURE_NO_TITLE before setContentView and throws
        // if it is requested after.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // The layout is found by name at runtime through K3ResUtils, so the resource must exist
        // under exactly this name.
        this.setContentView(getResId(context, "kkk_fuse_yinsi_disagree_dialog", "layout"));
        Configuration config = context.getResources().getConfiguration();
        // Portrait only: the width becomes seven eighths of the display, dividing first. For
        // example, 1080 / 8 = 135 and 135 * 7 = 945. The cast needs an Activity context here.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Window dialogWindow = this.getWindow();
            Activity gameActivity = (Activity) context;
            Display d = gameActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = d.getWidth() / 8 * 7;
            dialogWindow.setAttributes(p);
        }
        ImageView ivClose = (ImageView) this.findViewById(getResId(context, "kkk_fuse_iv_header_close",
                "id"));
        yesButton = (Button) this.findViewById(getResId(context, "kkk_fuse_btn_yes",
                "id"));
        noButton = (Button) this.findViewById(getResId(context, "kkk_fuse_btn_no",
                "id"));
        LinearLayout container = (LinearLayout) this.findViewById(getResId(context, "kkk_fuse_yinsi_disagree_container", "id"));
        TextView disagreeTips = (TextView) this.findViewById(getResId(context, "kkk_fuse_yinsi_disagree_tips", "id"));
        // With the MaJia flag the container gets a white bottom background and black tips text;
        // otherwise the container is transparent.
        if (MetaDataUtil.getMaJiaFlag(context)) {
            Drawable drawable = context.getResources().getDrawable(getResId(
                    context, "kkk_fuse_dialog_bg_bottom_white",
                    "drawable"));
            container.setBackgroundDrawable(drawable);
            disagreeTips.setTextColor(Color.BLACK);
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDisagreeDialog.this.dismiss();
            }
        });
    }

    /**
     * Listeners can be set only after construction, because initView assigns both buttons.
     */
    public void setYesListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    public void setNoListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }

    // Login-flow hooks of the older login callbacks (LoginResponseCallback, RealNameResultCallback,
    // NoticeWebListener).

    /** The pending login-timeout task; a successful login reply cancels it. */
    public static class LoginTimeout {
        public static TimerTask task;
    }

    static String getChannelCode() {
        // RealNameResultCallback compares this channel name to choose its close message.
        return FuseSdk.getInstance().getChannelName();
    }

    static void setConfirmDialog(TipsConfirmDialog dialog) {
        // This is the same slot as FuseSdk's exit dialog, so setting it replaces whatever dialog
        // was stored there.
        FuseSdk.setExitDialog(dialog);
    }

    static TipsConfirmDialog getConfirmDialog() {
        return FuseSdk.getExitDialog();
    }

    /** The "返回实名 / 退出游戏" notice that setConfirmDialog stored. */
    static TipsConfirmDialog getRealNameDialog() {
        return getConfirmDialog();
    }

    static Dialog getNoticeDialog() {
        return FuseSdk.getNoticeDialog(FuseSdk.getInstance());
    }

    static void loginFailed(Activity activity, KKKGameCallBack callback, int code) {
        // Only the code is forwarded, to AccountManager.notifyLoginResult.
        AccountManager.getInstance().notifyLoginResult(code);
    }

    /** Real-name is done or skipped: 500 tells the login handler to go on. */
    static void proceedLogin(Activity activity, KKKGameCallBack callback, Handler handler) {
        if (handler != null) handler.sendEmptyMessage(500);
    }

    /** Opens the real-name dialog; its result goes through RealNameResultCallback. */
    static void showRealNameCheck(Activity activity, KKKGameCallBack callback, Handler handler) {
        // Each call builds a fresh result handler and dialog, and the dialog gets the current
        // login token from AccountManager.
        final RealNameResultCallback result = new RealNameResultCallback(activity, callback, handler);
        FuseRealNameDialog dialog = new FuseRealNameDialog(activity, AccountManager.getInstance().getLoginToken());
        dialog.load();
        dialog.setCallback(new FuseRealNameDialog.RealNameCallback() {
            @Override
            public void onResult(int code, String msg) {
                result.onResult(code, msg);
            }
        });
        dialog.show();
    }

    // Accessors RealNameCheckCallback uses on the dialog it answers for.

    static Activity getOwnerActivity(PrivacyDisagreeDialog dialog) {
        return dialog.getOwnerActivity();
    }

    /** "realName" goes to the game's callback, as AccountManager.putUserInfo does. */
    static KKKGameCallBack getExtendCallback(PrivacyDisagreeDialog dialog) {
        // The callback always comes from AccountManager, whichever dialog is passed in.
        return AccountManager.getInstance().getGameCallBack();
    }

    static Handler getLoginHandler(PrivacyDisagreeDialog dialog) {
        return dialog.loginHandler;
    }

    static TipsDialog getTipsDialog(PrivacyDisagreeDialog dialog) {
        return dialog.tipsDialog;
    }

    static void setTipsDialog(PrivacyDisagreeDialog dialog, TipsDialog tipsDialog) {
        dialog.tipsDialog = tipsDialog;
    }

    static TipsConfirmDialog getNoticeConfirmDialog(PrivacyDisagreeDialog dialog) {
        return dialog.noticeConfirmDialog;
    }

    static void setNoticeConfirmDialog(PrivacyDisagreeDialog dialog, TipsConfirmDialog confirmDialog) {
        dialog.noticeConfirmDialog = confirmDialog;
    }
}
