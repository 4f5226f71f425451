// Stand-in for the cloud micro-client library (com.excean.lysdk) class
// com.excean.lysdk.client.request.LoginRequest: a login request to the micro-client host.
package com.excean.lysdk.client.request;

import android.content.Context;

public class LoginRequest {
    private final String packageName;

    private LoginRequest(Builder builder) {
        this.packageName = builder.packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public static class Builder {
        private final String packageName;

        public Builder(Context context) {
            this.packageName = context.getPackageName();
        }

        public LoginRequest build() {
            return new LoginRequest(this);
        }
    }
}
