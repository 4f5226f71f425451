/*
 * Passes the guid straight to K3DeviceHelper.saveGuid; how and where it is stored is left to that
 * helper.
 */
package cn.draritro.gamesdk.fuse.util;

import android.content.Context;

import cn.draritro.component.tools.device.K3DeviceHelper;

/**
 * 存储服务端返回的guid，用于标识设备
 */
public class GuidHelper {

    public static void saveFuseGuid(Context context, String guid) {
        K3DeviceHelper.saveGuid(context, guid);
    }
}
