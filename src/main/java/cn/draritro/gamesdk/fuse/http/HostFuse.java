package cn.draritro.gamesdk.fuse.http;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.setting.K3Host;
import cn.draritro.gamesdk.base.http.HostBase;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;

/**
 * Fuse server addresses. Every address is built from the settings base address (3KWAN_HOST_URL);
 * a host replaced after a failed ping (HostBase) takes the place of the base for its domain type.
 */
public class HostFuse {
    /** Domain types of the host list: the fuse API host and the track host. */
    static final int DOMAIN_FUSE = 1;
    static final int DOMAIN_TRACK = 2;

    /** The settings base address, ending with "/". */
    static String baseUrl = "";

    // 域名检测、域名列表
    public static String BASIC_URL_HOST;
    public static String BASIC_URL_HOST_LIST;
    public static String BASIC_URL_HOST_SERVER;
    public static String BASIC_URL_HOST_LIST_DEFAULT;
    // 打点
    public static String BASIC_URL_SDK_TRACK_DATA;
    // 融合接口
    public static String BASIC_URL_PRIVACY;
    public static String BASIC_URL_HALT_NOTICE;
    public static String BASIC_URL_INIT;
    public static String BASIC_URL_FLOW;
    public static String BASIC_URL_LOGIN;
    public static String BASIC_URL_ROLE_DATA;
    public static String BASIC_URL_ROLE_ONLINE;
    public static String BASIC_URL_COPYRIGHT;
    public static String BASIC_URL_REAL_NAME;
    public static String BASIC_URL_ORDER;
    public static String BASIC_URL_SHARE_INFO;
    public static String BASIC_URL_GM_URL;
    public static String BASIC_URL_AGREEMENT_CONFIG;

    /**
     * Reads the base address for the final K3Host.ipModel. Every environment reads the one address
     * of the settings file; 2 and 3 are the formal ones (FuseSdk warns about the others).
     */
    public static void init() {
        Context context = FuseSdk.getContext(FuseSdk.getInstance());
        baseUrl = MetaDataUtil.getHostUrl(context);
        K3Logger.d(K3LogMode.INIT, "HostFuse init ipModel=" + K3Host.ipModel + " host=" + baseUrl);
        BASIC_URL_HOST = baseUrl + "fuse/host/check";
        BASIC_URL_HOST_SERVER = baseUrl + "fuse/host/list";
        BASIC_URL_HOST_LIST_DEFAULT = "[{\"type\":" + DOMAIN_FUSE + ",\"host\":\"" + baseUrl + "\"},{\"type\":" + DOMAIN_TRACK + ",\"host\":\"" + baseUrl + "\"}]";
        refreshHost();
    }

    /**
     * Rebuilds every address from the current host of each domain type.
     */
    static void refreshHost() {
        String host = host(DOMAIN_FUSE);
        BASIC_URL_HOST_LIST = host + "fuse/host/list";
        BASIC_URL_SDK_TRACK_DATA = host(DOMAIN_TRACK) + "track/event";
        BASIC_URL_PRIVACY = host + "fuse/privacy";
        BASIC_URL_HALT_NOTICE = host + "fuse/halt_notice";
        BASIC_URL_INIT = host + "fuse/init";
        BASIC_URL_FLOW = host + "fuse/flow";
        BASIC_URL_LOGIN = host + "fuse/login";
        BASIC_URL_ROLE_DATA = host + "fuse/role";
        BASIC_URL_ROLE_ONLINE = host + "fuse/role/online";
        BASIC_URL_COPYRIGHT = host + "fuse/copyright";
        BASIC_URL_REAL_NAME = host + "fuse/real_name";
        BASIC_URL_ORDER = host + "fuse/order";
        BASIC_URL_SHARE_INFO = host + "fuse/share/info";
        BASIC_URL_GM_URL = host + "fuse/gm_url";
        BASIC_URL_AGREEMENT_CONFIG = host + "fuse/agreement/config";
        K3Logger.d(K3LogMode.INIT, "HostFuse host=" + host);
    }

    /** The replaced host of that type, or the base address. */
    static String host(int domainType) {
        String host = HostBase.getHost(domainType);
        if (TextUtils.isEmpty(host)) {
            return baseUrl;
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
