/*
 * Holds the parameters shared by every fuse request in one process-wide map that keeps insertion
 * order and synchronizes single calls. init fills the device, game and channel entries, and any
 * caller can put more. getAll hands out a copy for building a request body. get turns both missing
 * keys and null values into an empty string.
 */
package cn.draritro.gamesdk.base.entity

import android.content.Context
import android.os.Build
import android.provider.Settings
import cn.draritro.gamesdk.base.util.MetaDataUtil
import cn.draritro.tools.TKIDUtils
import java.util.Collections
import java.util.UUID

/**
 * 公共请求参数（设备、游戏、渠道），init 之后每个请求都带上
 */
object CommonParamMap {

    private const val SP_DEVICE = "kkk_fuse_device"

    /**
     * Iterating a synchronized map needs its lock, which getAll takes while copying.
     */
    private val params: MutableMap<String, Any?> = Collections.synchronizedMap(LinkedHashMap())

    @JvmStatic
    fun init(context: Context, channelName: String?, channelVersion: String?) {
        val deviceUuid = getDeviceUuid(context)
        put("game_id", MetaDataUtil.getGameId(context))
        put("package_id", MetaDataUtil.get3kPackageId(context))
        put("channel_id", MetaDataUtil.getPlatformChannelId(context))
        put("from_id", MetaDataUtil.getChanleId(context))
        put("channel_name", channelName ?: "")
        put("channel_version", channelVersion ?: "")
        put("platform_version", channelVersion ?: "")
        put("game_version", getGameVersion(context))
        put("device_uuid", deviceUuid)
        // 服务端下发过 guid（fuse_guid/guid）时用它标识设备，否则用本机生成的 uuid
        val guid = context.getSharedPreferences("fuse_guid", Context.MODE_PRIVATE).getString("guid", "")
        // For example, while fuse_guid holds no guid, the device uuid kept in kkk_fuse_device is
        // sent as utma; once a guid is stored, that guid is sent instead.
        put("utma", if (guid.isNullOrEmpty()) deviceUuid else guid)
        put("imei", Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
        put("tkid", TKIDUtils.getTKIDInfo(context))
        put("os", 1)
        put("os_version", Build.VERSION.RELEASE ?: "")
        put("model", Build.MODEL ?: "")
    }

    /**
     * containsKey stays true for a key that was put with null, while get returns an empty string
     * for it.
     */
    @JvmStatic
    operator fun get(key: String): Any? = params[key] ?: ""

    @JvmStatic
    fun put(key: String, value: Any?) {
        params[key] = value
    }

    @JvmStatic
    fun containsKey(key: String): Boolean = params.containsKey(key)

    /**
     * 当前全部参数的副本（组装请求体用）
     */
    @JvmStatic
    fun getAll(): Map<String, Any?> = synchronized(params) { LinkedHashMap(params) }

    /**
     * Generated once and written with apply, then reused on every later init, so device_uuid stays
     * fixed until the app's data is cleared.
     */
    private fun getDeviceUuid(context: Context): String {
        val sp = context.getSharedPreferences(SP_DEVICE, Context.MODE_PRIVATE)
        var uuid = sp.getString("device_uuid", "")
        if (uuid.isNullOrEmpty()) {
            uuid = UUID.randomUUID().toString()
            sp.edit().putString("device_uuid", uuid).apply()
        }
        return uuid
    }

    private fun getGameVersion(context: Context): String {
        // Any lookup failure, or a null versionName, gives an empty game_version.
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
