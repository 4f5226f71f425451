package cn.draritro.gamesdk;
import org.junit.Test;
public class T1ScratchTest extends InitJobBase {
    @Test public void probe() {
        System.out.println("PROBE uuid=" + cn.draritro.gamesdk.base.entity.CommonParamMap.get("device_uuid") + " all=" + cn.draritro.gamesdk.base.entity.CommonParamMap.getAll());
        cn.draritro.gamesdk.fuse.FuseSdk.getInstance().beforeInit(activity, null);
        settle(); settle();
        System.out.println("PROBE server=" + server.received());
    }
}
