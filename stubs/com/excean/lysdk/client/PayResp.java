// Stand-in for the cloud micro-client library (com.excean.lysdk) class
// com.excean.lysdk.client.PayResp: the host's answer to a payment (code and message).
package com.excean.lysdk.client;

public class PayResp {
    public static final int CODE_UNPAID = -1;

    private final int code;
    private final String message;

    public PayResp(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
