package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import java.util.List;

/**
 * 媒体（归因）聚合上报. No media plugin is packed with this SDK, so each report is logged; an
 * event list from the init config limits which events are reported. Orders and their checks
 * are logged; nothing is kept.
 */
public class MediaSdk {
    private static MediaSdk instance;
    private List<String> reportEvents;

    public static synchronized MediaSdk getInstance() {
        if (instance == null) {
            instance = new MediaSdk();
        }
        return instance;
    }

    private void report(String event, String detail) {
        if (reportEvents != null && !reportEvents.contains(event)) {
            K3Logger.d("媒体上报跳过 " + event + "（不在上报事件中）");
            return;
        }
        K3Logger.d("媒体上报 " + event + " " + detail);
    }

    public void initApplication(Application application) {
        K3Logger.d(K3LogMode.INIT, "MediaSdk initApplication");
    }

    /** Events named by the init config (active, register, login, logout, role_create, role_login, role_upgrade, order). */
    public void setReportEvents(List<String> events) {
        this.reportEvents = events;
        K3Logger.d(K3LogMode.INIT, "媒体上报事件：" + events);
    }

    public void onActive(Activity activity) {
        report("active", "");
    }

    public void onRegister(Activity activity) {
        report("register", "");
    }

    public void onUserLogin(Activity activity, String cpUserId) {
        report("login", "user=" + cpUserId);
    }

    public void onUserLogout(Activity activity) {
        report("logout", "");
    }

    public void onRoleCreate(Activity activity, String roleId, String roleLevel) {
        report("role_create", "role=" + roleId + " level=" + roleLevel);
    }

    public void onRoleLogin(Activity activity, String roleId, String roleLevel) {
        report("role_login", "role=" + roleId + " level=" + roleLevel);
    }

    public void onRoleUpgrade(Activity activity, String roleId, String roleLevel) {
        report("role_upgrade", "role=" + roleId + " level=" + roleLevel);
    }

    public void onOrder(Activity activity, String orderId, double amount) {
        report("order", "order=" + orderId + " amount=" + amount);
    }

    /** 立即验证下单: no media plugin answers for the order, so it is logged. */
    public void checkNewOrderStatus(Activity activity, String orderId, double amount) {
        K3Logger.d("媒体订单验证 order=" + orderId + " amount=" + amount + "：无媒体插件");
    }

    public void checkCacheOrderStatus(Context context) {
        K3Logger.d("媒体缓存订单验证：无媒体插件");
    }

    public void onPause(Activity activity) {
        K3Logger.d("MediaSdk onPause");
    }

    public void onResume(Activity activity) {
        K3Logger.d("MediaSdk onResume");
    }

    public void onDestroy(Activity activity) {
        K3Logger.d("MediaSdk onDestroy");
    }
}
