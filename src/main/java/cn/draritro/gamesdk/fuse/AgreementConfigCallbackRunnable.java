/*
 * Delivers the agreement-config result to the SDK's stored callback and is meant to be posted as a
 * Runnable: non-null data is reported as success, null as failure.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.util.Logger;

class AgreementConfigCallbackRunnable implements Runnable {
    final FuseSdk sdk;
    final String data;

    AgreementConfigCallbackRunnable(FuseSdk sdk, String data) {
        this.sdk = sdk;
        this.data = data;
    }

    @Override
    public void run() {
        // A null payload is the only failure signal, and failures are reported with code -1.
        if (data != null) {
            Logger.d("executeGetAgreementConfigCallback -> onSuccess. data=" + data);
            FuseSdk.getAgreementConfigCallback(sdk).onSuccess(data);
        } else {
            Logger.d("executeGetAgreementConfigCallback -> onFailure");
            FuseSdk.getAgreementConfigCallback(sdk).onFailure("获取协议配置失败", -1);
        }
    }
}
