/*
 * Handles the server reply for share content and tells FuseSdk's handler whether sharing can go
 * ahead. Message 302 signals ready and 303 signals failure, each posted after 300 ms. On success
 * it parses the JSON into the static ShareData.shareInfo and installs a WxShareCallback on FuseSdk
 * and the channel extension once. It then fetches the image and content files asynchronously, and
 * which URLs are present decides what posts 302.
 */
package cn.draritro.gamesdk.fuse;

import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.fuse.share.content.ShareJsonParser;
import cn.draritro.gamesdk.fuse.http.CommonSdkHttp;
import cn.draritro.gamesdk.fuse.util.share.ShareData;
import cn.draritro.gamesdk.fuse.util.share.ShareImageHelper;

class ShareContentReplyCallback implements IRequestCallback {
    final FuseSdk fuseSdk;
    final Object callback;
    final IChannelExtendFunction extendFunction;

    ShareContentReplyCallback(FuseSdk fuseSdk, Object callback, IChannelExtendFunction extendFunction) {
        this.fuseSdk = fuseSdk;
        this.callback = callback;
        this.extendFunction = extendFunction;
    }

    @Override
    public void onResponse(ResultInfo info) {
        // A null response, null data or a nonzero code posts 303 and shows the no-content toast.
        if (info != null && info.data != null) {
            if (info.code == 0) {
                // An empty JSON array counts as no content even with code 0, so it fails the same
                // way as the error branches.
                if (info.data.equals("[]")) {
                    FuseSdk.getHandler(this.fuseSdk).sendEmptyMessageDelayed(303, 300L);
                    ToastUtil.toastInfo(FuseSdk.getContext(this.fuseSdk), "无分享内容，请联系客服");
                    return;
                }

                ShareData.shareInfo = ShareJsonParser.parse(info.data);
                // The share callback is created only once per FuseSdk; later replies reuse it and
                // ignore their own callback argument. A callback that is not an ICallback is
                // dropped, and the wrapper gets null.
                if (FuseSdk.getShareCallback(this.fuseSdk) == null) {
                    if (this.callback != null) {
                        if (this.callback instanceof ICallback) {
                            FuseSdk.setShareCallback(this.fuseSdk, this.fuseSdk.new WxShareCallback((ICallback)this.callback));
                        } else {
                            FuseSdk.setShareCallback(this.fuseSdk, this.fuseSdk.new WxShareCallback(null));
                        }
                    } else {
                        FuseSdk.setShareCallback(this.fuseSdk, this.fuseSdk.new WxShareCallback(null));
                    }

                    this.extendFunction.setShareCallback(FuseSdk.getShareCallback(this.fuseSdk));
                }

                if (ShareData.shareInfo != null) {
                    // If both imageUrl and contentUrl are set, 302 comes only from the content
                    // download. If only imageUrl is set, 302 comes after the image download,
                    // whether it succeeded or not. If neither is set, 302 is posted right away
                    // below.
                    if (!TextUtils.isEmpty(ShareData.shareInfo.imageUrl)) {
                        // Without a content URL, 302 is posted once this download has ended.
                        CommonSdkHttp.downloadImage(FuseSdk.getContext(this.fuseSdk), ShareData.shareInfo.imageUrl, new IRequestCallback() {
                            @Override
                            public void onResponse(ResultInfo result) {
                                // A failed image download only leaves imageData unset and never
                                // posts 303.
                                if (result.code == 0) {
                                    ShareData.shareInfo.imageData = result.data;
                                }
                                if (TextUtils.isEmpty(ShareData.shareInfo.contentUrl)) {
                                    FuseSdk.getHandler(ShareContentReplyCallback.this.fuseSdk).sendEmptyMessageDelayed(302, 300L);
                                }

                            }
                        });
                    }

                    // The bitmap from imageSource is built synchronously here, independent of the
                    // downloads.
                    if (!TextUtils.isEmpty(ShareData.shareInfo.imageSource)) {
                        ShareData.shareInfo.imageBitmap = ShareImageHelper.buildImage(FuseSdk.getContext(this.fuseSdk), ShareData.shareInfo);
                    }

                    if (!TextUtils.isEmpty(ShareData.shareInfo.contentUrl)) {
                        // the share is signalled ready only once the content has been downloaded
                        CommonSdkHttp.downloadImage(FuseSdk.getContext(this.fuseSdk), ShareData.shareInfo.contentUrl, new IRequestCallback() {
                            @Override
                            public void onResponse(ResultInfo result) {
                                // A failed content download posts 303.
                                if (result.code == 0) {
                                    ShareData.shareInfo.contentData = result.data;
                                    FuseSdk.getHandler(ShareContentReplyCallback.this.fuseSdk).sendEmptyMessageDelayed(302, 300L);
                                } else {
                                    FuseSdk.getHandler(ShareContentReplyCallback.this.fuseSdk).sendEmptyMessageDelayed(303, 300L);
                                }

                            }
                        });
                    } else if (TextUtils.isEmpty(ShareData.shareInfo.imageUrl)) {
                        FuseSdk.getHandler(this.fuseSdk).sendEmptyMessageDelayed(302, 300L);
                    }
                } else {
                    // A parse that yields null still posts 302, so the handler is told ready with
                    // no share info.
                    FuseSdk.getHandler(this.fuseSdk).sendEmptyMessageDelayed(302, 300L);
                }
            } else {
                FuseSdk.getHandler(this.fuseSdk).sendEmptyMessageDelayed(303, 300L);
                ToastUtil.toastInfo(FuseSdk.getContext(this.fuseSdk), "无分享内容，请联系客服");
            }

        } else {
            FuseSdk.getHandler(this.fuseSdk).sendEmptyMessageDelayed(303, 300L);
            ToastUtil.toastInfo(FuseSdk.getContext(this.fuseSdk), "无分享内容，请联系客服");
        }
    }
}
