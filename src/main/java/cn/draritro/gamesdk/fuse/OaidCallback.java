/*
 * Receives the asynchronous OAID lookup result and stores a successful value in the static
 * MsaHandler.oadi field, where other code can read it; errors are only logged.
 */
package cn.draritro.gamesdk.fuse;

import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.tools.msa.MsaHandler;

import com.github.gzuliyujiang.oaid.IGetter;

class OaidCallback implements IGetter {
    final FuseSdk sdk;
    // 取得 OAID 后发起的渠道登录（OaidLoginRunnable）
    IChannelLogin loginListener;

    OaidCallback(FuseSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onOAIDGetComplete(String oaid) {
        //回调成功，参数为 OAID 编号字符串
        Logger.d(LogMode.INIT, "get oaid success : " + oaid);
        // This is a static write, so later reads see the latest OAID from any instance; the field
        // is left unchanged when the lookup fails.
        MsaHandler.oadi = oaid;
    }

    @Override
    public void onOAIDGetError(Exception e) {
        //回调失败，参数为 Exception 对象
        Logger.d(LogMode.INIT, "get oaid error : " + e.getMessage());
    }
}
