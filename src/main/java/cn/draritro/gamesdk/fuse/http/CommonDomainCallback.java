package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.http.HostBase;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.base.util.ping.IDoMainCallback;
import cn.draritro.gamesdk.base.util.ping.MyPing;

import java.util.List;

/**
 * Handles ping results: each unusable domain gets replaced by usable ones that share its domain
 * type.
 */
class CommonDomainCallback implements IDoMainCallback {
    final Context context;
    CommonDomainCallback(Context context){
        this.context = context;
    }

    @Override
    public void onFinish(List<MyPing> data) {
        if(data != null){
            for(MyPing item : data){
                if(!item.usable){
                    for (MyPing item2 : data) {
                        // Each usable match of that type causes an update and a refresh, not just
                        // the first match.
                        if(item.getDomainType() == item2.getDomainType() && item2.usable){
                            Logger.d("域名["+item+"]ping不通，要替换的域名信息为: "+ item2.toString());
                            HostBase.updateHost(item2);
                            HostFuse.refreshHost();
                        }
                    }
                }
            }

            // All results are persisted, usable or not. When the list is null, nothing is saved.
            String json = MyPing.toJson(data);
            Utils.setDomainJson(context, json);
        }

    }
}
