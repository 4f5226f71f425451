/*
 * Keeps one replacement host per domain type in a static map shared by the whole process;
 * updateHost writes to it, getHost reads it and clear empties it. All three methods synchronize on
 * the class, so concurrent ping results and readers see a consistent map.
 */
package cn.draritro.gamesdk.base.http;

import java.util.HashMap;
import java.util.Map;

import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.ping.MyPing;

/**
 * ping 不通的域名的替换域名，按域名类型存放（1 融合接口，2 数据上报）
 */
public class HostBase {

    private static final Map<Integer, String> REPLACED_HOSTS = new HashMap<>();

    /**
     * 以可用的域名替换同类型的域名
     */
    public static synchronized void updateHost(MyPing ping) {
        Logger.d("替换域名：" + ping);
        // A later ping of the same type overwrites the earlier replacement.
        REPLACED_HOSTS.put(ping.getDomainType(), ping.host);
    }

    /**
     * 该类型的替换域名，没有时为 null
     */
    public static synchronized String getHost(int domainType) {
        return REPLACED_HOSTS.get(domainType);
    }

    /**
     * 原域名恢复后清掉全部替换
     */
    public static synchronized void clear() {
        REPLACED_HOSTS.clear();
    }
}
