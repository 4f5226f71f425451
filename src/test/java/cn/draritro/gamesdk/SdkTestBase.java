/*
 * Base of the Robolectric tests that drive the SDK as a game and its channel adapter would. Before
 * each test it resets the shared GameServer's replies and toggles, clears the SDK's static
 * singletons, starts the SDK on the application and builds an Activity. Channel answers channel
 * init and login at once, and game keeps every game callback as text. The helpers wait by idling
 * the main looper in a poll loop: await for at most ten seconds until a condition holds, settle
 * for a fixed 600 ms. Other helpers find dialogs, their views and texts, and the reports and
 * events the server received.
 */
package cn.draritro.gamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.OrderExtParams;
import cn.draritro.gamesdk.base.inter.IChannelCharge;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IChannelInit;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.IChannelRelogin;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.component.tools.view.K3ResUtils;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.share.AddictionManager;
import cn.draritro.gamesdk.fuse.share.FuseManager;
import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Joins the SDK as a game and its channel adapter do, against the stand-in game server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so the server is started by the first setUp and reused afterwards; only its state is
     * reset per test.
     */
    protected static GameServer server;

    protected Application app;
    protected Activity activity;
    protected Config config;
    protected FuseSdk sdk;
    /**
     * Each test instance gets a new adapter with empty calls.
     */
    protected final Channel channel = new Channel();
    /** Every game callback, as "method code msg". */
    protected final List<String> game = new CopyOnWriteArrayList<>();
    /**
     * Each callback is stored as "method code msg", and extend callbacks as "extend function
     * result"; awaitGame and countGameCalls match on these prefixes.
     */
    protected final KKKGameCallBack callBack = new KKKGameCallBack() {
        public void initOnFinish(long code, String msg) { game.add("init " + code + " " + msg); }
        public void loginOnFinish(long code, String msg) { game.add("login " + code + " " + msg); }
        public void logoutOnFinish(long code, String msg) { game.add("logout " + code + " " + msg); }
        public void reloginOnFinish(long code, String msg) { game.add("relogin " + code + " " + msg); }
        public void exitViewOnFinish(long code, String msg) { game.add("exit " + code + " " + msg); }
        public void chargeOnFinish(long code, String msg) { game.add("charge " + code + " " + msg); }
        public void extendFunctionOnFinish(String function, String result) { game.add("extend " + function + " " + result); }
    };

    /** The channel adapter: answers at once through the IFuseResponse it was given. */
    protected static class Channel implements IChannelInit, IChannelLogin, IChannelRelogin, IChannelCharge, IChannelExtendFunction {
        /**
         * Set by channelInit and used by channelLogin, so the channel must be initialised before a
         * login.
         */
        public IFuseResponse response;
        public final List<String> calls = new CopyOnWriteArrayList<>();
        public String uid = "player-1";
        /**
         * When false, channelLogin only records the call and never answers, so the login stays
         * pending.
         */
        public boolean autoLogin = true;
        public OrderExtParams orderExtParams;
        public KKKGameChargeInfo charged;
        public String chargeExtra;
        public IWXApi shareCallback;

        public void channelInit(KKKGameInitInfo initInfo, IFuseResponse fuseResponse) {
            response = fuseResponse;
            calls.add("init");
            // Answers inside the call, so channel init succeeds synchronously.
            fuseResponse.onInit(0, "channel init ok");
        }

        public void afterCommonParamsInit() {
            calls.add("afterCommonParamsInit");
        }

        public void channelLogin(LoginInfo loginInfo) {
            calls.add("login");
            if (autoLogin) {
                ChannelLoginResult result = new ChannelLoginResult();
                result.userId = uid;
                result.userName = "name-" + uid;
                try {
                    // put throws the checked JSONException, so it is rethrown unchecked.
                    result.userData = new JSONObject().put("uid", uid).put("token", "t-" + uid);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                response.onLogin(0, "ok", result, null);
            }
        }

        public void channelRelogin() {
            calls.add("relogin");
        }

        public OrderExtParams getOrderExtParams(Activity activity, KKKGameChargeInfo chargeInfo) {
            // Null unless a test set it.
            return orderExtParams;
        }

        /**
         * Only records the order; no charge result is ever sent back.
         */
        public void charge(Activity activity, KKKGameChargeInfo chargeInfo, String extra) {
            calls.add("charge");
            charged = chargeInfo;
            chargeExtra = extra;
        }

        public Object extendChannelFunctionExecute(Activity activity, String functionName, String params, Object value) {
            calls.add("extend " + functionName);
            return null;
        }

        public void setShareCallback(IWXApi callback) {
            shareCallback = callback;
        }
    }

    @Before
    public void setUpSdk() throws Exception {
        if (server == null) {
            // The port comes from the same settings file the SDK ships with, so the SDK's requests
            // reach this server.
            server = new GameServer(GameServer.settingsPort("src/main/assets/fuse_cfg.properties")).start();
        }
        // Clears what earlier tests received and every canned reply, then sets each toggle back to
        // its default.
        server.received().clear();
        server.replies.clear();
        server.haltNotice = null;
        server.updateConfig = null;
        server.orderNotice = null;
        server.addictionStatus = 0;
        server.heartbeatInterval = 0;
        // Logins report age 30 unless a test changes it.
        server.loginAge = 30;
        server.loginIntercept = 0;
        server.privacyEnable = 1;
        // Runs before getInstance and attachBaseContext2 so they do not meet singletons left by an
        // earlier test.
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        config = new Config();
        config.channelName = "example";
        config.channelVersion = "1.0";
        sdk = FuseSdk.getInstance();
        sdk.attachBaseContext2(app, config);
        sdk.initApplication2(app);
        // The activity is built only after the SDK is attached; setup takes it through create,
        // start and resume.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Stops the anti-addiction heartbeat and drops its static dialog state. */
    @After
    public void stopAddiction() throws Exception {
        // Stops the heartbeat so it does not keep running into the next test.
        AddictionManager.getInstance().stopOnlineStatistics();
        AddictionManager.setRealNameChecking(false);
        // confirmDialog is private and static, so it is nulled through reflection.
        Field f = AddictionManager.class.getDeclaredField("confirmDialog");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The SDK's singletons and static session fields start each test anew. */
    private static void resetSingletons() throws Exception {
        // Only classes compiled into target/classes under cn/draritro/gamesdk are scanned.
        Path root = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(root.resolve("cn/draritro/gamesdk"))) {
            // The cast turns the Stream into an Iterable for the loop, and try-with-resources
            // closes the directory walk.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Turns a file path into a binary class name by swapping separators for dots and
                // dropping .class; nested classes keep their $ form, which Class.forName accepts.
                String name = root.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> c;
                try {
                    // initialize false loads without running static initialisers; any class that
                    // fails to load is skipped.
                    c = Class.forName(name, false, SdkTestBase.class.getClassLoader());
                } catch (Throwable e) {
                    continue;
                }
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Only static, non-final fields typed as their own class, the singleton
                    // holders, are nulled; constants and fields of other types are kept.
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        }
        // These two static fields are of other types, so the scan leaves them and they are cleared
        // by name.
        FuseSdk.initInfo = null;
        FuseSdk.loginInfo = null;
        // Dropping the Properties object also drops any value put in by setting() in an earlier
        // test.
        settingsField().set(null, null);
    }

    private static Field settingsField() throws Exception {
        Field f = MetaDataUtil.class.getDeclaredField("properties");
        f.setAccessible(true);
        return f;
    }

    /** What MetaDataUtil reads for key in this test (the shipped settings file stays as it is). */
    protected void setting(String key, String value) throws Exception {
        // The result is discarded; the call is made only for its effect on the properties field,
        // which is then read and changed.
        MetaDataUtil.getGameId(app);
        ((Properties) settingsField().get(null)).setProperty(key, value);
    }

    protected KKKGameInitInfo initInfo() {
        KKKGameInitInfo info = new KKKGameInitInfo();
        info.setRate(10);
        info.setProductName("元宝");
        info.setFromId3k("0");
        return info;
    }

    /** init2 as the game calls it, waiting for the game's init result. */
    protected String init() {
        sdk.init2(activity, initInfo(), callBack, channel);
        // Returns the whole "init code msg" entry.
        return awaitGame("init ");
    }

    /** init2, waiting until both the channel and the fuse init succeeded. */
    protected void initDone(boolean newLoginMode) {
        KKKGameInitInfo info = initInfo();
        info.isNewLoginMode = newLoginMode;
        sdk.init2(activity, info, callBack, channel);
        // Waits for FuseManager's own success flag rather than for a game callback.
        await(() -> FuseManager.getInstance().isInitSuccess());
    }

    protected String login() {
        sdk.login(activity, (IChannelLogin) channel);
        return awaitGame("login ");
    }

    protected KKKGameRoleData role() {
        KKKGameRoleData role = new KKKGameRoleData();
        // Role time is a ten-digit stamp and user money is non-empty, which the role checks in
        // RoleJobTest require.
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("server one");
        role.setUserMoney("100");
        role.setVipLevel("3");
        role.setRoleCTime("1700000000");
        return role;
    }

    /** The first game callback starting with prefix, after running the main looper until it comes. */
    protected String awaitGame(String prefix) {
        // One-element array so the lambda can hand back what it found.
        String[] found = new String[1];
        await(() -> {
            for (String s : game) {
                if (s.startsWith(prefix)) {
                    found[0] = s;
                    return true;
                }
            }
            return false;
        });
        // Never null here, since await fails the test on timeout.
        return found[0];
    }

    /**
     * Counts the entries present now; it does not wait.
     */
    protected long countGameCalls(String prefix) {
        return game.stream().filter(s -> s.startsWith(prefix)).count();
    }

    protected static String envelope(int code, String msg, String data) {
        // data is quoted as a string, so envelope(0, "", "{\"age\":15}") gives a data field
        // holding the text {"age":15}, not a nested object.
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + ",\"data\":" + JSONObject.quote(data) + "}";
    }

    /** A halt notice window from now+fromHours to now+toHours. */
    protected static String[] halt(int fromHours, int toHours, String content) {
        // Formatted in the default time zone; the array holds start, end and content.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        // The long constant makes the product long, so fromHours -1 gives now minus 3,600,000 ms
        // without int overflow.
        return new String[]{f.format(new Date(now + fromHours * 3600_000L)), f.format(new Date(now + toHours * 3600_000L)), content};
    }

    /** Track events the server received with this event id. */
    protected static List<GameServer.Received> events(int id) {
        List<GameServer.Received> list = new ArrayList<>();
        for (GameServer.Received r : server.received("track/event")) {
            // Received fields are strings, so the id is compared as text.
            if (String.valueOf(id).equals(r.get("event_id"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** Waits for the first data report of event pn (with that opt_type unless null). */
    protected static JSONObject awaitReport(String pn, String optType) {
        JSONObject[] found = new JSONObject[1];
        await(() -> {
            // Bodies that are not JSON are skipped; the first match in arrival order wins.
            for (GameServer.Received r : server.received("data/domestic")) {
                JSONObject json;
                try {
                    json = new JSONObject(r.body);
                } catch (Exception notJson) {
                    continue;
                }
                if (pn.equals(json.optString("pn")) && (optType == null || optType.equals(json.optString("opt_type")))) {
                    found[0] = json;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The next activity the SDK started, once it comes. */
    protected static Intent awaitStartedActivity() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields a later start.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The latest dialog when it is a T and showing, else null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T showing(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when the latest dialog has another type or is no longer showing.
        return type.isInstance(d) && d.isShowing() ? (T) d : null;
    }

    protected static <T extends Dialog> T awaitDialog(Class<T> type) {
        await(() -> showing(type) != null);
        return showing(type);
    }

    /** The visible texts of a dialog, joined with "|". */
    protected static String text(Dialog d) {
        StringBuilder sb = new StringBuilder();
        // Texts are collected depth-first from the decor view, so the order follows the view tree.
        for (TextView v : visibleTexts(d.getWindow().getDecorView(), new ArrayList<>())) {
            sb.append(v.getText()).append('|');
        }
        return sb.toString();
    }

    private static List<TextView> visibleTexts(View v, List<TextView> into) {
        // A view that is not VISIBLE is skipped with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (v instanceof TextView) {
            into.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                visibleTexts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The visible view of a dialog showing exactly this text, or null. */
    protected static TextView viewWithText(Dialog d, String text) {
        for (TextView v : visibleTexts(d.getWindow().getDecorView(), new ArrayList<>())) {
            // contentEquals compares the CharSequence exactly, so a partial match does not count.
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        return null;
    }

    protected static void clickText(Dialog d, String text) {
        // Throws when no visible view has the text; idling afterwards runs what the click posted.
        viewWithText(d, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of a dialog with this resource id name. */
    protected static View viewWithId(Dialog d, String idName) {
        // The id is looked up by name at run time through K3ResUtils; findViewById gives null when
        // the dialog has no such view.
        return d.findViewById(K3ResUtils.getViewId(d.getContext(), idName, "id"));
    }

    /** Fills in and submits the real-name form. */
    protected static void submitRealName(Dialog d, String name, String idNumber) {
        ((EditText) viewWithId(d, "kkk_fuse_et_real_name")).setText(name);
        ((EditText) viewWithId(d, "kkk_fuse_et_id_number")).setText(idNumber);
        // Both fields are set before the click, since the submit handler reads them.
        viewWithId(d, "kkk_fuse_btn_submit").performClick();
    }

    protected static void idleFor(long millis) {
        // Advances the looper clock, so work posted with a delay of up to millis runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void await(BooleanSupplier condition) {
        // Each round idles the main looper so posted work runs on the test thread, then sleeps 15
        // ms to let other threads progress; an interrupted thread makes the sleep throw.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws AssertionError once ten seconds pass without the condition holding.
        fail("timed out");
    }

    /** Runs the main looper for a while, for things that must not happen. */
    protected static void settle() {
        // Always runs the full 600 ms with no early exit, so anything that ought not to happen has
        // time to show up.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
