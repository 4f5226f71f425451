/*
 * Receives the list of pinged domains, each a MyPing, once pinging has finished.
 */
package cn.draritro.gamesdk.base.util.ping;

import java.util.List;

/**
 * 域名 ping 完成回调
 */
public interface IDoMainCallback {
    void onFinish(List<MyPing> data);
}
