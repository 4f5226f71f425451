/*
 * Single callback that receives one ResultInfo per request, as VolleyRequest's deliver calls it.
 */
package cn.draritro.gamesdk.base.inter;

import cn.draritro.gamesdk.base.entity.ResultInfo;

/**
 * SDK 网络请求回调
 */
public interface IRequestCallback {
    void onResponse(ResultInfo resultInfo);
}
