package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.network.volley.K3ResultInfo;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.share.AddictionManager;

/**
 * The real-name form: name and id number, verified by the server for the account's user. A passed
 * check closes it with result 0; closing it unverified (the close icon, or back in normal mode)
 * gives result 2. The skip button shows only after enableSkip.
 */
public class FuseRealNameDialog extends Dialog {
    private final Context context;
    private final CommonBackLoginInfo account;
    private final EditText nameInput;
    private final EditText idNumberInput;
    private final Button skipButton;
    private RealNameCallback callback;

    public FuseRealNameDialog(Context context, CommonBackLoginInfo account) {
        super(context);
        this.context = context;
        this.account = account;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        setContentView(K3ResUtils.getViewId(context, "kkk_fuse_realname_dialog", "layout"));
        nameInput = (EditText) findViewById(K3ResUtils.getViewId(context, "kkk_fuse_et_real_name", "id"));
        idNumberInput = (EditText) findViewById(K3ResUtils.getViewId(context, "kkk_fuse_et_id_number", "id"));
        skipButton = (Button) findViewById(K3ResUtils.getViewId(context, "kkk_fuse_btn_skip", "id"));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        };
        findViewById(K3ResUtils.getViewId(context, "kkk_fuse_iv_header_close", "id")).setOnClickListener(close);
        skipButton.setOnClickListener(close);
        findViewById(K3ResUtils.getViewId(context, "kkk_fuse_btn_submit", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                notifyResult(2, "实名认证未完成");
            }
        });
    }

    /**
     * Takes the account's login real-name config: mode 2 (no skipping) is force mode.
     */
    public void load() {
        if (account.loginRealNameCfgMode == 2) {
            setForceMode();
        } else {
            setNormalMode();
        }
    }

    /** Back and outside taps do nothing; only the close icon closes it unverified. */
    public void setForceMode() {
        setCancelable(false);
    }

    public void setNormalMode() {
        setCancelable(true);
    }

    public void enableSkip() {
        skipButton.setVisibility(View.VISIBLE);
    }

    /** Replaces the skip button's default (closing unverified). */
    public void setSkipListener(View.OnClickListener listener) {
        skipButton.setOnClickListener(listener);
    }

    public void setCallback(RealNameCallback callback) {
        this.callback = callback;
    }

    public void setRealNameCallback(RealNameCallback callback) {
        setCallback(callback);
    }

    /**
     * From an Activity the check goes through AddictionManager, which shows the server's messages
     * and stores age and sex, and answers only a passed check; otherwise straight to the server,
     * with a failed check's message as a toast.
     */
    private void submit() {
        String realName = nameInput.getText().toString().trim();
        String idNumber = idNumberInput.getText().toString().trim();
        K3RequestCallback verified = new K3RequestCallback() {
            @Override
            public void onResponse(K3ResultInfo resultInfo) {
                if (resultInfo == null) {
                    return;
                }
                if (resultInfo.code == 0) {
                    dismiss();
                    notifyResult(0, resultInfo.msg);
                } else {
                    K3ToastUtils.showLong(context, resultInfo.msg);
                }
            }
        };
        if (context instanceof Activity) {
            AddictionManager.getInstance().submitRealName((Activity) context, realName, idNumber, account.userId, verified);
        } else {
            FuseHttpClient.verifyRealName(context, realName, idNumber, account.userId, 0, verified);
        }
    }

    private void notifyResult(int code, String msg) {
        if (callback != null) {
            callback.onRealNameResult(code, msg);
        }
    }

    /**
     * Code 0 is verified, 2 closed unverified. Implement either method: onRealNameResult hands on
     * to onResult.
     */
    public interface RealNameCallback {
        default void onRealNameResult(int code, String msg) {
            onResult(code, msg);
        }

        default void onResult(int code, String msg) {
        }
    }
}
