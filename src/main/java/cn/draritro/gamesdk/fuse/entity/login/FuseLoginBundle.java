/*
 * Plain data holders passed from init to login: a Payload with an Agreement state and an optional
 * Notice. No logic; all fields are public and default to null or 0.
 */
package cn.draritro.gamesdk.fuse.entity.login;

/**
 * 初始化下发给登录流程的内容：协议状态与登录后公告
 */
public class FuseLoginBundle {

    /**
     * Null until assigned; the bundle subclass fills it from InitResult.payload.
     */
    public Payload payload;

    public static class Payload {
        public Agreement agreement;
        /** 登录后公告，null 时不展示 */
        public Notice notice;
    }

    public static class Agreement {
        /** 0 时登录信息中的 agreementState 为 1 */
        public int state;
    }

    public static class Notice {
        /** 0：按本地记录每天最多展示一次；其它：每次展示 */
        public int state;
        public String title;
        public String content;
        /** 1：外部浏览器打开 url；0：FuseWebActivity 打开 url */
        public int actionType;
        public String url;
        public String linkUrl;
        /** 为空时展示文字公告，否则展示图片公告 */
        public String imageUrl;
    }
}
