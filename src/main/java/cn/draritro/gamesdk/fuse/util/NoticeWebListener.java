/*
 * Click listener for the notice dialog: an item click dismisses the notice dialog held by FuseSdk
 * and opens a non-empty jump URL in FuseWebActivity, while URL clicks inside text do nothing.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.draritro.gamesdk.fuse.FuseWebActivity;

class NoticeWebListener implements NoticeDialog.OnNoticeClickListener {
    final Activity activity;

    NoticeWebListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUrlClick(View view, String url) {
    }

    @Override
    public void onItemClick(View view, int position, int type, String jumpUrl, int urlType) {
        if (PrivacyDisagreeDialog.getNoticeDialog() != null) {
            PrivacyDisagreeDialog.getNoticeDialog().dismiss();
        }
        if (!TextUtils.isEmpty(jumpUrl)) {
            FuseWebActivity.start(activity, jumpUrl);
        }
    }

}
