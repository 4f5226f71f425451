/*
 * Timer task scheduled by FuseHttpHelper.startHostCheck every 60 seconds after a 60-second delay.
 * Each run requests the base host, and a reply code of 0 resets the host cache.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

import java.util.TimerTask;

class FuseHostCheckTask extends TimerTask{
    final Context context;

    FuseHostCheckTask(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        FuseHttpHelper.checkHost(context, HostFuse.BASIC_URL_HOST, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo data) {
                if(data.code == 0){
                    // Cancels this task's own timer, clears the replaced hosts and refreshes
                    // HostFuse.
                    FuseHttpHelper.resetHostCache();
                }
            }
        });
    }
}
