/*
 * Handles the results of a host ping round. For each host marked unusable, every usable host of
 * the same domain type in the same list is applied through HostBase.updateHost, and HostFuse is
 * refreshed after each one. The whole list, usable or not, is then saved as JSON.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.http.HostBase;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.base.util.ping.IDoMainCallback;
import cn.draritro.gamesdk.base.util.ping.MyPing;

import java.util.List;

class CommonDomainCallback implements IDoMainCallback {
    final Context context;
    CommonDomainCallback(Context context){
        this.context = context;
    }

    @Override
    public void onFinish(List<MyPing> data) {
        // A null list skips both the replacement and the save.
        if(data != null){
            for(MyPing item : data){
                if(!item.usable){
                    for (MyPing replacement : data) {
                        // For example, with [type 1 A unusable, type 1 B usable, type 2 C usable],
                        // A leads to B being applied and C is not touched.
                        if(item.getDomainType() == replacement.getDomainType() && replacement.usable){
                            Logger.d("域名["+item+"]ping不通，要替换的域名信息为: "+ replacement.toString());
                            HostBase.updateHost(replacement);
                            HostFuse.refreshHost();
                        }
                    }
                }
            }

            Utils.setDomainJson(context, MyPing.toJson(data));
        }

    }
}
