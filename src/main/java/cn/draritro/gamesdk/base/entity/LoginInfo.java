/*
 * Immutable wrapper that passes one login data string from the caller to a channel login.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * 发起渠道登录时交给渠道的登录配置（初始化返回的登录数据）
 */
public class LoginInfo {
    public final String loginData;

    public LoginInfo(String loginData) {
        this.loginData = loginData;
    }
}
