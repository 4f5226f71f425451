// Stand-in for the cloud micro-client library (com.excean.lysdk) class
// com.excean.lysdk.client.task.LoginResp: the host's answer to a login (auth_code, isBindPhone).
package com.excean.lysdk.client.task;

import android.os.Bundle;

public class LoginResp {
    private final boolean successful;
    private final Bundle data;

    LoginResp(boolean successful, Bundle data) {
        this.successful = successful;
        this.data = data == null ? new Bundle() : data;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Bundle data() {
        return data;
    }
}
