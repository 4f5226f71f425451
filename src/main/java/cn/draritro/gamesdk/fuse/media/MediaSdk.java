package cn.draritro.gamesdk.fuse.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;

import java.util.List;
import java.util.Map;

/**
 * 媒体（归因）聚合上报. No media plugin is packed with this SDK, so each report is logged; an
 * event list from the init config limits which events are reported. Orders are kept until
 * their status is checked.
 */
public class MediaSdk {
    private static final String SP_ORDERS = "fuse_media_orders";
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

    /** Reports the order and keeps it until its status is checked. */
    public void onOrder(Activity activity, String orderId, double amount) {
        report("order", "order=" + orderId + " amount=" + amount);
        orders(activity).edit().putString(orderId, String.valueOf(amount)).apply();
    }

    /** 立即验证下单: no media plugin answers for the order, so it is logged and dropped. */
    public void checkNewOrderStatus(Activity activity, String orderId, double amount) {
        K3Logger.d("媒体订单验证 order=" + orderId + " amount=" + amount + "：无媒体插件");
        orders(activity).edit().remove(orderId).apply();
    }

    /** Orders kept from an earlier run are logged and dropped. */
    public void checkCacheOrderStatus(Context context) {
        SharedPreferences sp = orders(context);
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            K3Logger.d("媒体缓存订单 order=" + entry.getKey() + " amount=" + entry.getValue() + "：无媒体插件");
        }
        sp.edit().clear().apply();
    }

    private SharedPreferences orders(Context context) {
        return context.getSharedPreferences(SP_ORDERS, Context.MODE_PRIVATE);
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
