/*
 * Runs WeChat sharing for the game SDK: it finds a WeChat app id from several sources at startup,
 * builds share content from a local image path the game supplies or from content fetched from the
 * server, and passes the WeChat response back to the game. shareToWeChat stops unless
 * ShareData.wxAppId is non-null, so initWxAppId has to finish first. The singleton stores the
 * latest activity and shareType, and WxShareListener reads both when WeChat answers. Share content
 * sits in the static ShareData.shareInfo, which the request path, the download callbacks and the
 * listener all read and replace. The listener is created and registered with the channel only
 * once, on the first share.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.track.ActionIDUtils;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MainThreadExecutor;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.fuse.bean.init.InitResult;
import cn.draritro.gamesdk.fuse.bean.share.ShareInfo;
import cn.draritro.gamesdk.fuse.http.CommonSdkHttp;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;
import cn.draritro.gamesdk.fuse.util.wechat.ShareData;
import cn.draritro.gamesdk.fuse.util.wechat.ShareImageHelper;
import cn.draritro.tools.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared state for all callers: one listener, the activity from the latest share call
 * and the shareType that call derived.
 */
public class ShareManager2 {
    /**微信分享回调*/
    private WxShareListener shareListener = null;

    /**
     * Replaced on every shareToWeChat call and read later by WxShareListener for its toast and
     * tracking context, so the response is tied to the most recent share.
     */
    private Activity activity;

    /**
     * Created lazily by getInstance; every later call returns this same object and its stored
     * state.
     */
    private static ShareManager2 instance = null;
    private int shareType = 0;//分享的类型：0好友、1朋友圈

    private ShareManager2() {
    }

    public static ShareManager2 getInstance() {
        if (instance == null) {
            instance = new ShareManager2();
        }
        return instance;
    }

