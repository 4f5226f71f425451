/*
 * Handles the results of a host ping round, as run by FuseHttpHelper.setHostList. For each
 * unusable host, every usable host of the same domain type in the list is applied through
 * HostBase.updateHost, and HostFuse is refreshed after each. The full list is then saved as JSON.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.http.HostBase;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.base.util.ping.IDoMainCallback;
import cn.draritro.gamesdk.base.util.ping.MyPing;

import java.util.List;

class FuseDomainCallback implements IDoMainCallback {
    final Context context;
    FuseDomainCallback(Context context){
        this.context = context;
    }

    @Override
    public void onFinish(List<MyPing> data) {
        // A null list skips both the replacement and the save.
        if(data != null){
            for(MyPing item : data){
                if(!item.usable){
                    for (MyPing replacement : data) {
                        // For example, with [type 2 X unusable, type 2 Y usable], Y is applied. A
                        // type with no usable host keeps its current value.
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
