/*
 * Drives the fuse SDK from a game activity, one SDK call per public method. The same
 * ExampleChannel instance goes to init2, login, charge and the extend call. Answers arrive through
 * callBack, which prints each one and appends it to callbacks for ExampleGameRun to poll. A
 * successful login also stores the user JSON that charge and the role reports read for cp_user_id.
 * The lifecycle overrides forward resume, pause and destroy to the SDK.
 */
package cn.draritro.example;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.fuse.FuseSdk;

/**
 * 示例游戏的主界面：每一步是一个方法，按顺序调用
 */
public class ExampleActivity extends Activity {

    public final ExampleChannel channel = new ExampleChannel();
    /** 收到的每个回调："名称 code msg" */
    public final List<String> callbacks = new CopyOnWriteArrayList<>();
    /** 登录成功时融合层给的用户信息 */
    public volatile JSONObject user;

    /**
     * The copy-on-write callbacks list lets these methods append while ExampleGameRun iterates it,
     * and the volatile user field makes the login result visible to the polling thread.
     */
    private final KKKGameCallBack callBack = new KKKGameCallBack() {
        @Override
        public void initOnFinish(long code, String msg) {
            print("initOnFinish", code, msg);
        }

        @Override
        public void loginOnFinish(long code, String msg) {
            // Only code 0 parses msg as the user JSON; a parse failure is printed and leaves user
            // unchanged, which is null on a first login.
            if (code == 0) {
                try {
                    user = new JSONObject(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Recorded after user is set, so once loginOnFinish appears in callbacks, user is
            // already filled.
            print("loginOnFinish", code, msg);
        }

        @Override
        public void logoutOnFinish(long code, String msg) {
            print("logoutOnFinish", code, msg);
        }

        @Override
        public void reloginOnFinish(long code, String msg) {
            print("reloginOnFinish", code, msg);
        }

        @Override
        public void exitViewOnFinish(long code, String msg) {
            print("exitViewOnFinish", code, msg);
        }

        @Override
        public void chargeOnFinish(long code, String msg) {
            print("chargeOnFinish", code, msg);
        }

        @Override
        public void extendFunctionOnFinish(String function, String result) {
            System.out.println("[game] extendFunctionOnFinish " + function + " " + result);
            callbacks.add("extendFunctionOnFinish " + function + " " + result);
        }
    };

    /**
     * Entries read "name code msg", and ExampleGameRun matches them by prefix, such as "beforeInit
     * 0" for a beforeInit answer with code 0.
     */
    private void print(String name, long code, String msg) {
        System.out.println("[game] " + name + " code=" + code + " msg=" + msg);
        callbacks.add(name + " " + code + " " + msg);
    }

    public void beforeInit() {
        // Answered through this lambda, not through callBack; the test waits for "beforeInit 0"
        // before it calls init.
        FuseSdk.getInstance().beforeInit(this, (code, msg, data) -> print("beforeInit", code, msg));
    }

    public void init() {
        KKKGameInitInfo initInfo = new KKKGameInitInfo();
        initInfo.setProductName("示例游戏");
        initInfo.setRate(10);
        FuseSdk.getInstance().init2(this, initInfo, callBack, channel);
    }

    public void login() {
        // ExampleChannel implements several channel interfaces; the cast passes it under its login
        // interface.
        FuseSdk.getInstance().login(this, (IChannelLogin) channel);
    }

    public void roleCreate() {
        FuseSdk.getInstance().roleCreate(this, roleData());
    }

    public void roleLogin() {
        FuseSdk.getInstance().roleLogin(this, roleData());
    }

    public void charge() {
        KKKGameChargeInfo info = new KKKGameChargeInfo();
        // Empty until loginOnFinish has stored a user; optString also gives an empty string when
        // cp_user_id is absent.
        info.setUid(user == null ? "" : user.optString("cp_user_id"));
        // Read with KKKGameChargeInfo's comments (amount in fen, rate per yuan): 600 fen is 6
        // yuan, and at rate 10 that makes 60 units, which matches gem_60.
        info.setAmount(600);
        info.setRate(10);
        info.setProductId("gem_60");
        info.setProductName("60钻石");
        info.setDes("60钻石");
        info.setRoleId("10001");
        info.setRoleName("勇者");
        info.setRoleLevel("12");
        info.setVipLevel("1");
        info.setServerId("1");
        info.setServerName("一区");
        info.setLastMoney("100");
        info.setCallbackURL("https://game.example.com/pay/notify");
        info.setCallBackInfo("game-order-42");
        FuseSdk.getInstance().charge(this, info, channel);
    }

    public Object extendFunction() {
        Object result = FuseSdk.getInstance().executeExtendFunction(this, "startLiveEnable", "", null, channel);
        System.out.println("[game] executeExtendFunction startLiveEnable -> " + result);
        return result;
    }

    private KKKGameRoleData roleData() {
        KKKGameRoleData role = new KKKGameRoleData();
        // Same uid rule as charge; the role and server values are fixed.
        role.setUid(user == null ? "" : user.optString("cp_user_id"));
        role.setRoleId("10001");
        role.setRoleName("勇者");
        role.setRoleLevel("12");
        role.setRoleCTime("1700000000");
        role.setUserMoney("100");
        role.setVipLevel("1");
        role.setServerId("1");
        role.setServerName("一区");
        return role;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FuseSdk.getInstance().onResume2(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FuseSdk.getInstance().onPause2(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy runs, the reverse of onResume and onPause, which
        // call super first.
        FuseSdk.getInstance().onDestroy2(this);
        super.onDestroy();
    }
}
