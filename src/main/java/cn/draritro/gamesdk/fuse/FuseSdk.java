/*
 * Sits between the game, a channel SDK and the fuse managers as one shared object. The game calls
 * its lifecycle, login, charge and role methods; each checks its input, sends the call either to
 * the cloud-client plugin or to the local managers, and results from the channel come back through
 * fuseResponse. The expected order is attachBaseContext2, initApplication2, beforeInit, then init2
 * before login, charge or role reporting, because config, the kept activity and the init state
 * that FuseManager holds are set along that path. Role data, the connectivity receiver and the
 * initStarted guard live on the instance. The static helpers in the lower half give legacy
 * callback classes access to that state, to manager state, and to the update download with its
 * main-thread handler.
 */
package cn.draritro.gamesdk.fuse;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.apm.jarvis.log.JLog;
import cn.draritro.apm.vision.Avenger;
import cn.draritro.capture.KKKCaptureSdk;
import cn.draritro.component.tools.debug.K3DebugHelper;
import cn.draritro.component.tools.device.K3DeviceHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogIDUtils;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.msa.K3MsaHandler;
import cn.draritro.component.tools.msa.K3MsaInitCallback;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.component.tools.setting.K3Host;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.base.entity.ChannelLoginResult;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.Config;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;
import cn.draritro.gamesdk.base.entity.KKKGameInitInfo;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.KKKGameUserInfo;
import cn.draritro.gamesdk.base.entity.LoginInfo;
import cn.draritro.gamesdk.base.entity.SdkChannelSplash;
import cn.draritro.gamesdk.base.inter.IChannelCharge;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IChannelInit;
import cn.draritro.gamesdk.base.inter.IChannelLogin;
import cn.draritro.gamesdk.base.inter.IChannelRelogin;
import cn.draritro.gamesdk.base.inter.IFuseResponse;
import cn.draritro.gamesdk.base.inter.IResponse;
import cn.draritro.gamesdk.base.inter.KKKAdCallback;
import cn.draritro.gamesdk.base.inter.KKKGameCallBack;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.log.RunLogManager;
import cn.draritro.gamesdk.fuse.share.AccountManager;
import cn.draritro.gamesdk.fuse.share.AddictionManager;
import cn.draritro.gamesdk.fuse.share.ChargeManager;
import cn.draritro.gamesdk.fuse.share.FuseActionManager;
import cn.draritro.gamesdk.fuse.share.FuseLoginManager;
import cn.draritro.gamesdk.fuse.share.FuseManager;
import cn.draritro.gamesdk.fuse.share.PreInitManager;
import cn.draritro.gamesdk.fuse.share.ShareManager;
import cn.draritro.gamesdk.fuse.entity.InitState;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.http.HostFuse;
import cn.draritro.gamesdk.fuse.media.AdPluginManger;
import cn.draritro.gamesdk.fuse.media.MediaSdk;
import cn.draritro.gamesdk.fuse.media.MediaUtils;
import cn.draritro.gamesdk.fuse.media.YunPluginManager;
import cn.draritro.gamesdk.fuse.util.ApmEventReporter;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.AppUpdate;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.ICallback;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.TipsConfirmDialog;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.log.LogMode;
import cn.draritro.gamesdk.fuse.bean.init.InitResult;
import cn.draritro.gamesdk.fuse.entity.UpdateInfo;
import cn.draritro.gamesdk.fuse.entity.bundle.FuseLoginBundle;
import cn.draritro.gamesdk.fuse.util.DownloadDialog;
import cn.draritro.gamesdk.fuse.util.FuseRiskDialog;
import cn.draritro.gamesdk.fuse.util.NoticeDialog;
import cn.draritro.tools.download2.DownloadJob;

import java.io.File;
import java.util.HashMap;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import org.json.JSONObject;

//单例
public class FuseSdk {

    /**
     * Created lazily by getInstance the first time it is needed and never reassigned afterwards,
     * so every caller shares the same activity, config and flags.
     */
    private static FuseSdk instance;
    /**
     * Assigned only by the first init2 call; later init2 calls keep the first activity. The
     * connectivity receiver is registered on and unregistered from this activity, and several
     * manager calls receive it instead of the activity the caller passed.
     */
    private Activity activity;
    /**
     * First assigned by attachBaseContext2, then replaced with the Application by
     * initApplication2. getDeployId, isPhoneBound, buildH5Url and updateApk read it.
     */
    private Context context;
    /**
     * The caller's Config, filled in place by attachBaseContext2. While it is still null, the
     * getters below fall back to 0, an empty string or null.
     */
    private Config config;

    /**
     * Copied from KKKGameInitInfo in init2. When true, login can answer from the cached
     * CommonBackLoginInfo, relogin is passed to the channel, and role calls require checkUserInfo
     * to have run first.
     */
    public boolean newLoginMode;
    /**
     * Makes initThirdSdk run at most once, whether it is reached from initApplication2 after
     * privacy consent or from init2.
     */
    private boolean thirdSdkInitialized = false;
    /**
     * Set when init2 starts the background fuse init. Later init2 calls still run channel init but
     * skip that work until setInitDone clears the flag.
     */
    private boolean initStarted = false;
    /**
     * Becomes true once sendRole passes validation. While it is false, charge only shows a warning
     * toast and still goes ahead with the order.
     */
    private boolean roleInfoSent = false;
    /**
     * The last role accepted by sendRole. openGmPage requires it, and share receives it as the
     * role context.
     */
    private KKKGameRoleData roleData = null;
    /**
     * Non-null after init2 or registerListeners has registered a receiver. Both check it to avoid
     * a second registration, and onDestroy2 sets it back to null after unregistering.
     */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * 渠道层结果回调，转发给游戏
     */
    private IFuseResponse fuseResponse = new IFuseResponse() {
        // Code 0 marks the channel init as succeeded and passes msg to AccountManager; any other
        // code marks it failed. init2 sets this same channel state to DOING just before calling
        // channelInit, so this callback ends that phase.
        @Override
        public void onInit(long code, String msg) {
            if (code == 0L) {
                FuseManager.getInstance().setInitState(InitState.SUC);
                AccountManager.getInstance().onInitSuccess(msg);
            } else {
                FuseManager.getInstance().setInitState(InitState.FAIL);
                AccountManager.getInstance().onInitFailed(msg);
            }
        }

        // On code 0, the channel result and its response object go to FuseLoginManager together
        // with the activity kept by init2, not an activity from the channel. Any other code is
        // cast to int and reported as a login failure.
        @Override
        public void onLogin(long code, String msg, ChannelLoginResult result, IResponse<JSONObject> response) {
            if (code == 0L) {
                FuseLoginManager.getInstance().onChannelLoginSuccess(FuseSdk.this.activity, result, response);
            } else {
                AccountManager.getInstance().onLoginFailed((int) code);
            }
        }

        // Only a successful logout stops online statistics and clears the cached login. The result
        // is passed to AccountManager for every code, so the game also hears about failed logouts.
        @Override
        public void onLogout(long code, String msg) {
            if (code == 0L) {
                AddictionManager.getInstance().stopOnlineStatistics();
                CommonBackLoginInfo.getInstance().reset();
            }
            AccountManager.getInstance().onLogout(code, msg);
        }

        // Relogin, exit and pay results are passed to AccountManager unchanged, with no state kept
        // here.
        @Override
        public void reloginOnFinish(int code, String msg) {
            AccountManager.getInstance().onReloginFinish(code, msg);
        }

        @Override
        public void onExit(long code, String msg) {
            AccountManager.getInstance().onExit(code, msg);
        }

        @Override
        public void onPayFinish(long code, String msg) {
            AccountManager.getInstance().onPayFinish(code, msg);
        }

        // Lets the channel layer call named fuse actions; the method string, params and callback
        // reach FuseActionManager untouched.
        @Override
        public void invokeFuseMethod(Activity activity, String method, Object params, K3RequestCallback callback) {
            FuseActionManager.getInstance().invokeFuseMethod(activity, method, params, callback);
        }
    };

    /**
     * Lazy creation on first use. The private constructor makes this the only way to obtain the
     * instance.
     */
    public static FuseSdk getInstance() {
        if (instance == null) {
            instance = new FuseSdk();
        }
        return instance;
    }

    private FuseSdk() {
    }

