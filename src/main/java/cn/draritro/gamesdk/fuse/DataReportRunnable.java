/*
 * Builds one DataInsideEntity analytics record and posts it through DataSdkPluginSdk when run. The
 * constructor captures the event name, context, optional operation type, privacy version and role
 * data. run() fills the entity from those values, from MetaDataUtil manifest lookups, from
 * CommonParamMap and from the CommonBackLoginInfo singleton. The shared values are read when the
 * runnable executes, not when it is constructed.
 */
package cn.draritro.gamesdk.fuse;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.apm.datasdk.DataInsideEntity;
import cn.draritro.apm.datasdk.DataSdkPluginSdk;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

class DataReportRunnable implements Runnable {
    final FuseSdk fuseSdk;
    final Context context;
    final String eventName;
    final String optType;
    final String privacyVersion;
    final KKKGameRoleData roleData;

    DataReportRunnable(FuseSdk fuseSdk, String eventName, Context context, String optType, String privacyVersion, KKKGameRoleData roleData) {
        this.fuseSdk = fuseSdk;
        this.eventName = eventName;
        this.context = context;
        this.optType = optType;
        this.privacyVersion = privacyVersion;
        this.roleData = roleData;
    }

    @Override
    public void run() {
        DataInsideEntity entity;
        // The sdk_privacy event uses the no-argument constructor, so its entity is built without
        // the context; every other event passes the context in.
        if ("sdk_privacy".equals(this.eventName)) {
            entity = new DataInsideEntity();
        } else {
            entity = new DataInsideEntity(this.context);
        }

        entity.pn = this.eventName;
        entity.game_id = MetaDataUtil.getGameId(this.context);
        // device_uuid and utma come from CommonParamMap; before init2 fills it they are empty.
        entity.device_uuid = CommonParamMap.get("device_uuid").toString();
        entity.utma = CommonParamMap.get("utma").toString();
        // Appending "" turns whatever getExtAd returns into a string, so a null becomes the text
        // "null".
        entity.channel = FuseSdk.getInstance().getExtAd() + "";
        entity.from_id = "" + MetaDataUtil.getChanleId(this.context);
        entity.platform_version = MetaDataUtil.getChannelName(this.context);
        // The version falls back to an empty string while FuseSdk has no fuse info.
        entity.version = FuseSdk.getFuseInfo(this.fuseSdk) != null ? FuseSdk.getFuseInfo(this.fuseSdk).sdkVersion : "";
        entity.package_id = MetaDataUtil.get3kPackageId(this.context);
        // Missing login data becomes an empty string rather than null for user_id and guid, while
        // reg_type is copied as it is.
        if (CommonBackLoginInfo.getInstance().userId != null) {
            entity.user_id = CommonBackLoginInfo.getInstance().userId;
        } else {
            entity.user_id = "";
        }

        if (CommonBackLoginInfo.getInstance().guid != null) {
            entity.guid = CommonBackLoginInfo.getInstance().guid;
        } else {
            entity.guid = "";
        }

        entity.reg_type = CommonBackLoginInfo.getInstance().reg_type;
        // A null or empty opt type or privacy version leaves that field at the entity's own
        // default.
        if (!TextUtils.isEmpty(this.optType)) {
            entity.opt_type = this.optType;
        }

        if (!TextUtils.isEmpty(this.privacyVersion)) {
            entity.user_privacy_version = this.privacyVersion;
        }

        // Role and server fields are filled only for reports tied to a role; a null roleData
        // leaves them at their defaults.
        if (this.roleData != null) {
            entity.role_id = this.roleData.getRoleId();
            entity.role_level = this.roleData.getRoleLevel();
            entity.role_name = this.roleData.getRoleName();
            entity.vip_level = this.roleData.getVipLevel();
            entity.balance = this.roleData.getUserMoney();
            entity.server_id = this.roleData.getServerId();
            entity.server_name = this.roleData.getServerName();
        }

        // Exceptions from posting are printed and swallowed, so a failed report does not propagate
        // out of run().
        try {
            DataSdkPluginSdk.getInstance().postDomesticDataV2(this.context, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
