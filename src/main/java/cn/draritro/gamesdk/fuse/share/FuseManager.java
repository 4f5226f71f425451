package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.fuse.FuseSdk;
import cn.draritro.gamesdk.fuse.bean.init.InitResult;
import cn.draritro.gamesdk.fuse.entity.InitState;
import cn.draritro.gamesdk.fuse.entity.bundle.FuseLoginBundle;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;

/**
 * 融合初始化管理（单例）：渠道初始化与融合（服务端）初始化的状态，以及融合初始化流程
 * 宕机公告（HaltNoticeCallback）→ 初始化请求（InitReplyCallback 解析、通知游戏、加载模块、检查更新）。
 * 版权版先走风险提示（RiskPromptListener）。流程中的每一步完成后调用 continueInit() 进入下一步。
 */
public class FuseManager {

    private static FuseManager instance = null;

    /**
     * STEP_NONE means no flow is running, and it is the only state in which retryInit starts one.
     */
    private static final int STEP_NONE = 0;
    private static final int STEP_PREPARE = 1;
    private static final int STEP_HALT_NOTICE = 2;
    private static final int STEP_INIT = 3;

    /** 融合初始化成功后的结果 */
    public InitResult initResult;
    /** 登录、分享使用的初始化内容，与 initResult 一起设置 */
    public FuseLoginBundle loginBundle;
    /** 初始化返回拦截登录 */
    public boolean loginIntercepted;
    /** 风险提示已翻到第二页，再次确认即通过 */
    public boolean riskShown;
    /** 初始化请求的原始返回 */
    public ResultInfo initReply;

    private volatile InitState initState;
    private volatile InitState fuseInitState;
    private Activity activity;
    private volatile int step = STEP_NONE;
    private Callback prepareCallback;

    private FuseManager() {
    }

    public static FuseManager getInstance() {
        if (instance == null) {
            instance = new FuseManager();
        }
        return instance;
    }

    /**
     * 渠道初始化状态
     */
    public void setInitState(InitState state) {
        initState = state;
        // 融合初始化紧接着渠道初始化开始（FuseSdk.init2），开始之前也算进行中
        if (state == InitState.DOING && fuseInitState == null) {
            fuseInitState = InitState.DOING;
        }
    }

    /**
     * 融合初始化状态；成功时取 InitReplyCallback 解析的初始化结果
     */
    public void setFuseInitState(InitState state) {
        fuseInitState = state;
        if (state == InitState.SUC) {
            // Read from FuseSdk.initInfo, so it must be stored before SUC is set; a null initInfo
            // leaves every derived field null or false.
            initResult = FuseSdk.initInfo;
            // loginIntercept 1 blocks login; any other value, or no result at all, leaves this
            // false.
            loginIntercepted = initResult != null && initResult.loginIntercept == 1;
            loginBundle = initResult != null ? new FuseLoginBundle(initResult) : null;
            FuseSdk.loginInfo = initResult != null ? initResult.loginInfo : null;
        } else if (state == InitState.FAIL) {
            // Resetting the step lets retryInit and onNetworkChanged start a new flow.
            step = STEP_NONE;
        }
        K3Logger.d(K3LogMode.INIT, "融合初始化状态：" + state + "，拦截登录：" + loginIntercepted);
    }

    /**
     * 渠道或融合初始化未完成
     */
    public boolean isInitializing() {
        return initState == InitState.DOING || fuseInitState == InitState.DOING;
    }

    public boolean isInitSuccess() {
        // Both states must be SUC; AccountManager reports init success to the game only when this
        // is true.
        return initState == InitState.SUC && fuseInitState == InitState.SUC;
    }

    /**
     * 版权版初始化前置步骤：风险提示通过后回调 onComplete
     */
    public void prepareInit(final Activity activity, Callback callback) {
        this.activity = activity;
        prepareCallback = callback;
        step = STEP_PREPARE;
        riskShown = false;
        K3Logger.d(K3LogMode.INIT, "版权版：风险提示");
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FuseSdk.showRiskPrompt(activity);
            }
        });
    }

    /**
     * 融合初始化：先查宕机公告，再请求初始化
     */
    public void startInit(Activity activity) {
        this.activity = activity;
        // Marked DOING before the request so that isInitializing is true during the halt notice
        // check.
        fuseInitState = InitState.DOING;
        step = STEP_HALT_NOTICE;
        K3Logger.d(K3LogMode.INIT, "融合初始化：检查宕机公告");
        FuseHttpHelper.requestHaltNotice(activity, FuseSdk.haltNoticeCallback());
    }

    /**
     * 初始化失败后重新初始化；流程进行中时不重复发起
     */
    public void retryInit(Activity activity) {
        if (step != STEP_NONE) {
            K3Logger.d(K3LogMode.INIT, "融合初始化进行中，不重复初始化");
            return;
        }
        K3Logger.d(K3LogMode.INIT, "重新初始化");
        startInit(activity);
    }

    /**
     * 宕机公告检查通过（HaltNoticeCallback）：初始化流程在等它时请求初始化；
     * PreInitManager.beforeInit 的检查也会回到这里，那时不推进流程
     */
    public void onHaltNoticeChecked() {
        // Outside the halt-notice step the check is ignored, so a check made elsewhere does not
        // send an init request.
        if (step == STEP_HALT_NOTICE) {
            continueInit();
        }
    }

    /**
     * 当前步骤完成，进入下一步；没有进行中的流程时不做处理
     */
    public void continueInit() {
        switch (step) {
            case STEP_PREPARE:
                step = STEP_NONE;
                // The step and the callback are cleared before the call, so a second continueInit
                // does nothing and the callback runs only once.
                Callback callback = prepareCallback;
                prepareCallback = null;
                if (callback != null) {
                    callback.onComplete();
                }
                break;
            case STEP_HALT_NOTICE:
                // Trace: startInit sets HALT_NOTICE, the first continueInit moves to INIT and
                // sends the request, and the next one moves to NONE.
                step = STEP_INIT;
                K3Logger.d(K3LogMode.INIT, "融合初始化：请求初始化");
                FuseHttpHelper.requestInit(activity, FuseSdk.initReplyCallback());
                break;
            case STEP_INIT:
                step = STEP_NONE;
                K3Logger.d(K3LogMode.INIT, "融合初始化流程完成");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化成功后加载模块：分享使用的微信 AppId
     */
    public FuseLoginBundle loadModules(Activity activity) {
        ShareManager.getInstance().loadWxAppId(activity);
        ShareManager2.getInstance().initWxAppId(activity);
        // Returns the bundle set on fuse init success; it is null if no init result was stored.
        return loginBundle;
    }

    /**
     * 网络恢复时，失败的融合初始化重新发起
     */
    public void onNetworkChanged(boolean connected) {
        K3Logger.d(K3LogMode.INIT, "网络变化，connected=" + connected);
        // Retries only when the network is connected, the last fuse init failed, and an earlier
        // prepareInit or startInit left an activity to use.
        if (connected && fuseInitState == InitState.FAIL && activity != null) {
            retryInit(activity);
        }
    }

    /**
     * 发给游戏的事件（如 "realName"）
     */
    public void sendEvent(String name, String value) {
        AccountManager.getInstance().putUserInfo(name, value);
    }

    public interface Callback extends FuseLoginManager.LoginCallback {
    }
}
