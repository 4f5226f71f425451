/*
 * Turns the init response's data string into an InitResult, filling one sub-object for each JSON
 * section. The sections are login config, new login mode (with media events and update config),
 * app config, and the payload's agreement and notice. A section is parsed only when it is present
 * as a JSON object; app_config is the exception and is always built, from an empty object if it is
 * missing. A malformed string is logged, and the result made from the raw string is still returned
 * rather than an exception thrown.
 */
package cn.draritro.gamesdk.fuse.share.init;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.fuse.bean.init.InitResult;
import cn.draritro.gamesdk.fuse.entity.login.FuseLoginBundle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析融合初始化返回的 data（键见各字段），解析失败时返回空的结果
 */
public class InitParser {

    public static InitResult parse(String data) {
        // Created before the try, so a failed parse still returns a non-null result.
        InitResult result = new InitResult(data);
        try {
            // Only this constructor can throw here, because every later read uses opt methods,
            // which fall back to 0, an empty string or null. A malformed string therefore leaves
            // every field below unfilled, appConfig included.
            JSONObject json = new JSONObject(data);
            // A missing or non-numeric login_intercept reads as 0.
            result.loginIntercept = json.optInt("login_intercept");

            JSONObject loginConfig = json.optJSONObject("login_config");
            if (loginConfig != null) {
                // loginData is the section serialized again by toString, not the original
                // substring.
                result.loginData = loginConfig.toString();
                result.loginInfo = parseLoginConfig(loginConfig);
            }

            JSONObject newLoginMode = json.optJSONObject("new_login_mode");
            if (newLoginMode != null) {
                result.newLoginMode = parseNewLoginMode(newLoginMode);
            }

            result.configJson = json.optJSONObject("config");

            // 没有 app_config 时为空配置（ShareManager2 直接读 appConfig.wechatConfig）
            JSONObject appConfig = json.optJSONObject("app_config");
            result.appConfig = parseAppConfig(appConfig != null ? appConfig : new JSONObject());

            JSONObject payload = json.optJSONObject("payload");
            if (payload != null) {
                result.payload = parsePayload(payload);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            K3Logger.e("融合初始化数据解析异常：" + e.getMessage());
        }
        K3Logger.d(K3LogMode.INIT, "init data parsed, loginIntercept=" + result.loginIntercept);
        return result;
    }

    private static InitResult.LoginConfig parseLoginConfig(JSONObject json) {
        InitResult.LoginConfig config = new InitResult.LoginConfig(json.toString());
        config.loginType = json.optString("login_type");
        JSONObject moregame = json.optJSONObject("moregame");
        // moregame and its docConfig are created only when their objects exist; a doc_config
        // without a url gives an empty string.
        if (moregame != null) {
            config.moregame = new InitResult.MoreGame();
            JSONObject docConfig = moregame.optJSONObject("doc_config");
            if (docConfig != null) {
                config.moregame.docConfig = new InitResult.DocConfig();
                config.moregame.docConfig.url = docConfig.optString("url");
            }
        }
        return config;
    }

    private static InitResult.NewLoginMode parseNewLoginMode(JSONObject json) {
        InitResult.NewLoginMode mode = new InitResult.NewLoginMode();
        mode.tkid = json.optString("tkid");
        mode.h5Data = json.optString("h5_data");
        JSONObject mediaConfig = json.optJSONObject("media_config");
        if (mediaConfig != null) {
            mode.mediaConfig = new InitResult.MediaConfig();
            // Whenever media_config exists, reportEvents is an empty list rather than null, even
            // when report_events is absent.
            mode.mediaConfig.reportEvents = new ArrayList<>();
            JSONArray events = mediaConfig.optJSONArray("report_events");
            if (events != null) {
                for (int i = 0; i < events.length(); i++) {
                    // optString turns entries that are not strings into text; for example, the
                    // number 5 becomes "5".
                    mode.mediaConfig.reportEvents.add(events.optString(i));
                }
            }
        }
        JSONObject updateConfig = json.optJSONObject("update_config");
        if (updateConfig != null) {
            InitResult.UpdateConfig update = new InitResult.UpdateConfig();
            update.update_type = updateConfig.optInt("update_type");
            update.task_id = updateConfig.optString("task_id");
            update.version = updateConfig.optString("version");
            update.versionCode = updateConfig.optInt("version_code");
            update.downloadUrl = updateConfig.optString("download_url");
            // update_url is a copy of download_url; no separate update_url key is read.
            update.update_url = update.downloadUrl;
            update.tapAppId = updateConfig.optString("tap_app_id");
            update.tapAppType = updateConfig.optInt("tap_app_type");
            mode.updateConfig = update;
        }
        return mode;
    }

    private static InitResult.AppConfig parseAppConfig(JSONObject json) {
        InitResult.AppConfig config = new InitResult.AppConfig();
        config.wxAppId = json.optString("wx_appid");
        // Checks the key rather than the value. A missing wx_appid leaves wechatConfig null while
        // wxAppId is "", but a key with an empty value still creates wechatConfig.
        if (json.has("wx_appid")) {
            config.wechatConfig = new InitResult.WechatConfig();
            config.wechatConfig.appId = config.wxAppId;
        }
        config.qqGroupUrl = json.optString("qq_group_url");
        config.fuseViewUrl = json.optString("fuse_view_url");
        return config;
    }

    private static FuseLoginBundle.Payload parsePayload(JSONObject json) {
        FuseLoginBundle.Payload payload = new FuseLoginBundle.Payload();
        JSONObject agreement = json.optJSONObject("agreement");
        if (agreement != null) {
            payload.agreement = new FuseLoginBundle.Agreement();
            payload.agreement.state = agreement.optInt("state");
        }
        JSONObject notice = json.optJSONObject("notice");
        if (notice != null) {
            payload.notice = new FuseLoginBundle.Notice();
            payload.notice.state = notice.optInt("state");
            payload.notice.title = notice.optString("title");
            payload.notice.content = notice.optString("content");
            // Absent fields read as 0 or "", so an empty notice field looks the same as a missing
            // one; only a missing notice object leaves payload.notice null.
            payload.notice.actionType = notice.optInt("action_type");
            payload.notice.url = notice.optString("url");
            payload.notice.linkUrl = notice.optString("link_url");
            payload.notice.imageUrl = notice.optString("image_url");
        }
        return payload;
    }
}
