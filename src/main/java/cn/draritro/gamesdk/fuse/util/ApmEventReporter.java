/*
 * Covers two separate jobs. An instance wraps a DownloadDialog and keeps the downloaded apk for
 * the update click listeners. The static reportEvent overloads build a DataInsideEntity from
 * manifest metadata, FuseSdk channel data, login state and optional role data, then post it to the
 * data SDK on a K3ThreadManager worker. The shorter overloads pass -1 and null so the optional
 * fields stay unset. A failed post is caught and printed, so the worker never throws.
 */
package cn.draritro.gamesdk.fuse.util;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.apm.datasdk.DataInsideEntity;
import cn.draritro.apm.datasdk.DataInsideEvent;
import cn.draritro.apm.datasdk.DataSdkPluginSdk;
import cn.draritro.component.tools.log.K3Logger;
import cn.draritro.component.tools.msa.K3MsaHandler;
import cn.draritro.component.tools.thread.K3ThreadManager;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.MetaDataUtil;
import cn.draritro.gamesdk.fuse.FuseSdk;

import java.io.File;

public class ApmEventReporter {
    // An instance is the update prompt's handle in the older update listeners (OpenUrlClickListener
    // opens the web page, InstallApkClickListener installs apkFile, share.UpdateClickListener closes
    // it).
    final DownloadDialog dialog;
    /** The downloaded apk; null until the download has finished. */
    public File apkFile;

    public ApmEventReporter(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Package-level listeners use this to reach the dialog's context for installing or starting an
     * activity.
     */
    static Context getContext(ApmEventReporter reporter) {
        return reporter.dialog.getContext();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * 事件上报
     */
    public static void reportEvent(final Context context, final DataInsideEvent event) {
        reportEvent(context, event, -1, null, null);
    }

    /**
     * 事件上报
     */
    public static void reportEvent(final Context context, final DataInsideEvent event, KKKGameRoleData roleData) {
        reportEvent(context, event, -1, null, roleData);
    }

    /**
     * 事件上报
     */
    public static void reportEvent(final Context context, final DataInsideEvent event, int optType, String userPrivacyVersion, KKKGameRoleData roleData) {
        //转为小写
        final String eventName = (event + "").toLowerCase();
        // The name is the event's toString in lower case, fixed before the worker runs; a null
        // event becomes "null" through the string concatenation.
        K3Logger.d("apm onEvent: " + eventName + " on new thread running");
        K3ThreadManager.get().execute(new Runnable() {
            @Override
            public void run() {
                DataInsideEntity dataInsideEntity;
                // Only "sdk_privacy" uses the constructor without a context; every other event
                // uses the context constructor.
                if ("sdk_privacy".equals(eventName)) {
                    dataInsideEntity = new DataInsideEntity();
                } else {
                    dataInsideEntity = new DataInsideEntity(context);
                }
                dataInsideEntity.pn = eventName;
                dataInsideEntity.game_id = MetaDataUtil.getGameId(context);
                // Both keys come from CommonParamMap; before init2 fills it they are empty.
                dataInsideEntity.device_uuid = CommonParamMap.get("device_uuid").toString();
                dataInsideEntity.utma = CommonParamMap.get("utma").toString();
                // Channel, platform_version and oaid are set only when a value exists and
                // otherwise keep the entity's defaults, while user_id and guid fall back to "".
                if (FuseSdk.getInstance().getChannelName() != null) {
                    dataInsideEntity.channel = FuseSdk.getInstance().getChannelName();
                }
                // The channel id is converted to text by concatenation.
                dataInsideEntity.from_id = MetaDataUtil.getChanleId(context) + "";
                if (FuseSdk.getInstance().getChannelVersion() != null) {
                    dataInsideEntity.platform_version = FuseSdk.getInstance().getChannelVersion();
                }
                // The same literal version string is sent with every event.
                dataInsideEntity.version = "10.4.4";
                dataInsideEntity.package_id = MetaDataUtil.get3kPackageId(context);

                if (CommonBackLoginInfo.getInstance().userId != null) {
                    dataInsideEntity.user_id = CommonBackLoginInfo.getInstance().userId;
                } else {
                    dataInsideEntity.user_id = "";
                }
                if (CommonBackLoginInfo.getInstance().guid != null) {
                    dataInsideEntity.guid = CommonBackLoginInfo.getInstance().guid;
                } else {
                    dataInsideEntity.guid = "";
                }
                if (K3MsaHandler.Companion.getOaid() != null) {
                    dataInsideEntity.oaid = K3MsaHandler.Companion.getOaid();
                }
                dataInsideEntity.reg_type = CommonBackLoginInfo.getInstance().reg_type;
                // -1 is the shorter overloads' "no opt type" marker; any other value, 0 included,
                // is sent as text, so 3 becomes "3".
                if (optType != -1) {
                    dataInsideEntity.opt_type = optType + "";
                }
                // Both null and "" leave user_privacy_version unset.
                if (!TextUtils.isEmpty(userPrivacyVersion)) {
                    dataInsideEntity.user_privacy_version = userPrivacyVersion;
                }

                // Without role data, all seven role and server fields keep their defaults.
                if (roleData != null) {
                    dataInsideEntity.role_id = roleData.getRoleId();
                    dataInsideEntity.role_level = roleData.getRoleLevel();
                    dataInsideEntity.role_name = roleData.getRoleName();
                    dataInsideEntity.vip_level = roleData.getVipLevel();
                    dataInsideEntity.balance = roleData.getUserMoney();
                    dataInsideEntity.server_id = roleData.getServerId();
                    dataInsideEntity.server_name = roleData.getServerName();
                }
                try {
                    DataSdkPluginSdk.getInstance().postDomesticDataV2(context, dataInsideEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