    /**
     * 初始化分享参数，可在初始化时调用
     */
    public void initWxAppId(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Without an init result none of the config sources can be read, so no WeChat API is set
        // up.
        final InitResult initResult = FuseManager.getInstance().initResult;
        if (initResult == null) {
            return;
        }

        // The lookup runs as a posted Runnable on the main-thread executor, so it finishes after
        // this method has already returned.
        MainThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {

                // The app id is looked up in order: the Tencent channel data for channel ids 33
                // and 86, then the manifest value, then app_cfg.wechat.appid in the init JSON,
                // then appConfig.wechatConfig. The Tencent branch does not return, so a later
                // source can call initWxApi again.
                int channelId = MetaDataUtil.getPlatformChannelId(activity);
                //腾讯获取微信appId
                if (channelId == 33 || channelId == 86) {
                    try {
                        // Element 2 of the channel data holds the WeChat app id here; a shorter
                        // array throws, and the catch moves on to the next source.
                        String[] sdkGameData = MetaDataUtil.getQQGameData(activity);
                        String wxAppId = sdkGameData[2];
                        Logger.d(LogMode.INIT, "获取腾讯渠道的wxAppId = " + wxAppId);
                        if (!TextUtils.isEmpty(wxAppId)) {
                            ShareData.initWxApi(activity.getApplicationContext(), wxAppId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //Manifest 中配置的微信APPID，用于本地调试
                String wxAppId = MetaDataUtil.getK3WXAppID(activity);
                // A manifest id returns early, so it overrides app_cfg and the fused config.
                if (!TextUtils.isEmpty(wxAppId)) {
                    Logger.d(LogMode.INIT, "Manifest 配置了微信APPID，加载此APPID用于本地调试");
                    ShareData.initWxApi(activity.getApplicationContext(), wxAppId);
                    return;
                }

                //从初始化返回的app_cfg中读取
                if (FuseManager.getInstance().initResult.configJson != null) {
                    try {
                        // Each level of app_cfg -> wechat -> appid is checked before it is read. A
                        // missing key or an empty appid falls through to the fused-config source;
                        // a JSONException is caught and does the same.
                        if (Utils.hasJsonKey(initResult.configJson, "app_cfg")) {
                            JSONObject jsonObject = initResult.configJson.getJSONObject("app_cfg");
                            if (Utils.hasJsonKey(jsonObject, "wechat")) {
                                JSONObject wechatJson = jsonObject.getJSONObject("wechat");
                                if (Utils.hasJsonKey(wechatJson, "appid")) {
                                    wxAppId = wechatJson.getString("appid");
                                    if (!TextUtils.isEmpty(wxAppId)) {
                                        ShareData.initWxApi(activity.getApplicationContext(), wxAppId);
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //从融合初始化的配置中读取
                if (initResult.appConfig.wechatConfig != null) {
                    try {
                        // Reached when no earlier source returned. It calls initWxApi only for a
                        // non-empty id.
                        wxAppId = initResult.appConfig.wechatConfig.appId;
                        Logger.d(LogMode.INIT, "融合获取init_app_config wx_appId" + wxAppId);
                        if (!TextUtils.isEmpty(wxAppId)) {
                            ShareData.initWxApi(activity.getApplicationContext(), wxAppId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 确保微信AppId初始化已经完成
     */
    public boolean isWxAppIdReady() {
        // Only null counts as not ready; an empty string counts as ready.
        if (ShareData.wxAppId == null) {
            Logger.d("初始化未返回wxAppId，不开启微信分享");
            return false;
        }
        Logger.d("初始化有返回wxAppId，开启微信分享");
        return true;
    }

    /**
     * 微信分享
     */
    public void shareToWeChat(final Activity activity, KKKGameRoleData kkkGameRoleData, String shareJson,
                              Object shareCallback, IChannelExtendFunction channelExtendFunction) {
        // Checks run in order: the WeChat package is installed, the app id exists, role data
        // exists. Each failure shows a toast and stops the share.
        if (activity == null) {
            return;
        }

        this.activity = activity;
        //判断是否安装微信客户端
        if (!AppUtils.isPackageInstalled(activity, "com.tencent.mm")) {
            ToastUtil.toastInfo(activity, "请安装微信客户端后再使用");
            return;
        }

        //初始化是否正常
        if (ShareData.wxAppId == null) {//初始化时没返回wxAppId，不开启分享
            ToastUtil.toastInfo(activity, "初始化未返回wxAppId");
            return;
        }

        //检查是否有角色信息
        if (kkkGameRoleData == null) {
            ToastUtil.toastInfo(activity, "请先进行登录角色");
            return;
        }

        // Resets the tracking action id before this share's request is made.
        ActionIDUtils.resetActionId();

        //角色信息不为空，进行分享
        //1.读取游戏自定义配置信息--根据游戏返回信息配置
        String shareResPath = "";//游戏自定义本地分享图片的链接
        String shareLocation = "";//游戏应用内部位置
        int shareId = 0;//向服务端获取游戏分享内容
        int gameShareType = 1;//游戏传入的分享类型，默认为1
        // The code reads "shareType" with getInt, so it is required. If it is missing or
        // malformed, the JSONException skips shareId, shareResPath and shareLocation and leaves
        // the defaults (type 1, id 0, no path). For example, {"shareType":2,"shareId":5} gives
        // shareType 1 and a server request for id 5, while {"shareType":1} gives shareType 0 and a
        // request for id 0.
        try {
            if (shareJson != null) {
                JSONObject shareInfoJson = new JSONObject(shareJson);

                gameShareType = shareInfoJson.getInt("shareType");

                if (shareInfoJson.has("shareId")) {
                    shareId = shareInfoJson.getInt("shareId");
                }

                if (shareInfoJson.has("shareResPath")) {
                    shareResPath = shareInfoJson.getString("shareResPath");
                }

                if (shareInfoJson.has("shareLocation")) {
                    shareLocation = shareInfoJson.getString("shareLocation");
                }

                Logger.d("微信分享参数，shareType:" + gameShareType + " ,shareId:" + shareId + " ,shareResPath:"
                        + shareResPath + " ,shareLocation:" + shareLocation);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //游戏自定义返回参数出错， 不影响默认分享
        } finally {
            //游戏传入1时分享类型为0，否则为1
            shareType = (gameShareType == 1) ? 0 : 1;

            // This sits in finally, so the callback is registered and the share goes ahead even
            // when the game's JSON failed to parse.
            ensureShareCallback(shareCallback, channelExtendFunction);

            //2.进行分享命令的发送
            if (!TextUtils.isEmpty(shareResPath)) {
                // A local image path skips the server: shareMode 2 is set and the share is sent at
                // once with the image and location the game gave.
                ShareData.shareInfo = new ShareInfo();
                ShareData.shareInfo.shareMode = 2;
                ShareData.shareInfo.imagePath = shareResPath;
                ShareData.shareInfo.shareLocation = shareLocation;

                ShareData.share(ShareData.shareInfo, shareType);

            } else {
                //loading
                ShareData.showLoading(activity);
                // Without a local image, the loading indicator stays up until one of the delayed
                // runnables in requestShareContent hides it.
                requestShareContent(activity, kkkGameRoleData, shareId);
            }
        }
    }

    private void requestShareContent(final Activity activity, KKKGameRoleData kkkGameRoleData, int shareId) {
        // Called before the network request starts.
        ShareData.prepareShare();
        FuseHttpHelper.requestShareContent(activity.getApplicationContext(), shareId, kkkGameRoleData, new IRequestCallback() {

            @Override
            public void onResponse(ResultInfo resultInfo) {
                // For a null result, null data or a non-zero code, the toast shows at once. The
                // loading indicator is hidden and the game's callback gets onFailure("无分享内容", -1)
                // 300 ms later.
                if (resultInfo == null || resultInfo.data == null || resultInfo.code != 0) {
                    MainThreadExecutor.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShareData.hideLoading();

                            if (shareListener != null) {
                                if (shareListener.callback != null) {
                                    shareListener.callback.onFailure("无分享内容", -1);
                                }
                            }
                        }
                    }, 300);
                    ToastUtil.toastInfo(activity, "无分享内容，请联系客服");
                    return;
                }

                // Only code 0 can reach this point, because every non-zero code returned above.
                switch (resultInfo.code) {
                    case 0:
                        // An empty JSON array body means the server has no share content, and it
                        // is handled like the failure case above.
                        if (resultInfo.data.equals("[]")) {
                            MainThreadExecutor.executeDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShareData.hideLoading();

                                    if (shareListener != null) {
                                        if (shareListener.callback != null) {
                                            shareListener.callback.onFailure("无分享内容", -1);
                                        }
                                    }
                                }
                            }, 300);

                            ToastUtil.toastInfo(activity, "无分享内容，请联系客服");
                            return;
                        }

                        //保存解析后的分享信息
                        ShareData.shareInfo = ShareInfo.parse(resultInfo.data);

                        // If parsing gives null, the code skips the image steps and falls through
                        // to the generic delayed share, which passes null shareInfo to
                        // ShareData.share.
                        if (ShareData.shareInfo != null) {
                            //下载缩略图
                            if (!TextUtils.isEmpty(ShareData.shareInfo.thumbUrl)) {
                                // Nothing waits for the thumbnail download. thumbPath is set only
                                // if the download succeeds before ShareData.share reads shareInfo.
                                CommonSdkHttp.downloadImage(activity, ShareData.shareInfo.thumbUrl, new IRequestCallback() {
                                    @Override
                                    public void onResponse(ResultInfo resultInfo) {
                                        if (resultInfo.code == 0) {
                                            ShareData.shareInfo.thumbPath = resultInfo.data;
                                        }
                                    }
                                });
                            }

                            //合成需要的分享图
                            if (!TextUtils.isEmpty(ShareData.shareInfo.composeTemplate)) {
                                // The composed image is built synchronously on this callback's
                                // thread before either share path is chosen.
                                ShareData.shareInfo.composedImagePath = ShareImageHelper.composeShareImage(activity, ShareData.shareInfo);
                            }

                            //有分享图链接时，单独下载图片后再分享
                            if (!TextUtils.isEmpty(ShareData.shareInfo.imageUrl)) {
                                // When imageUrl is set, the share happens only after the image
                                // download ends (without the image if it failed). The return below
                                // stops the generic delayed share from also running.
                                CommonSdkHttp.downloadImage(activity, ShareData.shareInfo.imageUrl, new IRequestCallback() {
                                    @Override
                                    public void onResponse(ResultInfo resultInfo) {
                                        // A failed download leaves imagePath unchanged, and the
                                        // 300 ms delayed share still runs.
                                        if (resultInfo.code == 0) {
                                            ShareData.shareInfo.imagePath = resultInfo.data;
                                        }

                                        //延迟关闭加载并进行分享
                                        MainThreadExecutor.executeDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ShareData.hideLoading();
                                                ShareData.share(ShareData.shareInfo, shareType);
                                            }
                                        }, 300);
                                    }
                                });
                                return;
                            }
                        }
                        //延迟关闭加载并进行分享
                        MainThreadExecutor.executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShareData.hideLoading();
                                ShareData.share(ShareData.shareInfo, shareType);
                            }
                        }, 300);
                        break;
                }
            }

        });

    }

    /**
     * 保证分享回调只设置一次
     */
    private void ensureShareCallback(Object shareCallback, IChannelExtendFunction channelExtendFunction) {
        //保证回调只有一次
        if (shareListener == null) {
            // A null callback, or one that is not an ICallback, gets a listener with a null
            // callback. WeChat responses still produce the toast and tracking, but nothing is
            // forwarded to the game.
            if (shareCallback != null) {
                if (shareCallback instanceof ICallback) {
                    shareListener = new WxShareListener((ICallback) shareCallback);
                } else {
                    shareListener = new WxShareListener(null);
                }
            } else {
                shareListener = new WxShareListener(null);
            }

            // Registered only on the first share; callbacks passed on later shares are ignored
            // because shareListener is already set.
            channelExtendFunction.setShareCallback(shareListener);
        }
    }

    /**
     * Receives the WeChat response through the channel. It reads the outer activity and shareType,
     * so it reports against the latest share call.
     */
    class WxShareListener implements IWXApi {
        public ICallback callback;

        public WxShareListener(ICallback callback) {
            this.callback = callback;
        }

        @Override
        public void onWxResp(int respType, String respMsg, String errorMsg) {
            // respType is only logged. Every response leads to the "分享成功" toast and to onSuccess.
            Logger.d("融合收到微信分享回调 type = " + respType);

            ToastUtil.toastInfo(activity, "分享成功");

            // The game's callback is invoked 1000 ms after the response, on the main-thread
            // executor.
            MainThreadExecutor.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        Logger.d("融合分享回调通知给游戏");
                        callback.onSuccess("");
                    }

                }
            }, 1000);

            // Tracking needs the current shareInfo. When it is null, only the toast and the
            // delayed callback happen.
            if (ShareData.shareInfo == null) {
                return;
            }

            // With no shareLocation the event is sent as 100001 with an empty last field; with a
            // location it is sent as 100003 with that location. Both send shareMode and shareType
            // as strings.
            if (TextUtils.isEmpty(ShareData.shareInfo.shareLocation)) {
                //默认分享埋点上传
                EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext()
                        , 10
                        , 100001,
                        ShareData.shareInfo.shareKey, ShareData.shareInfo.shareName,
                        ShareData.shareInfo.shareMode + "", shareType + "", "1", "");

            }else{
                //自定义分享埋点
                EventTrackManager.getInstance().invokeTrackEvent(activity.getApplicationContext()
                        , 10
                        , 100003,
                        ShareData.shareInfo.shareKey, ShareData.shareInfo.shareName,
                        ShareData.shareInfo.shareMode + "", shareType + "", "1", ShareData.shareInfo.shareLocation);

            }
        }
    }
}
