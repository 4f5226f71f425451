// Stand-in for the third-party OAID library (Android_CN_OAID) class
// com.github.gzuliyujiang.oaid.DeviceIdentifier: register only keeps the application.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    private static volatile Application application;

    private DeviceIdentifier() {
    }

    public static void register(Application app) {
        application = app;
    }
}
