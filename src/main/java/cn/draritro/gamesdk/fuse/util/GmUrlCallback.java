/*
 * Request callback that reads gm_url from a successful response and opens it in FuseWebActivity
 * with the PrivacyDialog's context. A null result is ignored, a nonzero code shows the server
 * message as a toast, and empty data or unparsable JSON leads to no page.
 */
package cn.draritro.gamesdk.fuse.util;

import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.fuse.FuseWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

class GmUrlCallback implements IRequestCallback {
    final PrivacyWebViewClient client;

    GmUrlCallback(PrivacyWebViewClient client){
        this.client = client;
    }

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
                // getString throws when the key is missing, so the activity starts only when
                // gm_url is present; the exception is only logged.
                gmUrl = jsonObject.getString("gm_url");
                FuseWebActivity.start(PrivacyDialog.getContext(client.dialog), gmUrl);
            } catch (JSONException e) {
                Logger.e("解析gm url异常");
                e.printStackTrace();
            }
        }
    }
}
