package cn.draritro.gamesdk.base.util.log;

/**
 * 日志分类（与 K3LogMode 同名同值）
 */
public enum LogMode {
    INIT,
    LOGIN_REGISTER,
    PAY
}
