/*
 * Holds one batch of run logs together with the device, user and game identifiers it belongs to,
 * and turns it into the JSON object that is sent on. RunLogManager builds it with logJson already
 * holding a serialized array of entries.
 */
package cn.draritro.gamesdk.base.util.log

import org.json.JSONException
import org.json.JSONObject

data class RunLog(
    var pn: String,
    var utma: String,
    var imei: String,
    var userId: String,
    var tkid: String,
    var gameId: String,
    var packageId: String,
    var channelId: String,
    var logJson: String,
    var service : Int = 0
) {
    companion object {
        @JvmStatic
        fun toJsonObject(runLog: RunLog): JSONObject {
            // A JSONException from any put is only printed, and the object built so far is still
            // returned, so later keys are missing.
            val json = JSONObject()
            try {
                json.put("pn", runLog.pn)
                json.put("datasdk_ver", "1.2.3")
                json.put("utma", runLog.utma)
                json.put("imei", runLog.imei)
                json.put("user_id", runLog.userId)
                json.put("tkid", runLog.tkid)
                json.put("game_id", runLog.gameId)
                json.put("package_id", runLog.packageId)
                json.put("channel_id", runLog.channelId)
                json.put("os", 1)
                // service falls back to 0 when the constructor is called without it, as
                // buildRunLog does.
                json.put("service", runLog.service)
                json.put("log_json", runLog.logJson)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json
        }
    }
}
