// Stand-in for the cloud micro-client library class com.excelliance.lbsdk.LebianSdk:
// records, in the app's SharedPreferences, that the player accepted the privacy terms.
package com.excelliance.lbsdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class LebianSdk {
    private static final String TAG = "LebianSdk";
    private static final String SP_NAME = "lebian_sdk";
    private static final String KEY_PRIVACY_CHECKED = "privacy_checked";

    public static void setPrivacyChecked(Application app) {
        if (app == null) {
            return;
        }
        app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PRIVACY_CHECKED, true).apply();
        Log.d(TAG, "privacy checked");
    }
}
