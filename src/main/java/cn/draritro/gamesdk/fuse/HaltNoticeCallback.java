/*
 * Handles the halt-notice (server downtime) reply during init. It parses the notice JSON and uses
 * Utils.checkDownTime to test whether the server time lies between start_time and end_time. If it
 * does, it marks the SDK halted and shows notice dialog 1000, whose close action
 * NoticeDialogClickListener turns into a process exit. Other outcomes fall through to the end: no
 * current window, a missing or finishing activity, empty data, or a JSON error. There, init either
 * fails with a maintenance message or hands off to finishNotice.
 */
package cn.draritro.gamesdk.fuse;

import android.text.TextUtils;
import android.util.Log;

import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.base.util.log.LogMode;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class HaltNoticeCallback implements IRequestCallback {
    final FuseSdk fuseSdk;

    HaltNoticeCallback(FuseSdk fuseSdk) {
        this.fuseSdk = fuseSdk;
    }

    @Override
    public void onResponse(ResultInfo info) {
        try {
            Logger.d(LogMode.INIT, "downTime = " + info.data);
            if (!TextUtils.isEmpty(info.data)) {
                String noticeJson = "";
                long serverTime = 0L;
                // the data may carry the server time after "##"
                if (info.data.contains("##")) {
                    // Example: data "{...}##12345" splits into the JSON in parts[0] and the server
                    // time 12345 in parts[1]; any further "##" parts are ignored.
                    String[] parts = info.data.split("##");
                    noticeJson = parts[0];
                    serverTime = Long.parseLong(parts[1]);
                } else {
                    noticeJson = info.data;
                    serverTime = System.currentTimeMillis();
                }

                // A missing halt_notice object or a missing start_time, end_time or content throws
                // JSONException, which the catch below logs.
                JSONObject haltNotice = (new JSONObject(noticeJson)).getJSONObject("halt_notice");
                String startTime = haltNotice.getString("start_time");
                String endTime = haltNotice.getString("end_time");
                if (Utils.checkDownTime(serverTime, startTime, endTime)) {
                    String content = haltNotice.getString("content");
                    Logger.d(LogMode.INIT, "服务器维护中 content=" + content);
                    FuseSdk.setServerHalted(this.fuseSdk, true);
                    if (FuseSdk.getActivity(this.fuseSdk) != null && !FuseSdk.getActivity(this.fuseSdk).isFinishing()) {
                        HashMap params = new HashMap();
                        params.put("title", "公告");
                        params.put("content", content);
                        params.put("actionCount", 1);
                        params.put("leftAction", "我知道了");
                        FuseSdk.setNoticeDialog(this.fuseSdk, FuseSdk.createNoticeDialog(this.fuseSdk, 1000, params));
                        FuseSdk.getNoticeDialog(this.fuseSdk).refresh();
                        FuseSdk.getNoticeDialog(this.fuseSdk).show();
                        // Returning here makes the dialog the only outcome, so the init failure
                        // below is skipped.
                        return;
                    }
                }
            } else {
                Log.e("commonsdk", "宕机公告出现异常");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("commonsdk", "宕机公告出现异常");
        }

        // This is reached whenever no dialog was shown, including when the downtime window is not
        // current. canShowError decides between failing init with state 1 and result -1, or
        // handing off to finishNotice.
        if (FuseSdk.canShowError(this.fuseSdk)) {
            FuseSdk.setInitState(this.fuseSdk, 1);
            this.fuseSdk.notifyInitResult(FuseSdk.getGameCallback(this.fuseSdk), "服务器维护", -1);
        } else {
            FuseSdk.finishNotice(this.fuseSdk);
        }

    }
}
