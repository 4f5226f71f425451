/*
 * Click handler that closes the client's PrivacyDialog if it is showing, then requests the GM URL
 * and opens FuseWebActivity with gm_url on success. Its response handling matches GmUrlCallback
 * step for step: a null result is ignored, a nonzero code toasts the server message, empty data
 * opens nothing, and JSON errors are only logged.
 */
package cn.draritro.gamesdk.fuse.util;

import android.text.TextUtils;
import android.view.View;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

class GmUrlClickListener implements View.OnClickListener {
    final PrivacyWebViewClient client;

    public GmUrlClickListener(PrivacyWebViewClient privacyWebViewClient){
        this.client = privacyWebViewClient;
    }

    @Override
    public void onClick(View v) {
        if(PrivacyDialog.getDialog(client.dialog).isShowing()){
            PrivacyDialog.getDialog(client.dialog).dismiss();
        }

        // The request gets the application context, while the toast and the activity start use the
        // dialog's stored context, which is still held after dismiss.
        FuseHttpHelper.getGmUrl(PrivacyDialog.getContext(client.dialog).getApplicationContext(), new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo result) {
                if(result == null){
                    return;
                }
                if(result.code != 0){
                    ToastUtil.toastInfo(PrivacyDialog.getContext(client.dialog), result.msg);
                    return;
                }
                if(!TextUtils.isEmpty(result.data)){
                    String gmUrl = null;
                    try {
                        JSONObject jsonObject = new JSONObject(result.data);
                        gmUrl = jsonObject.getString("gm_url");
                        FuseWebActivity.start(PrivacyDialog.getContext(client.dialog), gmUrl);
                    } catch (JSONException e) {
                        Logger.e("解析gm url异常");
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
