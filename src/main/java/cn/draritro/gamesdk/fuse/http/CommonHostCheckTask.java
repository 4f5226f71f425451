/*
 * Timer task that requests the base host URL through CommonSdkHttp.checkHost. A reply code of 0
 * resets the host cache, which drops the replaced hosts and cancels the periodic check in
 * FuseHttpHelper.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;

import java.util.TimerTask;

class CommonHostCheckTask extends TimerTask{
    final Context context;

    CommonHostCheckTask(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        CommonSdkHttp.checkHost(context, HostFuse.BASIC_URL_HOST, new IRequestCallback() {
            @Override
            public void onResponse(ResultInfo data) {
                // Any nonzero code leaves the replaced hosts in place.
                if(data.code == 0){
                    CommonSdkHttp.resetHostCache();
                }
            }
        });
    }
}
