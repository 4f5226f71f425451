package cn.draritro.gamesdk.base.inter;

/**
 * 游戏传入的结果回调，code 0 为成功
 */
public interface KKKGameCallBack {
    /**
     * 初始化结果；H5 游戏成功时 msg 为 H5 地址
     */
    void initOnFinish(long code, String msg);

    /**
     * 登录结果；成功时 msg 为用户信息 JSON
     */
    void loginOnFinish(long code, String msg);

    void logoutOnFinish(long code, String msg);

    void reloginOnFinish(long code, String msg);

    void exitViewOnFinish(long code, String msg);

    void chargeOnFinish(long code, String msg);

    /**
     * 扩展功能结果（如 "realName"）
     */
    void extendFunctionOnFinish(String function, String result);
}
