// Stand-in for the cloud micro-client library (com.excean.lysdk) class
// com.excean.lysdk.client.task.LoginTask, with the host's login: the host keeps one signed-in
// account (made on the first login, dropped on "relogin") and answers each login with a fresh
// one-time auth code for it; the account has no phone bound (isBindPhone false).
package com.excean.lysdk.client.task;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.excean.lysdk.client.request.LoginRequest;

import java.security.SecureRandom;

public class LoginTask {
    private static final String TAG = "LoginTask";
    private static final SecureRandom random = new SecureRandom();
    private static String accountId;

    public LoginTask(Context context) {
    }

    /** Blocks until the host answers. */
    public LoginResp login(LoginRequest request) {
        String account;
        synchronized (LoginTask.class) {
            if (accountId == null) {
                accountId = randomHex(8);
            }
            account = accountId;
        }
        Bundle data = new Bundle();
        data.putString("auth_code", account + "-" + randomHex(16));
        data.putBoolean("isBindPhone", false);
        Log.d(TAG, "host login for " + request.getPackageName() + ", account " + account);
        return new LoginResp(true, data);
    }

    static synchronized void clearAccount() {
        accountId = null;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
