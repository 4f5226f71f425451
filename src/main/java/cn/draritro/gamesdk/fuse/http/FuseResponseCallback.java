/*
 * Wraps a request callback for host-list replies and is used by FuseHttpHelper.refreshHostList
 * with a null callback. A reply that parses as a host list is applied and passed on. Otherwise the
 * list is refetched from the host server, and if that fails the default list is applied. A
 * non-null callback gets the last reply on every path.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.log.LogMode;

class FuseResponseCallback implements IRequestCallback {
    final Context context;
    final IRequestCallback callback;
    FuseResponseCallback(Context context, IRequestCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(ResultInfo data) {
        // A parsed list has already been applied by checkResponse at this point.
        if(FuseHttpHelper.checkResponse(context, data.data)){
            if(callback != null){
                callback.onResponse(data);
            }
        }else{
            // 响应无效时从服务端重新拉取域名
            CommonSdkHttp.get(context, HostFuse.BASIC_URL_HOST_SERVER, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo data) {
                    if(FuseHttpHelper.checkResponse(context, data.data)){
                        if(callback != null){
                            callback.onResponse(data);
                        }
                    }else{
                        // The default list is pinged like any other, so only its usable hosts
                        // replace unusable ones. The failed reply is still handed on.
                        FuseHttpHelper.setHostList(context, HostFuse.BASIC_URL_HOST_LIST_DEFAULT);

                        if(callback != null){
                            callback.onResponse(data);
                        }
                    }
                }
            }, LogMode.INIT);
        }

    }
}
