/*
 * Posts runnables to a handler bound to the main looper, so each command runs on the UI thread,
 * either queued at once or after a delay in milliseconds.
 */
package cn.draritro.gamesdk.base.util

import android.os.Handler
import android.os.Looper

object MainThreadExecutor {
    /**
     * handler
     */
    var mainThreadHandler = Handler(Looper.getMainLooper())

    /**
     * 将指定执行放置在主线程执行
     */
    @JvmStatic
    fun execute(command : Runnable){
        mainThreadHandler.post(command)
    }

    @JvmStatic
    fun executeDelayed(command : Runnable, delayMils : Long){
        mainThreadHandler.postDelayed(command, delayMils)
    }

}
