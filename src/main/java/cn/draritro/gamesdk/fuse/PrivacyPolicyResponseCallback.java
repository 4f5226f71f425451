/*
 * Parses the privacy-policy config response and decides whether to show the privacy dialog,
 * passing the caller's callback along so the flow resumes after consent.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PrivacyPolicyResponseCallback implements IRequestCallback {
    final FuseSdk sdk;
    final Activity activity;
    final IRequestCallback callback;

    PrivacyPolicyResponseCallback(FuseSdk sdk, Activity activity, IRequestCallback callback) {
        this.sdk = sdk;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(ResultInfo result) {
        // Only a non-null result with code 0 and non-empty data is parsed. Anything else, or a
        // JSONException such as a missing privacy key, falls through to the default dialog with
        // null content and version 1.
        if (result != null && result.code == 0 && !TextUtils.isEmpty(result.data)) {
            try {
                JSONObject privacy = new JSONObject(result.data).getJSONObject("privacy");
                // Example: {"privacy":{"enable":1,"url":u,"version":3}} stores u and shows the
                // dialog with version 3, while enable 0 skips the dialog and calls back at once.
                if (privacy.getInt("enable") == 1) {
                    FuseSdk.setPrivacyUrl(sdk, privacy.getString("url"));
                    int version = privacy.getInt("version");
                    FuseSdk.showPrivacyDialog(sdk, activity, FuseSdk.getPrivacyContent(sdk), version, callback);
                } else {
                    callback.onResponse(null);
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        FuseSdk.showPrivacyDialog(sdk, activity, null, 1, callback);
    }
}
