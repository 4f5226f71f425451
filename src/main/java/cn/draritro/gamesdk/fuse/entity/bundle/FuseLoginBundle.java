/*
 * Subclass that copies configJson and payload out of an InitResult once, at construction; later
 * changes to those InitResult fields are not reflected here.
 */
package cn.draritro.gamesdk.fuse.entity.bundle;

import cn.draritro.gamesdk.fuse.bean.init.InitResult;

import org.json.JSONObject;

/**
 * 登录与分享模块使用的初始化内容：在登录内容之外带上初始化结果和它的配置 JSON
 */
public class FuseLoginBundle extends cn.draritro.gamesdk.fuse.entity.login.FuseLoginBundle {

    /** 初始化返回的配置（app_cfg 等） */
    public JSONObject config;
    public InitResult initResult;

    /**
     * initResult must be non-null, or reading its fields throws NullPointerException.
     */
    public FuseLoginBundle(InitResult initResult) {
        this.initResult = initResult;
        this.config = initResult.configJson;
        this.payload = initResult.payload;
    }
}