    /**
     * 渠道第一个初始化方法  安卓端  Override attachBaseContext
     */
    public void attachBaseContext2(Context context, Config config) {
        // Must run before the other entry points. It stores context and config, then fills
        // config's H5 flag, channel id and fuse version from manifest meta-data, so isH5Game,
        // getChannelId and getFuseVersion have values later.
        K3Logger.d(K3LogMode.INIT, "FuseSdk attachBaseContext");
        // 渠道在必要时 重写attachBaseContext
        this.context = context;
        this.config = config;

        this.config.isH5Game = MetaDataUtil.getH5GameFlag(context);
        this.config.channelId = MetaDataUtil.getPlatformChannelId(context);
        this.config.fuseVersion = getFuseVersion();
        K3Logger.d(K3LogMode.INIT, this.config);

        // 华为新接口中增加华为公司名称
        this.config.huaweiCompanyName = "Example Corp";

        // The host mode is chosen in three steps, and each later step overrides the earlier one:
        // the stored host, then 3 when getMaJiaFlag is set, then any positive own-host value. For
        // example, stored 1 with the flag set and own host 0 gives 3; the same case with own host
        // 4 gives 4.
        K3Host.ipModel = K3Host.getHost(context);

        // 麻甲数据
        if (MetaDataUtil.getMaJiaFlag(context)) {
            K3Host.ipModel = 3;
        }

        // 自己设置的服务器环境
        int hostModel = MetaDataUtil.getOwnHost(context);
        if (hostModel > 0) {
            K3Host.ipModel = hostModel;
        }

        // Any final host mode other than 2 or 3 shows a long toast naming the mode.
        if (K3Host.ipModel != 2 && K3Host.ipModel != 3) {
            K3ToastUtils.showLong(context, "融合当前使用环境非正式环境:" + K3Host.ipModel);
        }

        // The cloud plugin receives the base context only when its meta-data switch is on.
        // HostFuse and FuseHttpClient are set up after ipModel has its final value.
        if (MetaDataUtil.getYunClientEnable(context)) {
            YunPluginManager.getInstance().attachBaseContext(context);
        }
        HostFuse.init();

        FuseHttpClient.init(context);
    }


    /**
     * 初始化渠道Application
     */
    public void initApplication2(final Application application) {
        K3Logger.d(K3LogMode.INIT, "FuseSdk initApplication");
        // Replaces the context stored by attachBaseContext2 with the Application, so later readers
        // of context use the application context.
        this.context = application;
        RunLogManager.INSTANCE.setContext(application);
        // 初始化合规检测SDK代理器
        if (hasCaptureSdk()) {
            K3Logger.d("初始化合规检测SDK代理器");
            KKKCaptureSdk.getInstance().initProxy(application);
        }
        MediaSdk.getInstance().initApplication(application);

        // 是否同意隐私
        boolean isYinSiAgree = K3FileHelper.getBoolFromSp(application, "dialog_yinsi_is_agree", "is_agree");
        // The third-party setup runs here only if the consent flag is already stored in shared
        // preferences. Otherwise init2 triggers it later, and thirdSdkInitialized keeps it from
        // running twice.
        if (isYinSiAgree) {
            initThirdSdk(application);
        }
        // init application
        AdPluginManger.getInstance().initApplication(application);
    }

