/*
 * Opens an agreement document in a FuseRiskDialog on the given activity. The agreement type code
 * picks the document, which is appended as a query parameter to the doc URL from the shared login
 * info.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.gamesdk.fuse.util.FuseRiskDialog;

class AgreementDialogRunnable implements Runnable {
    final FuseSdk sdk;
    final String agreementType;
    final Activity activity;

    AgreementDialogRunnable(FuseSdk sdk, String agreementType, Activity activity) {
        this.sdk = sdk;
        this.agreementType = agreementType;
        this.activity = activity;
    }

    @Override
    public void run() {
        String urlParam = null;
        // Type "1" selects age, "2" xieyi and "3" yinsi; for example, type "2" gives docConfig.url
        // + "?&fw_doc_type=xieyi".
        if (TextUtils.equals("1", agreementType)) {
            urlParam = "?&fw_doc_type=" + "age";
        } else if (TextUtils.equals("2", agreementType)) {
            urlParam = "?&fw_doc_type=" + "xieyi";
        } else if (TextUtils.equals("3", agreementType)) {
            urlParam = "?&fw_doc_type=" + "yinsi";
        }

        FuseRiskDialog dialog = new FuseRiskDialog(activity);
        dialog.setTitleVisible(1);
        dialog.loadContentByType(3, FuseSdk.loginInfo.moregame.docConfig.url + urlParam);
        dialog.setButtonVisible(1);
        dialog.show();
    }
}
