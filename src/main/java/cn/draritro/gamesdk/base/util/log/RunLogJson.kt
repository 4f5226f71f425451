/*
 * Holds one run-log record and converts it to JSON, renaming each camelCase property to a
 * snake_case key such as request_label.
 */
package cn.draritro.gamesdk.base.util.log

import org.json.JSONException
import org.json.JSONObject

/**
 * 单条运行日志，RunLog.log_json 数组中的一项
 */
data class RunLogJson(
    var sessionId: String,
    var userId: String,
    var utma: String,
    var mode: String,
    var requestLabel: String,
    var content: String,
    var time: Long,
    var sdkVersion: String,
    var platformVersion: String,
    var gameVersion: String,
    var actionId: String
) {
    companion object {
        @JvmStatic
        fun toJsonObject(runLogJson: RunLogJson): JSONObject {
            val json = JSONObject()
            try {
                json.put("session_id", runLogJson.sessionId)
                json.put("user_id", runLogJson.userId)
                json.put("utma", runLogJson.utma)
                json.put("mode", runLogJson.mode)
                json.put("request_label", runLogJson.requestLabel)
                json.put("content", runLogJson.content)
                // time stays a JSON number; every other value is a non-null String.
                json.put("time", runLogJson.time)
                json.put("sdk_version", runLogJson.sdkVersion)
                json.put("platform_version", runLogJson.platformVersion)
                json.put("game_version", runLogJson.gameVersion)
                json.put("action_id", runLogJson.actionId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json
        }
    }
}