    /**
     * The flag is set before any work starts, so if a later step throws, the method still counts
     * as done and is not retried. After starting Avenger and JLog, it picks one source for the
     * device id.
     */
    private void initThirdSdk(Application application) {
        if (thirdSdkInitialized) {
            return;
        }
        thirdSdkInitialized = true;

        Avenger.getInstance().initSystem(application);
        K3Logger.d(K3LogMode.INIT, "FuseSdk initThirdSdkAfterAgreeYinSi");
        JLog.init(K3DebugHelper.isOwnDebug(application));

        // The K3MsaHandler path is used unless the plugin id equals 6 or the channel id equals
        // 248. If either matches, the DeviceIdentifier/DeviceID library looks up the id instead
        // and passes its result to K3MsaHandler.setOAID.
        if (MediaUtils.getPluginId(application) != 6 && getChannelId() != 248) {
            try {
                K3Logger.d(K3LogMode.INIT, "MSA init");
                // This branch runs only above Android M (API 24 and later). On API 23 and below no
                // id is requested on the MSA path, and nothing is logged about it.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    K3MsaHandler.get().init(application, new K3MsaInitCallback() {
                        @Override
                        public void success(String msg) {
                            K3Logger.d(K3LogMode.INIT, "MSA init success. msg: " + msg);
                        }

                        @Override
                        public void error(int code, String msg) {
                            K3Logger.d(K3LogMode.INIT, "MSA init error. code: " + code + ", msg: " + msg);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                K3Logger.d(K3LogMode.INIT, "MSA init exception. " + e.getMessage());
            }
        } else {
            try {
                K3Logger.d(K3LogMode.INIT, "third part oaid init");
                // register and getOAID share one try block, so if register throws, getOAID is
                // skipped. Either failure is only logged, and application start continues without
                // an id.
                DeviceIdentifier.register(application);
                DeviceID.getOAID(application, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String oaid) {
                        K3Logger.d(K3LogMode.INIT, "get oaid success : " + oaid);
                        K3MsaHandler.setOAID(oaid);
                    }

                    @Override
                    public void onOAIDGetError(Exception error) {
                        K3Logger.d(K3LogMode.INIT, "get oaid error : " + error.getMessage());
                    }
                });
            } catch (Exception exception) {
                K3Logger.d(K3LogMode.INIT, "get oaid throw try...");
            }
        }

    }

    /*** 渠道SDK init之前调用，初始化可调整的设置项（一般为横竖屏、SDK文案等）*/
    public void beforeInit(Activity activity, IResponse<String> response) {
        // Records a privacy event with the given activity, then hands the response to
        // PreInitManager. That step can set the serverMaintenance flag, which init2 and login
        // check later.
        K3Logger.d(K3LogMode.INIT, "FuseSdk beforeInit");
        ApmEventReporter.reportEvent(activity, DataInsideEvent.SDK_PRIVACY, 50501, null, null);
        PreInitManager.getInstance().beforeInit(activity, response);
    }

    /*** 游戏启动页显示调用
     * @param activity --
     * @param response --
     */
    public void initWelcome(Activity activity, IResponse<SdkChannelSplash> response) {
        // Splash handling goes straight to the cloud plugin manager, with none of the meta-data
        // switch checks that most other entry points make.
        YunPluginManager.getInstance().initWelcomeActivity(activity, response);
    }

    /**
     * 初始化游戏融合sdk
     *
     * @param activity 游戏启动的首个activity
     */
    public void init2(Activity activity, KKKGameInitInfo gameInitInfo, KKKGameCallBack callBack, IChannelInit channelInit) {
        K3Logger.d(K3LogMode.INIT, "FuseSdk init 新登录模式：" + newLoginMode);
        // Only the first activity passed is kept. Later init2 calls with a different activity
        // still register the receiver on, and pass to managers, the one stored first.
        if (this.activity == null) {
            this.activity = activity;
        }
        // config must already exist from attachBaseContext2. fromId3k and the login mode are
        // copied before any validation, so they are set even when init fails below.
        config.fromId3k = gameInitInfo.getFromId3k();
        newLoginMode = gameInitInfo.isNewLoginMode;
        // 增加默认 渠道信息
        gameInitInfo.setConfig(config);

        // 设置游戏回调
        AccountManager.getInstance().setGameCallBack(callBack);

        // 源码调试版本
        if (K3DebugHelper.isOwnDebug(activity)) {
            // A debug build forces debug mode on the init info, whatever the game passed.
            gameInitInfo.setDebug(true);
        }

        // 检测最基本的初始化参数
        String gameId = MetaDataUtil.getGameId(activity) + "";
        // getGameId is concatenated into a string, so a missing id arrives as "0" rather than
        // empty; both are rejected. This check and each one after it toasts, reports an init
        // failure and returns before any receiver, state change or channel call happens.
        if (TextUtils.isEmpty(gameId) || TextUtils.equals(gameId, "0")) {
            String err = "初始化失败，fuse_cfg.properties 没有配3KWAN_GAMEID等参数";
            K3ToastUtils.showLong(activity, err);
            AccountManager.getInstance().onInitFailed(err);
            return;
        }
        String packageId = MetaDataUtil.get3kPackageId(activity);
        // The same rule applies to the package id: empty or "0" fails init before the channel is
        // touched.
        if (TextUtils.isEmpty(packageId) || TextUtils.equals(packageId, "0")) {
            String err = "初始化失败，fuse_cfg.properties 没有配3KWAN_PackageID参数";
            K3ToastUtils.showLong(activity, err);
            AccountManager.getInstance().onInitFailed(err);
            return;
        }

        String channelName = getChannelName();
        // The channel name comes from config. If it is empty, init fails with a restart hint and a
        // toast that names the cause.
        if (TextUtils.isEmpty(channelName)) {
            AccountManager.getInstance().onInitFailed("初始化失败，平台初始化失败，请尝试重启");
            K3ToastUtils.showLong(activity, "融合平台初始化失败，请尝试重启 channelName is empty");
            return;
        }
        // 检测参数
        if (gameInitInfo.getRate() < 0 || TextUtils.isEmpty(gameInitInfo.getProductName())) {
            // A rate of 0 passes; only a negative rate or an empty product name fails.
            String err = "初始化失败，初始化参数Rate<0或ProductName为空";
            K3ToastUtils.showLong(activity, err);
            AccountManager.getInstance().onInitFailed(err);
            return;
        }

        // A maintenance notice found during pre-init stops init with no toast. login checks the
        // same flag and stops as well.
        if (PreInitManager.getInstance().serverMaintenance) {
            AccountManager.getInstance().onInitFailed("服务器维护");
            return;
        }

        // 监听网络变化
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Only senders holding ACCESS_NETWORK_STATE can deliver to this receiver. onDestroy2
        // unregisters it from the same kept activity; a later init2 keeps the registered one.
        if (connectivityReceiver == null) {
            // Registered before the channel is called, so network changes during init already
            // reach FuseManager through onReceive.
            connectivityReceiver = new ConnectivityReceiver();
            this.activity.registerReceiver(connectivityReceiver, intentFilter, android.Manifest.permission.ACCESS_NETWORK_STATE, null);
        }
        // Third-party setup is triggered here even if initApplication2 skipped it for missing
        // consent. If it already ran, thirdSdkInitialized makes this call return at once.
        initThirdSdk(activity.getApplication());
        // The channel state is set to DOING before channelInit; fuseResponse.onInit later moves it
        // to SUC or FAIL. In the meantime login calls isInitializing and caches the request.
        FuseManager.getInstance().setInitState(InitState.DOING);
        channelInit.channelInit(gameInitInfo, fuseResponse);

        // 防止重复耗时初始化
        if (initStarted) {
            return;
        }
        // The channel init above runs on every init2 call. This flag limits the slower fuse init
        // below to one run, until setInitDone(sdk, false) clears it.
        initStarted = true;
        K3Logger.d(K3LogMode.INIT, "融合初始化（异步）...");
        // The remaining steps run on a K3ThreadManager worker, so init2 returns at once and the
        // game learns the outcome only through callbacks.
        K3ThreadManager.get().execute(new Runnable() {
            @Override
            public void run() {
                if (MetaDataUtil.getYunClientEnable(activity)) {
                    YunPluginManager.getInstance().setSdkCallBack(AccountManager.getInstance().getGameCallBack());
                }
                if (hasCaptureSdk()) {
                    K3Logger.d(K3LogMode.INIT, "初始化合规SDK上传器");
                    KKKCaptureSdk.getInstance().initUploader(activity);
                }

                // CommonParamMap is filled from the activity and the channel name and version in
                // config. afterCommonParamsInit is called right after, once those parameters
                // exist.
                CommonParamMap.init(activity, getChannelName(), getChannelVersion());
                channelInit.afterCommonParamsInit();

                // 广告sdk初始化
                AdPluginManger.getInstance().initSdk(activity);

                MediaSdk.getInstance().onActive(activity);
                // The cache check uses the stored context, not the activity, so it reads whatever
                // initApplication2 or attachBaseContext2 stored last.
                MediaSdk.getInstance().checkCacheOrderStatus(context);

                K3Logger.d(K3LogMode.INIT, "app启动日志打点");
                EventTrackManager.getInstance().invokeTrackEvent(context, 1, 10001);

                // 日志打点事件
                ApmEventReporter.reportEvent(context, DataInsideEvent.SDK_INIT);
                if (MetaDataUtil.getCopyRightFlag(FuseSdk.this.activity)) {
                    // 版权版
                    FuseManager.getInstance().prepareInit(activity, new FuseManager.Callback() {
                        @Override
                        public void onComplete() {
                            FuseManager.getInstance().startInit(FuseSdk.this.activity);
                        }
                    });
                } else {
                    FuseManager.getInstance().startInit(FuseSdk.this.activity);
                }
            }
        });
    }

    /**
     * An inner class, so onReceive can read the outer activity field. It ignores the intent's
     * contents and only passes the current connected state to FuseManager, and only once an
     * activity has been kept.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        // 旧版充值选择回调（ChargeOrderCallback 等）经由此对象取 sdk 与订单
        final FuseSdk sdk = FuseSdk.this;
        /**
         * onReceive never touches these two fields. They carry the order and the channel charge
         * interface for the older charge callbacks that reach the sdk through this object.
         */
        KKKGameChargeInfo chargeInfo;
        IChannelCharge channelCharge;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity != null) {
                FuseManager.getInstance().onNetworkChanged(K3DeviceHelper.isNetworkConnected(context));
            }
        }
    }

    /**
     * 渠道登录SDK接口
     *
     * @param activity     登录页的activity
     * @param channelLogin 渠道登录接口
     */
    public void login(Activity activity, IChannelLogin channelLogin) {
        // The checks run in a fixed order: cloud client first, then a cached new-mode login, the
        // maintenance flag, init still running, an init-time login block, and only then a channel
        // login or a retry of init.
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "FuseSdk login");
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientLogin(activity, AccountManager.getInstance().getGameCallBack());
            return;
        }
        // In new login mode, an authCode already cached means the account is known, so the game
        // gets the stored status code and authCode JSON without any channel call. isLogined is set
        // before that callback, so a second login call returns silently.
        if (newLoginMode && !TextUtils.isEmpty(CommonBackLoginInfo.getInstance().authCode)) {
            // 已登录不重复回调
            if (CommonBackLoginInfo.getInstance().isLogined) {
                K3Logger.d(K3LogMode.LOGIN_REGISTER, "已登录状态，不重复回调登录成功");
                return;
            }
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "new login···");
            CommonBackLoginInfo.getInstance().isLogined = true;
            AccountManager.getInstance().onLoginResult((long) CommonBackLoginInfo.getInstance().statusCode, CommonBackLoginInfo.getInstance().toJsonAuthCode());
            return;
        }
        if (PreInitManager.getInstance().serverMaintenance) {
            K3Logger.e("有宕机公告，停止登录");
            return;
        }
        // 初始化中间状态
        if (FuseManager.getInstance().isInitializing()) {
            // The channel login is saved in AccountManager; channelLogin(String) reads it back and
            // starts it later. The game gets no callback for now.
            AccountManager.getInstance().cachePendingLogin(channelLogin);
            K3Logger.e("渠道或融合初始化未完成，停止登录");
            return;
        }
        // A login block returned by init fails the login at once with code -1 and that reason.
        if (FuseManager.getInstance().loginIntercepted) {
            K3Logger.e("初始化返回拦截登录");
            AccountManager.getInstance().onLoginResult(-1L, "初始化返回拦截登录");
            return;
        }
        // 登录逻辑
        if (FuseManager.getInstance().isInitSuccess()) {
            // Each fresh channel login resets the action id, then passes loginData from the init
            // result to the channel. A null channelLogin still resets the id but starts nothing.
            K3LogIDUtils.resetActionId();
            if (channelLogin != null) {
                channelLogin.channelLogin(new LoginInfo(FuseManager.getInstance().initResult.loginData));
            }
        } else {
            // Reached when init is neither running nor successful. This call retries init instead
            // of logging in, and no login request is kept on this path.
            FuseManager.getInstance().retryInit(activity);
        }
    }

    /**
     * 渠道重登录SDK接口
     *
     * @param activity     activity
     * @param channelRelogin 渠道重登录接口
     */
    public void login(Activity activity, IChannelRelogin channelRelogin) {
        // Outside the cloud path, relogin acts only in new login mode; in the old mode the call
        // does nothing. The media SDK is told about a logout right after the channel relogin
        // starts.
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientReLogin(activity);
            return;
        }
        if (newLoginMode) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "FuseSdk reLogin");
            channelRelogin.channelRelogin();
            MediaSdk.getInstance().onUserLogout(activity);
        }
    }

    /**
     * 渠道用户信息校验
     *
     * @param activity activity
     * @param userInfo 用户信息
     */
    public void checkUserInfo(Activity activity, KKKGameUserInfo userInfo) {
        // Runs its comparison at most once per login. checkUserOver is set at the end whether the
        // ids match or not, and role calls in new mode depend on that flag.
        if (activity == null || userInfo == null) {
            return;
        }
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientCheckUserInfo(activity, userInfo);
            return;
        }
        if (!newLoginMode) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "checkUserInfo -> 非新登录流程，不做游戏登录验证处理");
            return;
        }
        if (CommonBackLoginInfo.getInstance().checkUserOver) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "checkUserInfo -> 游戏已登录验证，不做处理");
            return;
        }
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "checkUserInfo -> SDK的userId为空，不做游戏登录验证处理");
            return;
        }
        // A login failure on the game side clears the cached login and pauses media. It returns
        // before checkUserOver is set, so a later call can run the check again.
        if (!userInfo.isLoginSuccess()) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "checkUserInfo -> 游戏登录失败，SDK清空当前用户信息");
            CommonBackLoginInfo.getInstance().reset();
            K3ToastUtils.showLong(activity, "账号登录异常，请重新登录");
            onPause2(activity);
            return;
        }
        String gameUserId = userInfo.getUserId();
        int curSid = userInfo.getDeployId();
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "进行登录验证：isLoginSuccess=" + userInfo.isLoginSuccess() + ", userId=" + gameUserId + ", deployId=" + curSid
                + " SDK的cpUserId=" + CommonBackLoginInfo.getInstance().cpUserId + "，getDeployId=" + this.getDeployId(activity));
        // A match needs the game user id to equal cpUserId and the game's deploy id to equal
        // getDeployId. For example, the same user with game deploy 5 against SDK deploy 7 fails
        // with type 0. The check is still marked done afterwards.
        if (!CommonBackLoginInfo.getInstance().cpUserId.equals(gameUserId) || this.getDeployId(activity) != curSid) {
            FuseActionManager.getInstance().onUserCheckFailed(this.activity, 0);
        }
        // 修改状态
        CommonBackLoginInfo.getInstance().checkUserOver = true;
    }

    /**
     * 充值SDK接口
     *
     * @param activity      传入的activity
     * @param channelCharge 渠道充值接口
     */
    public void charge(Activity activity, KKKGameChargeInfo kkkGameChargeInfo, IChannelCharge channelCharge) {
        // The checks run in this order, and only the first one that fails reports: init success,
        // network, a logged-in userId, and a uid match whenever the game passes a uid.
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientCharge(activity, kkkGameChargeInfo);
            return;
        }
        K3Logger.d(K3LogMode.PAY, "FuseSdk charge");
        if (!FuseManager.getInstance().isInitSuccess()) {
            K3ToastUtils.showLong(activity, "初始化失败，停止充值");
            K3Logger.e("初始化失败，停止充值");
            return;
        }
        // 没有网络不让充值
        if (!K3DeviceHelper.isNetworkConnected(activity)) {
            K3ToastUtils.showLong(activity, "请检查您的网络配置，稍后重试！");
            return;
        }
        String userMd5 = CommonBackLoginInfo.getInstance().userId;
        if (TextUtils.isEmpty(userMd5)) {
            // A missing user only marks the charge info as failed with a message and shows a
            // toast; no game callback is sent here.
            kkkGameChargeInfo.setState(false);
            kkkGameChargeInfo.setMsg("用户信息过期，请重新登录");
            K3ToastUtils.showLong(activity, "用户信息过期，请重新登录");
            return;
        }
        // An empty uid from the game skips the comparison. Only a uid that is supplied and differs
        // from cpUserId fails, with type 3.
        if (!TextUtils.isEmpty(kkkGameChargeInfo.getUid()) && !CommonBackLoginInfo.getInstance().cpUserId.equals(kkkGameChargeInfo.getUid())) {
            K3Logger.d(K3LogMode.PAY, "充值用户id验证：游戏的uid=" + kkkGameChargeInfo.getUid() + "，SDK的cpUserId=" + CommonBackLoginInfo.getInstance().cpUserId);
            FuseActionManager.getInstance().onUserCheckFailed(this.activity, 3);
            return;
        }
        // The order carries the SDK's userId: the game's uid, already checked against cpUserId
        // above, is overwritten here.
        kkkGameChargeInfo.setUid(userMd5);
        // A missing role report only raises a toast; the charge still goes to ChargeManager.
        if (!roleInfoSent) {
            K3ToastUtils.showLong(activity, "角色登录等统计接口没有调用");
        }
        ChargeManager.getInstance().charge(activity, kkkGameChargeInfo, channelCharge);
    }

    /**
     * 角色登录统计
     */
    public void roleLogin(Activity activity, KKKGameRoleData kkkGameRoleData) {
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientSendRoleInfo(activity, kkkGameRoleData, "roleLogin");
            return;
        }
        // In new mode, a role call made before checkUserInfo reports a type 1 check failure and
        // then marks the check done. The next role call therefore goes through without the game
        // ever running checkUserInfo.
        if (newLoginMode && !CommonBackLoginInfo.getInstance().checkUserOver) {
            K3Logger.d("roleLogin -> 新登录流程，游戏未进行用户验证状态处理");
            FuseActionManager.getInstance().onUserCheckFailed(this.activity, 1);
            CommonBackLoginInfo.getInstance().checkUserOver = true;
            return;
        }
        // A supplied uid that differs from cpUserId fails with type 2; roleCreate and
        // roleLevelUpdate make no such check.
        if (!TextUtils.isEmpty(kkkGameRoleData.getUid()) && !CommonBackLoginInfo.getInstance().cpUserId.equals(kkkGameRoleData.getUid())) {
            K3Logger.d("roleLogin -> 角色登录用户id验证：游戏的uid=" + kkkGameRoleData.getUid() + "，SDK的cpUserId=" + CommonBackLoginInfo.getInstance().cpUserId);
            FuseActionManager.getInstance().onUserCheckFailed(this.activity, 2);
            return;
        }
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "****角色登录统计接口****");
        // sendRole can still reject the data with only a toast. Because it returns nothing, the
        // APM and media reports below run either way.
        sendRole(1, activity, kkkGameRoleData);
        ApmEventReporter.reportEvent(activity, DataInsideEvent.SDK_ROLE_LOGIN, kkkGameRoleData);
        //聚合上报
        MediaSdk.getInstance().onRoleLogin(activity, kkkGameRoleData.getRoleId(), kkkGameRoleData.getRoleLevel());
    }

    /**
     * 创建角色统计
     */
    public void roleCreate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        if (MetaDataUtil.getYunClientEnable(activity)) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "lebian wei client roleCreate···");
            YunPluginManager.getInstance().invokeWeiClientSendRoleInfo(activity, kkkGameRoleData, "roleCreate");
            return;
        }
        // Same new-mode rule as roleLogin: the first unchecked role call fails with type 1 and
        // marks the check done.
        if (newLoginMode && !CommonBackLoginInfo.getInstance().checkUserOver) {
            K3Logger.d("roleCreate -> 新登录流程，游戏未进行用户验证状态处理");
            FuseActionManager.getInstance().onUserCheckFailed(this.activity, 1);
            // 修改状态
            CommonBackLoginInfo.getInstance().checkUserOver = true;
            return;
        }
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "****角色创建统计接口****");
        sendRole(0, activity, kkkGameRoleData);
        ApmEventReporter.reportEvent(activity, DataInsideEvent.SDK_ROLE_ADD, kkkGameRoleData);
        MediaSdk.getInstance().onRoleCreate(activity, kkkGameRoleData.getRoleId(), kkkGameRoleData.getRoleLevel());
    }

    /**
     * 角色升级统计
     */
    public void roleLevelUpdate(Activity activity, KKKGameRoleData kkkGameRoleData) {
        if (MetaDataUtil.getYunClientEnable(activity)) {
            K3Logger.d(K3LogMode.LOGIN_REGISTER, "lebian wei client roleLevelUpdate···");
            YunPluginManager.getInstance().invokeWeiClientSendRoleInfo(activity, kkkGameRoleData, "roleLevelUpdate");
            return;
        }
        // Level updates skip both the new-mode check and the uid check and go straight to sendRole
        // with type 2.
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "****角色升级统计接口****");
        sendRole(2, activity, kkkGameRoleData);
        //聚合上报
        ApmEventReporter.reportEvent(activity, DataInsideEvent.SDK_ROLE_LEVEL, kkkGameRoleData);
        MediaSdk.getInstance().onRoleUpgrade(activity, kkkGameRoleData.getRoleId(), kkkGameRoleData.getRoleLevel());
    }

    /**
     * 发送玩家角色信息
     *
     * @param type 类型：0:roleCreate 创建角色 1:roleLogin 角色登录 2:roleLevelUp 角色升级
     */
    private void sendRole(final int type, final Activity activity, final KKKGameRoleData kkkGameRoleData) {
        // Three checks in order, each only showing a toast on failure: a logged-in userId,
        // non-empty money and VIP level, and a RoleCTime exactly 10 characters long. A 10-digit
        // seconds value passes, while a 13-digit milliseconds value is rejected. Only the length
        // is checked, not the digits.
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            K3ToastUtils.showLong(activity, "sendRole：请先登录");
            return;
        }
        if (TextUtils.isEmpty(kkkGameRoleData.getUserMoney()) || TextUtils.isEmpty(kkkGameRoleData.getVipLevel())) {
            K3ToastUtils.showLong(activity, "缺少UserMoney,VipLevel参数，请参考运营统计接口文档");
            return;
        }
        if (TextUtils.isEmpty(kkkGameRoleData.getRoleCTime()) || kkkGameRoleData.getRoleCTime().length() != 10) {
            K3ToastUtils.showLong(activity, "角色登录：RoleCTime必须传服务器时间，并且是10位时间戳不能变动的");
            return;
        }
        // Recorded only after validation, so charge's warning and openGmPage see only data that
        // was accepted.
        roleInfoSent = true;
        roleData = kkkGameRoleData;
        K3Logger.d(K3LogMode.LOGIN_REGISTER, "角色上报数据 : " + kkkGameRoleData);
        try {
            // type is passed to FuseHttpClient as the report type. Values other than 0, 1 and 2
            // match no case, send nothing, and still record the role and show the debug toast.
            switch (type) {
                case 0:// 创建角色上报
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "--------- roleCreate ---------");
                    FuseHttpClient.sendRoleData(this.activity, 0, kkkGameRoleData);
                    // 群组5的话 角色创建时同时上报角色登录
                    if (TextUtils.equals(MetaDataUtil.getGroupID(activity), "5")) {
                        K3Logger.d(K3LogMode.LOGIN_REGISTER, "--------- roleLogin ---------");
                        FuseHttpClient.sendRoleData(this.activity, 1, kkkGameRoleData);
                    }
                    break;
                case 1:// 角色登录上报
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "--------- roleLogin ---------");
                    FuseHttpClient.sendRoleData(this.activity, 1, kkkGameRoleData);
                    break;
                case 2:// 角色升级上报
                    K3Logger.d(K3LogMode.LOGIN_REGISTER, "--------- roleLevelUp ---------");
                    FuseHttpClient.sendRoleData(this.activity, 2, kkkGameRoleData);
                    break;
            }
        } catch (Exception e) {
            // Send failures are only printed. The role stays recorded, and the debug toast below
            // still runs.
            e.printStackTrace();
        }

        // Posted through K3MainThreadExecutor, so the debug toast is shown on the main thread
        // whichever thread called sendRole.
        K3MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                K3ToastUtils.showDebug(activity, kkkGameRoleData.toString());
            }
        });
    }

    /*** gm管理页 */
    public void openGmPage(Context activity) {
        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientOpenGmPage(activity);
            return;
        }

        // The GM page needs a role accepted earlier by sendRole. Without one it only shows a toast
        // and logs an error.
        if (roleData == null) {
            K3ToastUtils.showLong(activity, "角色接口还未调用");
            K3Logger.e("角色接口还未调用");
            return;
        }
        FuseActionManager.getInstance().openGmPage(activity, roleData);
    }

    /*** 打开平台中心页面   */
    public void openPlatformPage(Context activity) {
        // The platform page is fuse view id 3; openAgreementTip in executeExtendFunction opens id
        // 1 through the same call.
        FuseActionManager.getInstance().openFuseView(activity, 3L);
    }

    public void openFuseView(Context activity, long id) {
        FuseActionManager.getInstance().openFuseView(activity, id);
    }

    /**
     * 渠道显示提示条
     */
    public void showFloatView(Context activity, Integer type) {
        // type is passed to showRealNameEntry unchanged; retryRealName uses 1 to reopen the forced
        // real-name prompt.
        AddictionManager.getInstance().showRealNameEntry(activity, type);
    }

    /**
     * 是否绑定手机号
     */
    public boolean isPhoneBound() {
        // The cloud path answers from the plugin. Otherwise, no logged-in user gives false, and
        // any non-zero isBindPhone counts as bound.
        if (MetaDataUtil.getYunClientEnable(context)) {
            return YunPluginManager.getInstance().invokeWeiClientCheckBindPhoneState();
        }
        String userId = CommonBackLoginInfo.getInstance().userId;
        if (TextUtils.isEmpty(userId)) {
            K3Logger.e("userId is null");
            return false;
        }
        return (CommonBackLoginInfo.getInstance().isBindPhone != 0);
    }

    /**
     * Names the fuse handles itself are matched first, in order, and each returns without touching
     * the channel; any other name goes to the channel's extendChannelFunctionExecute.
     * playFuseVideoAd matches only when value is a KKKAdCallback; with any other value it falls
     * through to the channel.
     */
    public Object executeExtendFunction(Activity activity, String function, String params, Object value, IChannelExtendFunction channelExtendFunction) {
        K3Logger.d("FuseSdk extendFunctionExecute -> function：" + function + " params：" + params);

        if (TextUtils.equals("callJoinQQGroup", function)) {
            FuseActionManager.getInstance().joinQQGroup(activity);
            return null;
        }

        // 获取用户信息
        if (TextUtils.equals("getUserAge", function)) {
            K3Logger.d("return user age : " + CommonBackLoginInfo.getInstance().age);
            // Returns the cached age object as it is; before login it is whatever
            // CommonBackLoginInfo holds by default.
            return CommonBackLoginInfo.getInstance().age;
        }

        // 广告相关逻辑
        if (TextUtils.equals("playFuseVideoAdEnable", function)) {
            return AdPluginManger.getInstance().playFuseVideoAdEnable();
        } else if (TextUtils.equals("playFuseVideoAd", function) && value instanceof KKKAdCallback) {
            AdPluginManger.getInstance().playFuseVideoAd(activity, (KKKAdCallback) value);
            return null;
        }

        // 融合网页
        if (TextUtils.equals("openFuseWebView", function)) {
            FuseActionManager.getInstance().openWebView(activity, params);
            return null;
        }

        // 购买协议配置
        if (TextUtils.equals(function, "getAgreementConfig")) {
            // value is passed through untyped; FuseActionManager decides how to use it as the
            // callback for the agreement config.
            FuseActionManager.getInstance().getAgreementConfig(value);
            return null;
        }
        // 购买协议弹窗
        if (TextUtils.equals("openAgreementTip", function)) {
            // This tip checks the cloud switch itself, because the earlier names in this method
            // never do.
            if (MetaDataUtil.getYunClientEnable(activity)) {
                YunPluginManager.getInstance().invokeWeiClientOpenAgreementTip(activity);
                return null;
            }
            FuseActionManager.getInstance().openFuseView(activity, 1L);
            return null;
        }

        // 微信分享
        if (TextUtils.equals(function, "shareWechatEnable")) {
            return ShareManager.getInstance().isWxAppIdConfigured();
        }
        if (TextUtils.equals(function, "share")) {
            // Sharing gets the last accepted role, which may be null if no role call has succeeded
            // yet.
            ShareManager.getInstance().share(activity, roleData, params, value, channelExtendFunction);
            return null;
        }

        Object result = channelExtendFunction.extendChannelFunctionExecute(activity, function, params, value);

        // For these two capability queries, a null answer from the channel becomes false, so the
        // caller never sees null for them.
        if (TextUtils.equals("startLiveEnable", function) || TextUtils.equals("openForumPageEnable", function)) {
            if (result != null) {
                return result;
            }
            return false;
        }
        return result;
    }

    /**
     * Class.forName also runs the class's static initialiser the first time. A missing class gives
     * false, so the capture SDK is optional at runtime.
     */
    private boolean hasCaptureSdk() {
        try {
            Class.forName("cn.draritro.capture.KKKCaptureSdk");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public void showExitDialog(Activity activity) {
        // The exit dialog uses a separate meta-data switch (getTencentYunClientEnable), not the
        // getYunClientEnable switch the other entry points use.
        if (MetaDataUtil.getTencentYunClientEnable(activity)) {
            YunPluginManager.getInstance().invokeWeiClientShowExitDialog(activity);
            return;
        }
        FuseActionManager.getInstance().showExitDialog(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isH5Game() {
        return config != null && config.isH5Game;
    }

    public int getChannelId() {
        // Returns 0 before attachBaseContext2 has stored a config; initThirdSdk compares this
        // value with 248.
        return config != null ? config.channelId : 0;
    }

    public String getChannelName() {
        return config != null ? config.channelName : "";
    }

    public String getChannelVersion() {
        return config != null ? config.channelVersion : "";
    }

    public JSONObject getExtAd() {
        return config != null ? config.extAd : null;
    }

    public KKKGameRoleData getRoleData() {
        return roleData;
    }

    public String getFuseVersion() {
        // Hard-coded; attachBaseContext2 copies it into config.fuseVersion and getFuseInfo wraps
        // it.
        return "10.4.4";
    }

    public String getPackageId(Context context) {
        // The plugin's package id wins only when it is non-empty; otherwise the manifest value is
        // used.
        if (MetaDataUtil.getYunClientEnable(context)) {
            String packageId = YunPluginManager.getInstance().invokeWeiClientGetPackageId();
            if (!TextUtils.isEmpty(packageId)) {
                return packageId;
            }
        }
        return MetaDataUtil.get3kPackageId(context);
    }

    /**
     * 多区分包：获得配置id
     *
     * @return 返回配置id，如果没有，将原包渠道id返回
     */
    public int getDeployId(Context context) {
        // Three sources in order: a non-zero cloud id, then the configured deploy id when
        // checkDeployId accepts the stored context, then the channel id. A deploy id that fails to
        // parse, such as "abc", returns 0 rather than the channel id.
        if (MetaDataUtil.getYunClientEnable(context)) {
            int cpnId = YunPluginManager.getInstance().invokeWeiClientGetDeployId();
            if (cpnId != 0) {
                return cpnId;
            }
        }
        if (MetaDataUtil.checkDeployId(this.context)) {
            int deployId = 0;
            try {
                deployId = Integer.parseInt(MetaDataUtil.getDeployId(this.context));
            } catch (Exception e) {
                e.printStackTrace();
                K3Logger.e("getPlatformChanleId 配置id出现异常！");
            }

            return deployId;
        }
        return MetaDataUtil.getPlatformChannelId(context);
    }

    /**
     * Also called by checkUserInfo after a failed game login, so media is paused there too.
     */
    public void onPause2(Activity activity) {
        K3Logger.d("FuseSdk onPause");
        MediaSdk.getInstance().onPause(activity);
    }

    public void onResume2(Activity activity) {
        K3Logger.d("FuseSdk onResume");
        MediaSdk.getInstance().onResume(activity);
    }

    /**
     * SDK 资源释放
     */
    public void onDestroy2(Activity activity) {
        K3Logger.d("FuseSdk onDestroy 释放资源");
        // A null activity skips all cleanup, including the receiver and the addiction timers.
        if (activity == null) {
            return;
        }

        if (MetaDataUtil.getYunClientEnable(activity)) {
            YunPluginManager.getInstance().onDestroy(activity);
        }
        Avenger.getInstance().onDestory();
        // The receiver is unregistered from the kept activity, not the one passed in, and then
        // cleared so a later init2 or registerListeners registers a fresh one.
        if (this.activity != null && connectivityReceiver != null) {
            this.activity.unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        // 结束防沉迷相关操作
        AddictionManager.getInstance().stopOnlineStatistics();
        AddictionManager.getInstance().dismissTips();
        MediaSdk.getInstance().onDestroy(activity);
    }

    // ---- 旧版类（*Listener、*Runnable、*Callback 等）使用的成员：接到各管理类保存的状态 ----

    /** 融合初始化结果：InitReplyCallback 解析写入，FuseManager 初始化成功时取作 initResult */
    public static InitResult initInfo;
    /** 初始化返回的登录配置：FuseManager 初始化成功时设置 */
    public static InitResult.LoginConfig loginInfo;
    /** 实名失败时的返回实名/退出提示框 */
    private static TipsConfirmDialog exitDialog;

    /** 隐私协议地址（隐私配置返回） */
    private String privacyUrl;
    /** 宕机公告弹框（id 1000） */
    private NoticeDialog noticeDialog;
    /** 更新弹框与安装包下载 */
    private DownloadDialog downloadDialog;
    /**
     * Replaced with a new job every time showForceUpdate runs, including the re-show after a
     * failed download.
     */
    private DownloadJob downloadJob;
    /**
     * Changed through setDownloading; DownloadHandler sets it back to false on messages 100 and
     * 102.
     */
    private boolean downloading;
    /**
     * Created on first use by getHandler as a DownloadHandler, then reused.
     */
    private Handler handler;
    /**
     * Stored and returned through the static accessors below; nothing else in this class reads it.
     */
    private WxShareCallback shareCallback;
    /**
     * Like shareCallback, only stored and returned through its static accessors.
     */
    private RoleOnlineStatsCallback roleStatsCallback;

    /**
     * These static accessors take the instance explicitly so outside classes can reach its private
     * fields. Several of them ignore sdk and read manager singletons instead.
     */
    public static Context getContext(FuseSdk sdk) {
        return sdk.context;
    }

    static Activity getActivity(FuseSdk sdk) {
        return sdk.activity;
    }

    /**
     * The same as getActivity(sdk), with no null check, so callers get null before the first
     * init2.
     */
    static Activity requireActivity(FuseSdk sdk) {
        return getActivity(sdk);
    }

    public Config getConfig() {
        return config;
    }

    static boolean isH5Mode(FuseSdk sdk) {
        return sdk.isH5Game();
    }

    /**
     * Reads the singleton, so it returns an empty string until a config exists.
     */
    static String getPlatformName() {
        return getInstance().getChannelName();
    }

    /**
     * Builds a new holder each time, carrying only the fuse version string.
     */
    static FuseInfo getFuseInfo(FuseSdk sdk) {
        return new FuseInfo(sdk.getFuseVersion());
    }

    /** 融合版本信息 */
    static class FuseInfo {
        final String sdkVersion;

        FuseInfo(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }
    }

    // 初始化流程（FuseManager）

    /** 融合初始化状态：0 成功，其他失败 */
    static void setInitState(FuseSdk sdk, int state) {
        // Maps 0 to SUC and any other value to FAIL through setFuseInitState, while
        // fuseResponse.onInit writes through setInitState.
        FuseManager.getInstance().setFuseInitState(state == 0 ? InitState.SUC : InitState.FAIL);
    }

    /** 清除后，下次 init2 重新发起融合初始化 */
    static void setInitDone(FuseSdk sdk, boolean done) {
        // Passing false lets the next init2 run the background fuse init again; passing true
        // suppresses it.
        sdk.initStarted = done;
    }

    static void setInitResult(FuseSdk sdk, ResultInfo info) {
        // The reply is stored on FuseManager, so getInitResult returns the same object for any sdk
        // argument.
        FuseManager.getInstance().initReply = info;
    }

    static ResultInfo getInitResult(FuseSdk sdk) {
        return FuseManager.getInstance().initReply;
    }

    static void continueInit(FuseSdk sdk) {
        FuseManager.getInstance().continueInit();
    }

    /** 宕机公告检查完成（预初始化与初始化流程都会检查） */
    static void finishNotice(FuseSdk sdk) {
        FuseManager.getInstance().onHaltNoticeChecked();
    }

    /**
     * Only an alias of continueInit, for callers that resume after the update step.
     */
    static void continueAfterUpdate(FuseSdk sdk) {
        continueInit(sdk);
    }

    static void startInit(FuseSdk sdk, KKKGameInitInfo gameInitInfo) {
        // gameInitInfo is ignored; FuseManager starts from the kept activity, which is null before
        // init2.
        FuseManager.getInstance().startInit(sdk.activity);
    }

    static boolean isInitInProgress(FuseSdk sdk) {
        return FuseManager.getInstance().isInitializing();
    }

    /** 进行中即融合初始化 DOING；结束由初始化结果设置 */
    static void setInitInProgress(FuseSdk sdk, boolean inProgress) {
        // Only true has an effect; passing false leaves the state for the init result to set.
        if (inProgress) {
            FuseManager.getInstance().setFuseInitState(InitState.DOING);
        }
    }

    static void setLoginPending(FuseSdk sdk, boolean pending) {
        // Stores the flag on AccountManager; the sdk argument is unused.
        AccountManager.getInstance().loginPending = pending;
    }

    /**
     * Login is allowed exactly when fuse init succeeded; isLoginEnabled runs the same check.
     */
    static boolean isLoginAllowed(FuseSdk sdk) {
        return FuseManager.getInstance().isInitSuccess();
    }

    static boolean isLoginEnabled(FuseSdk sdk) {
        return isLoginAllowed(sdk);
    }

    public static boolean isRiskPassed(FuseSdk sdk) {
        // Reports whether FuseManager has recorded that the risk prompt was shown; setRiskShown
        // writes the same field.
        return FuseManager.getInstance().riskShown;
    }

    public static void setRiskShown(FuseSdk sdk, boolean shown) {
        FuseManager.getInstance().riskShown = shown;
    }

    static void setServerHalted(FuseSdk sdk, boolean halted) {
        // Writes the flag that init2, login and canShowError all read.
        PreInitManager.getInstance().serverMaintenance = halted;
    }

    /** 宕机公告生效却没有可显示公告的页面时，初始化失败 */
    static boolean canShowError(FuseSdk sdk) {
        // Returns the maintenance flag itself, so an error can be shown exactly while maintenance
        // is set.
        return PreInitManager.getInstance().serverMaintenance;
    }

    static KKKGameCallBack getGameCallback(FuseSdk sdk) {
        return AccountManager.getInstance().getGameCallBack();
    }

    /**
     * callBack is not used. Code 0 goes to onFuseInitSuccess, unlike fuseResponse.onInit, which
     * calls onInitSuccess; any other code goes to onInitFailed.
     */
    void notifyInitResult(KKKGameCallBack callBack, String msg, int code) {
        if (code == 0) {
            AccountManager.getInstance().onFuseInitSuccess(msg);
        } else {
            AccountManager.getInstance().onInitFailed(msg);
        }
    }

    static FuseLoginBundle loadModules(FuseSdk sdk, InitResult info) {
        // info is ignored; the modules come from FuseManager using the kept activity.
        return FuseManager.getInstance().loadModules(sdk.activity);
    }

    static void setModules(FuseSdk sdk, FuseLoginBundle bundle) {
        FuseManager.getInstance().loginBundle = bundle;
    }

    /** 监听网络变化（init2 已注册时不重复注册） */
    static void registerListeners(FuseSdk sdk, Activity activity) {
        // Same null guard as init2, so whichever of the two runs first registers and the other
        // does nothing. Here the receiver is registered on the activity passed in.
        if (sdk.connectivityReceiver == null) {
            sdk.connectivityReceiver = sdk.new ConnectivityReceiver();
            activity.registerReceiver(sdk.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"), android.Manifest.permission.ACCESS_NETWORK_STATE, null);
        }
    }

    /** H5 游戏地址带上游戏、包、渠道参数 */
    static String buildH5Url(FuseSdk sdk, String h5Data) {
        // Null or empty input is returned unchanged. Uri.getQueryParameter returns null only when
        // the key is absent, so a key already present with an empty value counts as present and is
        // not appended.
        if (TextUtils.isEmpty(h5Data)) {
            return h5Data;
        }
        Uri uri = Uri.parse(h5Data);
        Uri.Builder builder = uri.buildUpon();
        // Each pair is appended only if the query lacks that key, so an address already carrying
        // game_id=9 keeps 9 and gains only package_id and channel_id.
        String[][] params = {{"game_id", MetaDataUtil.getGameId(sdk.context) + ""},
                {"package_id", sdk.getPackageId(sdk.context)}, {"channel_id", sdk.getChannelId() + ""}};
        // 地址已带的参数不再重复添加
        for (String[] param : params) {
            if (uri.getQueryParameter(param[0]) == null) {
                builder.appendQueryParameter(param[0], param[1]);
            }
        }
        return builder.build().toString();
    }

    /** share 包的管理类经由这些方法使用本包的旧版步骤 */
    public static IRequestCallback haltNoticeCallback() {
        // Each factory builds a legacy callback bound to the singleton, so the share-package
        // managers need no reference to the instance.
        return new HaltNoticeCallback(getInstance());
    }

    public static IRequestCallback initReplyCallback() {
        return new InitReplyCallback(getInstance());
    }

    public static IRequestCallback privacyPolicyCallback(Activity activity, IRequestCallback next) {
        return new PrivacyPolicyResponseCallback(getInstance(), activity, next);
    }

    public static Runnable agreementConfigRunnable(String data) {
        return new AgreementConfigCallbackRunnable(getInstance(), data);
    }

    public static Runnable waitAndLoginRunnable(IChannelLogin login) {
        return new WaitAndLoginRunnable(getInstance(), login);
    }

    /** 版权版风险提示，确认后由 RiskPromptListener 继续 */
    public static void showRiskPrompt(Activity activity) {
        // Each call creates a new dialog with mode 1, a visible title and button setting 1. The
        // prompt listener receives both the singleton and this dialog.
        FuseRiskDialog dialog = new FuseRiskDialog(activity);
        dialog.setMode(1, "");
        dialog.setTitleVisible(1);
        dialog.setTitle("防沉迷提示");
        dialog.setButtonVisible(1);
        dialog.setPromptListener(new RiskPromptListener(getInstance(), dialog));
        dialog.show();
    }

    // 登录

    /** 初始化完成后发起等待中的渠道登录 */
    public void channelLogin(String loginType) {
        // Starts the channel login that login() cached during init, using the given login type;
        // nothing happens if no login was cached.
        IChannelLogin pending = AccountManager.getInstance().getPendingLogin();
        if (pending != null) {
            pending.channelLogin(loginType);
        }
    }

    static KKKCallback getAgreementConfigCallback(FuseSdk sdk) {
        // Returns the callback that FuseActionManager holds for the agreement config; sdk is
        // unused.
        return FuseActionManager.getInstance().agreementCallback;
    }

    static Dialog getLoadingDialog(FuseSdk sdk) {
        // Returns ChargeManager's loading dialog; sdk is unused.
        return ChargeManager.getInstance().getLoadingDialog();
    }

    // 隐私协议

    static void setPrivacyUrl(FuseSdk sdk, String url) {
        sdk.privacyUrl = url;
    }

    static String getPrivacyUrl(FuseSdk sdk) {
        return sdk.privacyUrl;
    }

    /** 弹框内容即隐私协议地址的页面 */
    static String getPrivacyContent(FuseSdk sdk) {
        // The dialog's content is the privacy URL itself, so it is null until setPrivacyUrl has
        // run.
        return getPrivacyUrl(sdk);
    }

    /**
     * Each call shows a new dialog: content loaded with type 3, button setting 2, and a
     * PrivacyDialogCallback that carries the version and the next callback.
     */
    static void showPrivacyDialog(FuseSdk sdk, Activity activity, String content, int version, IRequestCallback callback) {
        FuseRiskDialog dialog = new FuseRiskDialog(activity);
        dialog.setPromptListener(new PrivacyDialogCallback(sdk, activity, version, callback));
        dialog.setTitleVisible(1);
        dialog.loadContentByType(3, content);
        dialog.setButtonVisible(2);
        dialog.show();
    }

    /**
     * eventName is upper-cased and looked up with DataInsideEvent.valueOf, so an unknown name
     * throws IllegalArgumentException. optType gives -1 when null or empty; otherwise it must
     * parse as an int or NumberFormatException is thrown.
     */
    void reportEvent(Context context, String eventName, String optType, String privacyVersion, KKKGameRoleData roleData) {
        ApmEventReporter.reportEvent(context, DataInsideEvent.valueOf(eventName.toUpperCase()),
                TextUtils.isEmpty(optType) ? -1 : Integer.parseInt(optType), privacyVersion, roleData);
    }

    /**
     * Passes null for optType, privacy version and role, so the event is always reported with -1.
     */
    public void trackLogin(Activity activity, String eventName) {
        reportEvent(activity, eventName, null, null, null);
    }

    // 实名

    public static TipsConfirmDialog getExitDialog() {
        // Static, so the dialog outlives any single activity until setExitDialog replaces it.
        return exitDialog;
    }

    public static void setExitDialog(TipsConfirmDialog dialog) {
        exitDialog = dialog;
    }

    static void setRealNameChecking(boolean checking) {
        AddictionManager.setRealNameChecking(checking);
    }

    /** 返回实名：重新打开强制实名弹框 */
    static void retryRealName(Activity activity, KKKGameCallBack back) {
        // back is not used; the prompt is reopened through showFloatView with type 1 on the
        // singleton.
        getInstance().showFloatView(activity, 1);
    }

    // 宕机公告

    public static NoticeDialog getNoticeDialog(FuseSdk sdk) {
        return sdk.noticeDialog;
    }

    static void setNoticeDialog(FuseSdk sdk, NoticeDialog dialog) {
        sdk.noticeDialog = dialog;
    }

    static NoticeDialog createNoticeDialog(FuseSdk sdk, int id, HashMap<String, Object> params) {
        // Built on the kept activity, with id as the position and a click listener bound to this
        // sdk.
        NoticeDialog.Builder builder = new NoticeDialog.Builder(sdk.activity);
        builder.setPosition(id);
        builder.setParams(params);
        builder.setClickListener(new NoticeDialogClickListener(sdk));
        return builder.build();
    }

    /** 强制更新时关闭公告即退出 */
    static int getNoticeCloseType(FuseSdk sdk) {
        // Returns 1 only for update_type 1; a missing update or any other type gives 0.
        // isForceUpdate uses a wider test in which any non-zero type counts as forced.
        AppUpdate update = getAppUpdate(sdk);
        return update != null && update.update_type == 1 ? 1 : 0;
    }

    // 更新（初始化返回的 update_config）

    static AppUpdate getAppUpdate(FuseSdk sdk) {
        // Null-safe through initInfo and newLoginMode, so it returns null before the init result
        // has been parsed.
        return initInfo != null && initInfo.newLoginMode != null ? initInfo.newLoginMode.updateConfig : null;
    }

    static boolean isForceUpdate(FuseSdk sdk, AppUpdate update) {
        return update != null && update.update_type != 0;
    }

    static void setUpdating(FuseSdk sdk, boolean updating) {
        FuseLoginManager.getInstance().updating = updating;
    }

    /**
     * Unlike getAppUpdate, this has no null checks: callers need initInfo with its update config
     * already set.
     */
    static String getTapAppId(FuseSdk sdk) {
        return initInfo.newLoginMode.updateConfig.tapAppId;
    }

    static int getTapAppType(FuseSdk sdk) {
        return initInfo.newLoginMode.updateConfig.tapAppType;
    }

    /** 更新弹框：左按钮稍后更新（UpdateLaterClickListener），右按钮立即更新（UpdateNowClickListener） */
    static void showForceUpdate(FuseSdk sdk) {
        // Requires initInfo's update config. Each call marks updating and builds a new download
        // job into updateApk and a new dialog; the left button defers and the right button
        // downloads. DownloadHandler's failure case calls this again to offer another try.
        InitResult.UpdateConfig update = initInfo.newLoginMode.updateConfig;
        setUpdating(sdk, true);
        sdk.downloadJob = new DownloadJob(update.downloadUrl, updateApk(sdk), new UpdateDownloadListener(sdk));
        sdk.downloadDialog = new DownloadDialog(sdk.activity, new UpdateInfo("发现新版本", "新版本：" + update.version, update.downloadUrl, update.update_type));
        sdk.downloadDialog.setLeftButtonListener(new UpdateLaterClickListener(sdk, update));
        sdk.downloadDialog.setRightButtonListener(new UpdateNowClickListener(sdk));
        sdk.downloadDialog.show();
    }

    static File updateApk(FuseSdk sdk) {
        // Uses the external cache when it is available, otherwise internal cache, and the same
        // file name every time, so the job and the finished handler refer to the same path.
        File dir = sdk.context.getExternalCacheDir();
        return new File(dir != null ? dir : sdk.context.getCacheDir(), "fuse_update.apk");
    }

    static DownloadDialog getDownloadDialog(FuseSdk sdk) {
        return sdk.downloadDialog;
    }

    static DownloadDialog getUpdateDialog(FuseSdk sdk) {
        return getDownloadDialog(sdk);
    }

    static DownloadJob getDownloadJob(FuseSdk sdk) {
        return sdk.downloadJob;
    }

    /**
     * Reports the flag last set through setDownloading or cleared by DownloadHandler.
     */
    static boolean isDownloading(FuseSdk sdk) {
        return sdk.downloading;
    }

    static void setDownloading(FuseSdk sdk, boolean downloading) {
        sdk.downloading = downloading;
    }

    /** 更新事件（80002 稍后更新，80003 开始下载） */
    static void reportEvent(Context context, int eventId, String version, String downloadUrl, String versionCode) {
        // Sends event category 8 with the version, download URL and version code; the static
        // overload of reportEvent is chosen by its int eventId parameter.
        EventTrackManager.getInstance().invokeTrackEvent(context, 8, eventId, version, downloadUrl, versionCode);
    }

    static Handler getHandler(FuseSdk sdk) {
        // Created once per instance, so every download message goes to the same handler and its
        // speed sample.
        if (sdk.handler == null) {
            sdk.handler = new DownloadHandler(sdk);
        }
        return sdk.handler;
    }

    /** 下载消息：100 完成，101 下载中（已下载字节数），102 失败 */
    static class DownloadHandler extends Handler {
        final FuseSdk sdk;
        /**
         * The previous progress sample. lastTime 0 means there is no sample yet, so the first 101
         * message only records a baseline.
         */
        long lastBytes;
        long lastTime;

        DownloadHandler(FuseSdk sdk) {
            // Bound to the main looper, so dialog updates run on the UI thread whichever thread
            // sends the messages.
            super(Looper.getMainLooper());
            this.sdk = sdk;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Clears downloading, then switches the dialog to its finished state with the
                    // APK path from updateApk.
                    setDownloading(sdk, false);
                    sdk.downloadDialog.showFinished(new ApmEventReporter(sdk.downloadDialog), updateApk(sdk));
                    break;
                case 101:
                    // msg.obj must be a Long holding the bytes downloaded so far; any other type
                    // fails the cast.
                    long bytes = (Long) msg.obj;
                    long now = SystemClock.elapsedRealtime();
                    if (lastTime > 0 && now > lastTime) {
                        // Speed in bytes per second: for example, 2,000,000 bytes now against
                        // 1,000,000 bytes 500 ms earlier gives 1,000,000 × 1000 / 500 = 2,000,000.
                        // The now > lastTime test prevents division by zero.
                        sdk.downloadDialog.setSpeed((bytes - lastBytes) * 1000 / (now - lastTime));
                    }
                    lastBytes = bytes;
                    lastTime = now;
                    break;
                case 102:
                    // 下载失败：重新显示更新弹框，可再次下载
                    setDownloading(sdk, false);
                    // Clears downloading, shows a toast, closes the old dialog, then calls
                    // showForceUpdate, which builds a fresh job and dialog.
                    ToastUtil.toastInfo(sdk.context, "下载失败，请稍后重试");
                    sdk.downloadDialog.dismiss();
                    showForceUpdate(sdk);
                    break;
            }
        }
    }

    // 分享

    static WxShareCallback getShareCallback(FuseSdk sdk) {
        return sdk.shareCallback;
    }

    static void setShareCallback(FuseSdk sdk, WxShareCallback callback) {
        sdk.shareCallback = callback;
    }

    /** 微信分享结果：提示并通知游戏 */
    class WxShareCallback implements IWXApi {
        /**
         * Every response, whatever its type, is handled the same way: a toast with the success
         * text, then onSuccess if a callback was given.
         */
        final ICallback callback;

        WxShareCallback(ICallback callback) {
            this.callback = callback;
        }

        @Override
        public void onWxResp(int type, String desc, String extra) {
            Logger.d("融合收到微信分享回调 type = " + type);
            ToastUtil.toastInfo(context, "分享成功");
            if (callback != null) {
                callback.onSuccess("分享成功");
            }
        }
    }

    // 角色在线统计

    static RoleOnlineStatsCallback getRoleStatsCallback(FuseSdk sdk) {
        return sdk.roleStatsCallback;
    }

    static void setRoleStatsCallback(FuseSdk sdk, RoleOnlineStatsCallback callback) {
        sdk.roleStatsCallback = callback;
    }

    static String getRoleStatsUrl(FuseSdk sdk) {
        // Returns the fixed role-online address from HostFuse whatever sdk is passed.
        return HostFuse.BASIC_URL_ROLE_ONLINE;
    }

    /** 角色在线上报的返回 */
    class RoleOnlineStatsCallback implements IRequestCallback {
        @Override
        public void onResponse(ResultInfo info) {
            // The reply is only logged; nothing else happens with it.
            Logger.d(LogMode.LOGIN_REGISTER, "角色在线统计返回：" + info);
        }
    }
}
