/*
 * Processes the fuse SDK's init reply. It stores the ResultInfo on FuseSdk, clears the shared
 * static FuseSdk.initInfo and then branches. A nonzero code tracks an event, rewrites and toasts
 * the message, sets init state 1 and reports failure. Code 0 parses the data into initInfo, sets
 * state 0 and reports success, passing an H5 URL in H5 mode. It then saves a tkid if none is
 * stored, loads modules and registers listeners, and finally either shows the forced update or
 * continues init.
 */
package cn.draritro.gamesdk.fuse;

import android.text.TextUtils;

import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.fuse.share.init.InitParser;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.tools.TKIDUtils;

class InitReplyCallback implements IRequestCallback {
    final FuseSdk fuseSdk;

    InitReplyCallback(FuseSdk fuseSdk) {
        this.fuseSdk = fuseSdk;
    }

    @Override
    public void onResponse(ResultInfo info) {
        FuseSdk.setInitResult(this.fuseSdk, info);
        // The check goes through the getter after storing, so a null info is reported as an
        // empty-reply failure.
        if (FuseSdk.getInitResult(this.fuseSdk) == null) {
            this.fuseSdk.notifyInitResult(FuseSdk.getGameCallback(this.fuseSdk), "融合sdk初始化失败：返回数据为空", -1);
        } else {
            // This is cleared before branching, so a failed reply never leaves an earlier parse in
            // the shared static.
            FuseSdk.initInfo = null;
            if (FuseSdk.getInitResult(this.fuseSdk).code != 0) {
                // Code -1 tracks event 10002 and leaves the init-done flag alone; any other
                // nonzero code clears that flag and tracks 10003 instead.
                if (FuseSdk.getInitResult(this.fuseSdk).code == -1) {
                    EventTrackManager.getInstance().invokeTrackEvent(FuseSdk.getContext(this.fuseSdk).getApplicationContext(), 1, 10002, FuseSdk.getInitResult(this.fuseSdk).msg);
                } else {
                    FuseSdk.setInitDone(this.fuseSdk, false);
                    EventTrackManager.getInstance().invokeTrackEvent(FuseSdk.getContext(this.fuseSdk).getApplicationContext(), 1, 10003, FuseSdk.getInitResult(this.fuseSdk).msg);
                }

                if (MetaDataUtil.getCopyRightFlag(FuseSdk.getActivity(this.fuseSdk))) {
                    FuseSdk.getInitResult(this.fuseSdk).msg = "初始化失败，请检查网络后重试。";
                } else {
                    FuseSdk.getInitResult(this.fuseSdk).msg = "融合sdk初始化失败：" + FuseSdk.getInitResult(this.fuseSdk).msg;
                }

                Logger.d(LogMode.INIT, FuseSdk.getInitResult(this.fuseSdk).msg);
                ToastUtil.toastInfo(FuseSdk.getActivity(this.fuseSdk), FuseSdk.getInitResult(this.fuseSdk).msg);
                // State 1 is set before the game is notified, as on the halt-notice failure path.
                FuseSdk.setInitState(this.fuseSdk, 1);
                this.fuseSdk.notifyInitResult(FuseSdk.getGameCallback(this.fuseSdk), FuseSdk.getInitResult(this.fuseSdk).msg, -1);
            } else {
                FuseSdk.initInfo = InitParser.parse(FuseSdk.getInitResult(this.fuseSdk).data);
                Logger.d(LogMode.INIT, FuseSdk.initInfo.toString());
                // Media report events are set only when both newLoginMode and its mediaConfig are
                // present.
                if (FuseSdk.initInfo.newLoginMode != null && FuseSdk.initInfo.newLoginMode.mediaConfig != null) {
                    MediaSdk.getInstance().setReportEvents(FuseSdk.initInfo.newLoginMode.mediaConfig.reportEvents);
                }

                // State 0 is recorded before any result reaches the game.
                FuseSdk.setInitState(this.fuseSdk, 0);
                String h5Data;
                // In H5 mode the game receives the built URL as the message; otherwise the channel's
                // message. Either way only once the channel init has succeeded too.
                if (FuseSdk.isH5Mode(this.fuseSdk) && FuseSdk.initInfo.newLoginMode != null) {
                    h5Data = FuseSdk.buildH5Url(this.fuseSdk, FuseSdk.initInfo.newLoginMode.h5Data);
                    Logger.d(LogMode.INIT, "init H5 url , h5Data = " + h5Data);
                    this.fuseSdk.notifyInitResult(FuseSdk.getGameCallback(this.fuseSdk), h5Data, 0);
                } else {
                    this.fuseSdk.notifyInitResult(FuseSdk.getGameCallback(this.fuseSdk), null, 0);
                }

                // The server's tkid is adopted only when one is sent and none is stored yet, so an
                // existing stored value is never overwritten. It goes into both CommonParamMap and
                // storage.
                if (FuseSdk.initInfo.newLoginMode != null && !TextUtils.isEmpty(FuseSdk.initInfo.newLoginMode.tkid) && TextUtils.isEmpty(TKIDUtils.getTKIDInfo(FuseSdk.getContext(this.fuseSdk)))) {
                    CommonParamMap.put("tkid", FuseSdk.initInfo.newLoginMode.tkid);
                    TKIDUtils.saveTKIDInfo(FuseSdk.getContext(this.fuseSdk), FuseSdk.initInfo.newLoginMode.tkid);
                }

                // Modules load only after the init result has been handed on for the game.
                FuseSdk.setModules(this.fuseSdk, FuseSdk.loadModules(this.fuseSdk, FuseSdk.initInfo));
                FuseSdk.registerListeners(this.fuseSdk, FuseSdk.getActivity(this.fuseSdk));
                // A forced update stops the flow at showForceUpdate; only otherwise is the
                // updating flag cleared and init continued.
                if (FuseSdk.isForceUpdate(this.fuseSdk, FuseSdk.getAppUpdate(this.fuseSdk))) {
                    Logger.e(LogMode.INIT, "执行检查强更配置...需要强更");
                    FuseSdk.showForceUpdate(this.fuseSdk);
                } else {
                    FuseSdk.setUpdating(this.fuseSdk, false);
                    FuseSdk.continueAfterUpdate(this.fuseSdk);
                }

            }
        }
    }
}
