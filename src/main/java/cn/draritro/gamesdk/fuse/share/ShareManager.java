/*
 * Runs the game's WeChat share flow as a process-wide singleton. loadWxAppId stores the WeChat app
 * id into ShareData. share validates the request and registers a WeChat response handler, then
 * either shares a local image directly or fetches share content by id through ShareByIdCallback
 * and its download callbacks. The shareInfo and activity fields are the state those callbacks and
 * the response handler read, so share must run before them. The static helpers forward dialog and
 * real-name state to AddictionManager for the listeners in this package.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import cn.draritro.component.tools.category.K3JSONObjectCategoryKt;
import cn.draritro.component.tools.category.K3StringCategoryKt;
import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.component.tools.file.K3FileHelper;
import cn.draritro.component.tools.log.K3LogIDUtils;
import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.thread.K3MainThreadExecutor;
import cn.draritro.component.tools.view.dialog.K3TipsDialog;
import cn.draritro.component.tools.view.toast.K3ToastUtils;
import cn.draritro.gamesdk.api.KKKCallback;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IChannelExtendFunction;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.inter.IWXApi;
import cn.draritro.gamesdk.base.track.EventTrackManager;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.entity.ShareInfo;
import cn.draritro.gamesdk.fuse.entity.bundle.FuseLoginBundle;
import cn.draritro.gamesdk.fuse.http.FuseHttpClient;
import cn.draritro.gamesdk.fuse.util.FuseRealNameDialog;
import cn.draritro.gamesdk.fuse.util.share.ShareData;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {

	/**
	 * Created lazily by getInstance on the first call and never reset, so the same instance holds
	 * shareInfo and activity across shares.
	 */
	private static ShareManager instance = null;

	/**
	 * Set by each share call that passes the null check. The WeChat response handler reads it for
	 * toasts and tracking, and AddictionConfigCallback reads it through getActivity.
	 */
	private Activity activity = null;

	/**
	 * Replaced on each local-path share and on each successful by-id response. The download
	 * callbacks and runnables in this package update and read it, and the WeChat response handler
	 * reads it for tracking.
	 */
	ShareInfo shareInfo = null;

	private ShareManager(){
	}

	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	/**
	 * 加载微信APPID
	 */
	public void loadWxAppId(final Activity activity){
		if(activity == null){
			return;
		}
		// Without a login bundle there is no config to read, so nothing is scheduled and ShareData
		// is left untouched.
		final FuseLoginBundle loginBundle = FuseManager.getInstance().loginBundle;
		if(loginBundle == null){
			return;
		}
		// The lookup is posted to the main-thread executor, so the id may not be stored yet when
		// this method returns.
		K3MainThreadExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				// 腾讯渠道从YSDK参数中读取wxAppId
				int channel = MetaDataUtil.getPlatformChannelId(activity);
				// For channel ids 33 and 86 the third YSDK parameter is saved first; the manifest
				// and config lookups below still run afterwards and save again when they find an
				// id.
				if (channel == 33 || channel == 86) {
					try {
						String[] configs = MetaDataUtil.getYsdkParams(activity);
						String wxAppId = configs[2];
						K3Logger.d(K3LogMode.INIT, "获取腾讯渠道的wxAppId = " + wxAppId);
						if(!TextUtils.isEmpty(wxAppId)){
							ShareData.saveWxAppId(activity.getApplicationContext(), wxAppId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 判断 Manifest 是否配置了微信APPID
				String wxAppIdFromManifest = MetaDataUtil.getK3WXAppID(activity);
				// A manifest id takes precedence: when it is present, neither the config nor
				// initResult is consulted.
				if (!TextUtils.isEmpty(wxAppIdFromManifest)) {
					K3Logger.d(K3LogMode.INIT,
							"Manifest 配置了微信APPID，加载此APPID用于本地调试");
					ShareData.saveWxAppId(activity.getApplicationContext(), wxAppIdFromManifest);
				} else {
					// 从初始化信息获取 wxAppId
					if (loginBundle.config != null) {
						// initResult.appConfig is used when config gives no id. Missing keys are
						// skipped, and an empty id is never saved.
						try {
							// Reads config.app_cfg.wechat.appid, checking each key before
							// descending, e.g. {"app_cfg":{"wechat":{"appid":"id"}}} saves "id".
							if (K3JSONObjectCategoryKt.hasJsonKey(loginBundle.config, "app_cfg")) {
								JSONObject appCfg = loginBundle.config.getJSONObject("app_cfg");
								if (K3JSONObjectCategoryKt.hasJsonKey(appCfg, "wechat")) {
									JSONObject wechat = appCfg.getJSONObject("wechat");
									if (K3JSONObjectCategoryKt.hasJsonKey(wechat, "appid")) {
										String wxAppId = wechat.getString("appid");
										if(!TextUtils.isEmpty(wxAppId)){
											ShareData.saveWxAppId(activity.getApplicationContext(), wxAppId);
											// Returning here keeps the initResult fallback below
											// from running once the config has supplied an id.
											return;
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(loginBundle.initResult != null
							&& loginBundle.initResult.appConfig != null){
						try {
							String wxAppId = loginBundle.initResult.appConfig.wxAppId;
							K3Logger.d(K3LogMode.INIT, "融合获取init_app_config wx_appId" + wxAppId);
							if(!TextUtils.isEmpty(wxAppId)){
								ShareData.saveWxAppId(activity.getApplicationContext(), wxAppId);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Only a null ShareData.wxAppId counts as unconfigured; the decision is logged as well as
	 * returned.
	 */
	public boolean isWxAppIdConfigured(){
		if(ShareData.wxAppId == null){
			K3Logger.d("初始化未返回wxAppId，不开启微信分享");
			return false;
		} else {
			K3Logger.d("初始化有返回wxAppId，开启微信分享");
			return true;
		}
	}

	/**
	 * Guards run in order, and each failing one shows a toast and returns before any handler is
	 * registered: WeChat package missing, no app id, empty ext, no role. ext is JSON:
	 * {"shareType":1,"shareResPath":"/sdcard/a.png","shareLocation":"menu"} shares the local file,
	 * while without shareResPath the shareId (default 0) is fetched from the server.
	 */
	public void share(final Activity activity, KKKGameRoleData roleData, String ext, Object callback, IChannelExtendFunction cef) {
		if(activity == null) return;
		this.activity = activity;
		if (!K3FileHelper.isPackageInstalled(activity, "com.tencent.mm")) {
			K3ToastUtils.showLong(activity, "请安装微信客户端后再使用");
			return;
		}
		if(ShareData.wxAppId == null){
			K3ToastUtils.showLong(activity, "初始化未返回wxAppId");
			return;
		}

		if(TextUtils.isEmpty(ext)){
			K3ToastUtils.showLong(activity, "分享接口参数不能为空");
			return;
		}

		if(roleData == null){
			K3ToastUtils.showLong(activity, "请先进行登录角色");
			return;
		}

		// Resets the logging action id before this share attempt writes its log lines.
		K3LogIDUtils.resetActionId();

		// Callbacks of any other type are dropped, so success and failure notices reach the game
		// only through a KKKCallback.
		final KKKCallback gameCallback = callback instanceof KKKCallback ? (KKKCallback) callback : null;
		// 设置微信分享回调
		cef.setShareCallback(new IWXApi() {

			@Override
			public void onWxResp(int type, String description, String extra) {
				K3Logger.d("融合收到微信分享回调 type = " + type);
				K3ToastUtils.showLong(ShareManager.this.activity, "分享成功");
				// 延时一秒再通知游戏
				K3MainThreadExecutor.executeDelayed(new Runnable() {

					@Override
					public void run() {
						if(gameCallback != null){
							K3Logger.d("融合分享回调通知给游戏");
							gameCallback.onSuccess("分享成功");
						}
					}
				}, 1000);
				
				if(shareInfo != null) {
					// Same mapping as getShareParam, as a string: game type 1 becomes "0" and any
					// other type "1".
					final String shareType = shareInfo.shareType == 1 ? "0" : "1";
					// Shares without trackExtra are tracked as event 100001 with an empty extra;
					// shares with it are tracked as 100003 carrying trackExtra.
					if(TextUtils.isEmpty(shareInfo.trackExtra)) {
						EventTrackManager.getInstance().invokeTrackEvent(ShareManager.this.activity.getApplicationContext(),
								10,
								100001,
								shareInfo.shareId,
								shareInfo.shareName,
								shareInfo.shareChannel + "",
								shareType,
								"1",
								"");
					} else {
						EventTrackManager.getInstance().invokeTrackEvent(ShareManager.this.activity.getApplicationContext(),
								10,
								100003,
								shareInfo.shareId,
								shareInfo.shareName,
								shareInfo.shareChannel + "",
								shareType,
								"1",
								shareInfo.trackExtra);
					}

				}
			}
		});
		
		// shareType is required: if it is missing or ext is not valid JSON, the JSONException is
		// only logged and the game callback is never called.
		try {
			JSONObject params = new JSONObject(ext);
			int shareId = 0;
			if(params.has("shareId")) {
				shareId = params.getInt("shareId");
			}
			int shareType = params.getInt("shareType");
			String shareLocation = "";
			if(params.has("shareLocation")) {
				shareLocation = params.getString("shareLocation");
			}
			String shareResPath = null;
			if(params.has("shareResPath")) {
				shareResPath = params.getString("shareResPath");
			}
			if(!TextUtils.isEmpty(shareResPath)) {// 通过路径进行分享
				K3Logger.d("通过本地图片进行分享：" + shareResPath);
				shareInfo = new ShareInfo();
				shareInfo.shareType = shareType;
				// Local-path shares fix shareChannel to 2 and reuse shareLocation as trackExtra,
				// so a given location makes the response handler track event 100003.
				shareInfo.shareChannel = 2;
				shareInfo.imagePath = shareResPath;
				shareInfo.trackExtra = shareLocation;
				ShareData.startShare(shareInfo);
			} else {
				K3Logger.d("通过分享ID进行分享：" + shareId);
				// The by-id path is asynchronous; ShareByIdCallback and its download callbacks
				// fill shareInfo and then start the share or report no content.
				shareById(activity, roleData, shareId, shareType, gameCallback);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			K3Logger.d("解析分享接口参数异常：" + e.getMessage());
		}
	}

	private void shareById(Activity activity, KKKGameRoleData roleData, int shareId, int shareType, KKKCallback callback) {
		// The progress shown here is hidden by the runnable that starts the share or by
		// showNoShareContent.
		ShareData.showProgress(activity);
		ShareData.resetShareState();
		FuseHttpClient.requestShareInfo(activity.getApplicationContext(), shareId, roleData, new ShareByIdCallback(this, activity, callback, shareType));
	}

	/**
	 * The toast shows immediately, while the progress is hidden and the game gets onFailure with
	 * code -1 after 300 ms on the main thread.
	 */
	void showNoShareContent(Activity activity, KKKCallback shareCallback) {
		K3MainThreadExecutor.executeDelayed(new Runnable() {
			@Override
			public void run() {
				ShareData.hideProgress();
				if (shareCallback != null) {
					shareCallback.onFailure("无分享内容", -1);
				}
			}
		}, 300);
		K3ToastUtils.showLong(activity, "无分享内容，请联系客服");
	}

	/**
	 * Static accessor so classes in this package can read the activity last passed to share; it is
	 * null before the first share.
	 */
	static Activity getActivity(ShareManager manager) {
		return manager.activity;
	}

	/**
	 * 游戏传入的分享类型映射为微信分享场景：1 为好友（0），其它为朋友圈（1）
	 */
	public static int getShareParam(int shareType) {
		return shareType == 1 ? 0 : 1;
	}

	// 防沉迷与实名弹窗的状态都在 AddictionManager，以下交给它
	static void showAddictionDialog(ShareManager manager, Activity activity, String msg) {
		AddictionManager.getInstance().showConfirmTips(activity, msg);
	}

	static void showAddictionExitDialog(ShareManager manager, Activity activity, String msg) {
		AddictionManager.getInstance().showExitTips(activity, msg);
	}

	static K3TipsDialog getTipsDialog() {
		return AddictionManager.getInstance().tipsDialog;
	}

	/**
	 * This dialog and the state in the helpers below live in AddictionManager; ShareManager only
	 * forwards to it.
	 */
	static FuseRealNameDialog getRealNameDialog(ShareManager manager) {
		return AddictionManager.getInstance().popupDialog;
	}

	static void setRealNameDialogShowing(boolean showing) {
		AddictionManager.setRealNameChecking(showing);
	}

	/**
	 * RealNameCallback stores its notice dialog here so its button handlers can fetch and dismiss
	 * the same instance.
	 */
	static void setConfirmDialog(Dialog dialog) {
		AddictionManager.realNameDialog = dialog;
	}

	static Dialog getConfirmDialog() {
		return AddictionManager.realNameDialog;
	}

	static void recheckRealName(ShareManager manager, Activity activity) {
		AddictionManager.getInstance().showRealNameConfirm(activity);
	}

	/**
	 * Returns null if any step throws, because shareUrl is assigned only after the whole query has
	 * been built.
	 */
	String buildShareUrl(Context context, ShareInfo shareInfo) {
		String shareUrl = null;
		try {
			JSONObject params = new JSONObject();
			params.put("url_scheme", "3ksdk" + "://");// 拉起客户端scheme
			params.put("intent", "intent://" + "3ksdk" + "/#Intent;scheme=" + "3ksdk" + ";package=" + context.getPackageName() + ";end");// 安卓端Intent
			params.put("share_id", shareInfo.shareId);// 分享ID
			params.put("imei", CommonParamMap.get("imei"));
			params.put("utma", CommonParamMap.get("utma"));
			params.put("user_id", CommonBackLoginInfo.getInstance().userId);
			params.put("package_id", CommonParamMap.get("package_id"));

			// A fresh 16-character key per call encrypts the parameter JSON into p, and the key
			// itself is encrypted with the key from getRSA_PUBLIC_KEY_MEDIA into ts, so each link
			// differs even for the same share.
			String key = K3StringCategoryKt.getRandomString(16);
			String post = URLEncoder.encode(K3EncryptionHelper.encryptForNetwork(params.toString(), key, null), "UTF-8");
			String ts = URLEncoder.encode(K3EncryptionHelper.encryptByPublicKey(key, K3EncryptionHelper.getRSA_PUBLIC_KEY_MEDIA()), "UTF-8");
			K3Logger.d("share make url 参数：" + params);
			StringBuilder url = new StringBuilder();
			url.append("&p=");
			url.append(post);
			url.append("&ts=");
			url.append(ts);
			// 链接未包含参数时补上 a=1
			if (shareInfo.shareUrl.contains("?")) {
				shareUrl = shareInfo.shareUrl + url;
			} else {
				shareUrl = shareInfo.shareUrl + "?a=1" + url;
			}
			K3Logger.d("share make url=" + shareUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shareUrl;
	}

	/**
	 * 解析防沉迷配置并按状态处理
	 */
	class AddictionConfigCallback implements IRequestCallback {

		/**
		 * A null or empty body, or missing keys, leave status 0, which shows nothing. Status 1
		 * shows the confirm tips and status 2 the exit tips, both with msg:
		 * {"addiction_cfg":{"status":2,"msg":"m"}} opens the exit dialog with m on the activity
		 * last given to share.
		 */
		@Override
		public void onResponse(ResultInfo info) {
			if (info != null && !TextUtils.isEmpty(info.data)) {
				try {
					JSONObject data = new JSONObject(info.data);
					String msg = "";
					int status = 0;
					if (Utils.hasJsonKey(data, "addiction_cfg")) {
						JSONObject addictionCfg = data.getJSONObject("addiction_cfg");
						if (Utils.hasJsonKey(addictionCfg, "status")) {
							status = addictionCfg.getInt("status");
						}
						if (Utils.hasJsonKey(addictionCfg, "msg")) {
							msg = addictionCfg.getString("msg");
						}
					}
					if (status == 1) {
						ShareManager.showAddictionDialog(ShareManager.this, ShareManager.getActivity(ShareManager.this), msg);
					} else if (status == 2) {
						ShareManager.showAddictionExitDialog(ShareManager.this, ShareManager.getActivity(ShareManager.this), msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
