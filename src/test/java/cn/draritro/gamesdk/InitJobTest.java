package cn.draritro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import cn.draritro.gamesdk.fuse.FuseSdk;

public class InitJobTest extends SdkTestBase {
    @Test
    public void initReachesServerAndGame() {
        String result = init();
        await(() -> cn.draritro.gamesdk.fuse.share.FuseManager.getInstance().isInitSuccess());
        FuseSdk.getInstance().login(activity, (cn.draritro.gamesdk.base.inter.IChannelLogin) channel);
        awaitGame("login ");
        System.out.println("GAME: " + game + " CHANNEL: " + channel.calls + " SERVER: " + server.received());
        assertTrue(result, result.startsWith("init 0"));
    }
}
