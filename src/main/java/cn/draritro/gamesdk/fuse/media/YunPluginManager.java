/*
 * Routes the SDK's cloud micro-client calls through one lazily created plugin. Most methods pass
 * their activity or context to plugin(context), which builds and attaches a LebianYunPlugin on the
 * first call that has a non-null context while the meta-data flag is on, then keeps it for later
 * calls. setSdkCallBack and the package id, deploy id and bind-phone getters read the field
 * directly. Before any context-bearing call they therefore do nothing or return null, 0 and false.
 */
package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.content.Context;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.media.plugins.LebianYunPlugin;

/**
 * Holds the cloud micro-client plugin. The plugin is created (and attached) the first time a call
 * brings a context while the cloud client is enabled; every call is handed to it. Without it each
 * call answers at once: the splash is released, getters give null/0/false, the rest do nothing.
 */
public class YunPluginManager {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls share one manager.
     */
    private static YunPluginManager instance;
    private IYunPlugin plugin;

    public static synchronized YunPluginManager getInstance() {
        if (instance == null) {
            instance = new YunPluginManager();
        }
        return instance;
    }

    /**
     * Synchronized so two threads cannot both see null and build two plugins; a null context or a
     * disabled flag leaves the field null, and the check repeats on the next call.
     */
    private synchronized IYunPlugin plugin(Context context) {
        if (plugin == null && context != null && MetaDataUtil.getYunClientEnable(context)) {
            K3Logger.d(K3LogMode.INIT, "lebian wei client enabled");
            plugin = new LebianYunPlugin();
            // attachBaseContext runs once, right after creation, with the context of whichever
            // call came first.
            plugin.attachBaseContext(context);
        }
        return plugin;
    }

    public void attachBaseContext(Context context) {
        plugin(context);
    }

    public void initWelcomeActivity(Activity activity, IResponse<SdkChannelSplash> response) {
        if (plugin(activity) != null) {
            plugin.initWelcomeActivity(activity, response);
        } else if (response != null) {
            // With no plugin the splash response is answered at once with code 0, an empty message
            // and null data, so the welcome flow is not left waiting.
            response.onResponse(0, "", null);
        }
    }

    public void onDestroy(Activity activity) {
        if (plugin(activity) != null) {
            plugin.onDestroy(activity);
        }
    }

    public void setSdkCallBack(KKKGameCallBack callBack) {
        // Reads the field without creating the plugin, so a callback set before the plugin exists
        // is not handed to it later.
        if (plugin != null) {
            plugin.setSdkCallBack(callBack);
        }
    }

    public void invokeWeiClientLogin(Activity activity, KKKGameCallBack callBack) {
        if (plugin(activity) != null) {
            plugin.invokeWeiClientLogin(activity, callBack);
        }
    }

    public void invokeWeiClientCheckUserInfo(Activity activity, KKKGameUserInfo userInfo) {
        if (plugin(activity) != null) {
            plugin.invokeWeiClientCheckUserInfo(activity, userInfo);
        }
    }

    public void invokeWeiClientReLogin(Activity activity) {
        if (plugin(activity) != null) {
            plugin.invokeWeiClientReLogin(activity);
        }
    }

    public void invokeWeiClientCharge(Activity activity, KKKGameChargeInfo chargeInfo) {
        if (plugin(activity) != null) {
            plugin.invokeWeiClientCharge(activity, chargeInfo);
        }
    }

    public void invokeWeiClientSendRoleInfo(Activity activity, KKKGameRoleData roleData, String type) {
        if (plugin(activity) != null) {
            plugin.invokeWeiClientSendRoleInfo(activity, roleData, type);
        }
    }

    public String invokeWeiClientGetPackageId() {
        return plugin != null ? plugin.invokeWeiClientGetPackageId() : null;
    }

    public int invokeWeiClientGetDeployId() {
        return plugin != null ? plugin.invokeWeiClientGetDeployId() : 0;
    }

    public void invokeWeiClientOpenAgreementTip(Activity activity) {
        if (plugin(activity) != null) {
            plugin.invokeWeiClientOpenAgreementTip(activity);
        }
    }

    public void invokeWeiClientOpenGmPage(Context context) {
        if (plugin(context) != null) {
            plugin.invokeWeiClientOpenGmPage(context);
        }
    }

    public boolean invokeWeiClientCheckBindPhoneState() {
        return plugin != null && plugin.invokeWeiClientCheckBindPhoneState();
    }

    public void invokeWeiClientShowExitDialog(Context context) {
        if (plugin(context) != null) {
            plugin.invokeWeiClientShowExitDialog(context);
        }
    }
}
