// Stand-in for the cloud micro-client library (com.excean.lysdk) class
// com.excean.lysdk.client.request.PayRequest: a payment request to the micro-client host.
package com.excean.lysdk.client.request;

import android.content.Context;
import android.os.Bundle;

public class PayRequest {
    private final String packageName;
    private final Bundle extras;

    private PayRequest(Builder builder) {
        this.packageName = builder.packageName;
        this.extras = new Bundle(builder.extras);
    }

    public String getPackageName() {
        return packageName;
    }

    public Bundle getExtras() {
        return extras;
    }

    public static class Builder {
        private final String packageName;
        private final Bundle extras = new Bundle();

        public Builder(Context context) {
            this.packageName = context.getPackageName();
        }

        public Builder putString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public PayRequest build() {
            return new PayRequest(this);
        }
    }
}
