// Stand-in for the cloud micro-client library (com.excean.lysdk) class
// com.excean.lysdk.client.task.PayTask, with the host's payment: there is no billing here, so
// every payment is answered "unpaid".
package com.excean.lysdk.client.task;

import android.content.Context;
import android.util.Log;

import com.excean.lysdk.client.PayResp;
import com.excean.lysdk.client.request.PayRequest;

public class PayTask {
    private static final String TAG = "PayTask";

    public PayTask(Context context, String payKey) {
    }

    /** Blocks until the host answers; the answer is always unpaid. */
    public PayResp pay(PayRequest request) {
        Log.d(TAG, "host pay request from " + request.getPackageName() + ": " + request.getExtras().getString("sdkChargeInfo"));
        return new PayResp(PayResp.CODE_UNPAID, "unpaid");
    }
}
