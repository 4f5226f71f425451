package cn.draritro.gamesdk.fuse.bean.init;

import cn.draritro.gamesdk.base.entity.AppUpdate;
import cn.draritro.gamesdk.fuse.entity.login.FuseLoginBundle;

import java.util.List;

import org.json.JSONObject;

/**
 * 融合初始化返回的内容（InitParser 解析），缺少的部分为 null（appConfig 除外）
 */
public class InitResult {

    /** 1：初始化返回拦截登录 */
    public int loginIntercept;
    /** 登录配置 login_config 的 JSON 文本，交给渠道登录 */
    public String loginData;
    public LoginConfig loginInfo;
    public NewLoginMode newLoginMode;
    /** 配置 config（app_cfg.wechat.appid 等） */
    public JSONObject configJson;
    public AppConfig appConfig;
    /** 登录后的协议状态与公告 */
    public FuseLoginBundle.Payload payload;

    /** 解析前的返回文本 */
    String json;

    public InitResult(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "InitResult " + json;
    }

    public static class LoginConfig {
        public String loginType;
        public MoreGame moregame;
        /** login_config 的 JSON 文本 */
        String json;

        public LoginConfig(String json) {
            this.json = json;
        }

        @Override
        public String toString() {
            return json;
        }
    }

    public static class MoreGame {
        public DocConfig docConfig;
    }

    public static class DocConfig {
        /** 协议文档地址，后面接 ?&fw_doc_type= */
        public String url;
    }

    public static class NewLoginMode {
        public String tkid;
        /** H5 游戏页面地址 */
        public String h5Data;
        public MediaConfig mediaConfig;
        /** 返回中没有 update_config 时为 null */
        public UpdateConfig updateConfig;
    }

    public static class MediaConfig {
        /** 媒体上报的事件名 */
        public List<String> reportEvents;
    }

    /**
     * 更新配置：update_type 0 无更新，1 强制更新，2 可选更新
     */
    public static class UpdateConfig extends AppUpdate {
        public String version;
        public int versionCode;
        public String downloadUrl;
        public String tapAppId;
        /** 0 且有 tapAppId 时去 TapTap 更新 */
        public int tapAppType;
    }

    public static class AppConfig {
        public String wxAppId;
        /** 有微信 AppId 时才有 */
        public WechatConfig wechatConfig;
        /** 加 QQ 群的地址 */
        public String qqGroupUrl;
        /** 融合页面地址，后面接 view_id */
        public String fuseViewUrl;
    }

    public static class WechatConfig {
        public String appId;
    }
}
