// Stand-in for the third-party OAID library (Android_CN_OAID) class
// com.github.gzuliyujiang.oaid.DeviceIdentifier: with no OAID provider bundled, register has
// nothing to set up.
package com.github.gzuliyujiang.oaid;

import android.app.Application;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static void register(Application app) {
    }
}
