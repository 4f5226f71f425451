/*
 * Wraps a request callback for host-list replies. If the reply parses as a host list, it is
 * applied and passed on. Otherwise the list is fetched again from the host server; if that also
 * fails, the default list is applied. A non-null wrapped callback gets the last reply on every
 * path.
 */
package cn.draritro.gamesdk.fuse.http;

import android.content.Context;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.log.LogMode;

class CommonResponseCallback implements IRequestCallback {
    final Context context;
    final IRequestCallback callback;
    CommonResponseCallback(Context context, IRequestCallback callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResponse(ResultInfo data) {
        // checkResponse applies the list itself when it parses, so no separate setHostList call is
        // needed on this path.
        if(CommonSdkHttp.checkResponse(context, data.data)){
            if(callback != null){
                callback.onResponse(data);
            }
        }else{
            // 响应无效时从服务端重新拉取域名
            CommonSdkVolleyHttp.get(context, HostFuse.BASIC_URL_HOST_SERVER, new IRequestCallback() {
                @Override
                public void onResponse(ResultInfo data) {
                    if(CommonSdkHttp.checkResponse(context, data.data)){
                        if(callback != null){
                            callback.onResponse(data);
                        }
                    }else{
                        // After the second failure, the built-in default list is applied so hosts
                        // still get pinged. The failed reply is still handed on so the caller gets
                        // an answer.
                        CommonSdkHttp.setHostList(context, HostFuse.BASIC_URL_HOST_LIST_DEFAULT);

                        if(callback != null){
                            callback.onResponse(data);
                        }
                    }
                }
            }, LogMode.INIT);
        }

    }
}
