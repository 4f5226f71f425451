/*
 * Collects SDK log lines into a shared in-memory cache and sends them in batches through
 * DataSdkPluginSdk. Each putLogSdk call adds one entry. Once the cache holds 12 or more entries
 * and the plugin instance exists, the caller copies the cache, empties it and posts the copy. The
 * first post starts a background loop that wakes every second and flushes whatever remains when
 * more than 5 seconds have passed since lastFlushTime. Every batch is wrapped in a RunLog that
 * carries shared identifiers from CommonParamMap and the login info.
 */
package cn.draritro.gamesdk.base.util.log

import android.content.Context
import android.util.Log
import cn.draritro.apm.datasdk.DataSdkPluginSdk
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo
import cn.draritro.gamesdk.base.entity.CommonParamMap
import cn.draritro.gamesdk.base.track.ActionIDUtils
import cn.draritro.gamesdk.base.track.SessionIDUtils
import cn.draritro.gamesdk.base.util.Logger
import cn.draritro.tools.thread.ThreadManager
import org.json.JSONArray

/**
 * 运行日志处理器
 */
object RunLogManager {
    /**
     * 创建列表
     */
    var runLogJsonCaches: MutableList<RunLogJson> = ArrayList()

    /**
     * 最后刷数据的时间
     */
    private var lastFlushTime: Long = 0L

    /**
     * Set only by startWorker, so the flush loop is launched a single time.
     */
    private var workerStarted = false
    /**
     * 写入日志
     */
    @JvmStatic
    fun putLogSdk(sdkName : String, logMode: LogMode, content: String, requestLabel : String) {
        // For sdkName "pay" and content "init", the stored text is "pay-->init".
        var log = "$sdkName-->$content"
        if (Logger.DEBUG) {
            Log.d("RunLogManager", log)
        }

        // With 12 entries queued, the 13th call posts those 12 and then stores its own entry in
        // the emptied cache.
        if (runLogJsonCaches.size > 11 && DataSdkPluginSdk.getInstance() != null) {
            val datas: MutableList<RunLogJson> = mutableListOf()
            // Copying before clearing gives postLogs a list that later adds do not change. The
            // copy and clear hold the list's lock, as the worker's and every add do.
            synchronized(runLogJsonCaches) {
                datas.addAll(runLogJsonCaches)
                runLogJsonCaches.clear()
            }
            postLogs(datas)
        }
        // The entry is added after any flush, so it waits for the next batch. Building it outside
        // the lock keeps the lock held only for the add.
        val entry = createRunLogJson(logMode, log, requestLabel)
        synchronized(runLogJsonCaches) { runLogJsonCaches.add(entry) }
    }

    /**
     * 发送历史记录
     */
    private fun postLogs(list: List<RunLogJson>) {
        //记录上次刷数据的时间
        lastFlushTime = System.currentTimeMillis()
        // The worker is started only from here, so no timed flushing happens until the first batch
        // is posted by the size threshold.
        if (!workerStarted) {
            startWorker()
        }
        Log.d("RunLogManager", "发送数据..." + lastFlushTime + ", 数据条数：" + list.size)
        // If the plugin instance is absent, the batch is dropped, because it was already removed
        // from the cache.
        if (DataSdkPluginSdk.getInstance() != null) {
            DataSdkPluginSdk.getInstance().postFuseRunLogV2(
                appContext,
                "sdk_process_log_text",
                RunLog.toJsonObject(buildRunLog(list)),
                null
            )
        }
    }

    @Synchronized
    private fun startWorker(){
        // This is checked again under the object lock, because postLogs reads the flag without the
        // lock.
        if (workerStarted){
            return
        }

        workerStarted = true
        ThreadManager.getInstance().execute {
            while (true) {
                try {
                    // An interruption is only printed. The finally block still runs the check, so
                    // the loop keeps going.
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                } finally {
                    val currentTime = System.currentTimeMillis()
                    // For example, a post at t=0 leaves the next timed flush to the first wake
                    // after t=5000 ms.
                    if (currentTime - lastFlushTime > 5000) {
                        Log.d(
                            "RunLogManager",
                            "大于5秒检查日志数量，剩余条数：" + runLogJsonCaches.size + "，线程名：" + Thread.currentThread().name
                        )
                        if (runLogJsonCaches.size > 0) {
                            val list: MutableList<RunLogJson> =
                                mutableListOf()
                            synchronized(runLogJsonCaches) {
                                list.addAll(runLogJsonCaches)
                                runLogJsonCaches.clear()
                            }
                            // postLogs resets lastFlushTime, so the next timed flush waits another
                            // 5 seconds.
                            postLogs(list)
                        } else {
                            //此处需要将最后刷数据的时间更新，否则接着会走发送
                            lastFlushTime = System.currentTimeMillis()
                        }
                    }
                }
            }
        }
    }

    /**
     * 构建runlog
     */
    private fun buildRunLog(logs: List<RunLogJson>): RunLog {
        val jsonArray = JSONArray()
        // Each entry becomes one array element, and the whole array is stored as a string in
        // logJson.
        for (i in logs.indices) {
            if (logs[i] != null) {
                jsonArray.put(RunLogJson.toJsonObject(logs[i]))
            }
        }
        var utma = CommonParamMap["utma"].toString()
        var imei = CommonParamMap["imei"].toString()
        var userId = CommonBackLoginInfo.getInstance().userId
        var tkid = CommonParamMap["tkid"].toString()
        var gameId = CommonParamMap["game_id"].toString()
        var packageId = CommonParamMap["package_id"].toString()
        var channelId = CommonParamMap["channel_id"].toString()
        return RunLog(
            "sdk_process_log_text",
            utma,
            imei,
            userId,
            tkid,
            gameId,
            packageId,
            channelId,
            jsonArray.toString()
        )
    }

    private fun createRunLogJson(mode: LogMode, logContent: String, requestLabel: String): RunLogJson {
        // Session, action and user identifiers are read at call time, so each entry records the
        // values current when the line was logged, not when the batch is sent.
        val sessionID = SessionIDUtils.getSessionID()
        val userId = CommonBackLoginInfo.getInstance().userId
        val utma = CommonParamMap["utma"].toString()
        // The mode's text is lowercased, so a mode printed as DEBUG becomes "debug".
        val modeName = mode.toString().lowercase()
        val timeMillis = System.currentTimeMillis()
        val sdkVersion = "10.3.11"
        val platformVersion: String = CommonParamMap["platform_version"].toString()
        val gameVersion: String = CommonParamMap["game_version"].toString()
        val actionID = ActionIDUtils.getActionID()
        return RunLogJson(
            sessionID,
            userId,
            utma,
            modeName,
            requestLabel,
            logContent,
            timeMillis,
            sdkVersion,
            platformVersion,
            gameVersion,
            actionID
        )
    }

    /**
     * Stores the context handed to every postFuseRunLogV2 call. Until this runs, null is passed.
     */
    fun setContext(context: Context){
        appContext = context
    }
    private var appContext : Context? = null
}
