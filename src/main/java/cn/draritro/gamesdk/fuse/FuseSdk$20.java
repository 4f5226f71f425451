package cn.draritro.gamesdk.fuse;

import android.content.Context;
import android.text.TextUtils;

import cn.draritro.apm.datasdk.DataInsideEntity;
import cn.draritro.apm.datasdk.DataSdkPluginSdk;
import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.CommonParamMap;
import cn.draritro.gamesdk.base.entity.KKKGameRoleData;
import cn.draritro.gamesdk.base.util.MetaDataUtil;

/**
 * Builds one data-report entity from metadata, login state and optional role data, then posts it.
 */
class FuseSdk$20 implements Runnable {
    final FuseSdk fuseSdk;
    final Context val$context;
    final String val$eventName;
    final String val$optType;
    final String val$privacyVersion;
    final KKKGameRoleData val$roleData;

    FuseSdk$20(FuseSdk fuseSdk, String eventName, Context context, String optType, String privacyVersion, KKKGameRoleData roleData) {
        this.fuseSdk = fuseSdk;
        this.val$eventName = eventName;
        this.val$context = context;
        this.val$optType = optType;
        this.val$privacyVersion = privacyVersion;
        this.val$roleData = roleData;
    }

    @Override
    public void run() {
        DataInsideEntity entity;
        // The sdk_privacy event is built without a Context; every other event passes one.
        if ("sdk_privacy".equals(this.val$eventName)) {
            entity = new DataInsideEntity();
        } else {
            entity = new DataInsideEntity(this.val$context);
        }

        entity.pn = this.val$eventName;
        entity.game_id = MetaDataUtil.getGameId(this.val$context);
        // device_uuid and utma come from CommonParamMap; before init2 fills it they are empty.
        entity.device_uuid = CommonParamMap.get("device_uuid").toString();
        entity.utma = CommonParamMap.get("utma").toString();
        entity.channel = FuseSdk.getInstance().getExtAd() + "";
        // Prefixing "" turns the numeric channel id into a string.
        entity.from_id = "" + MetaDataUtil.getChanleId(this.val$context);
        entity.platform_version = MetaDataUtil.getChannelName(this.val$context);
        // The version is empty when no fuse info is loaded.
        entity.version = FuseSdk.getFuseInfo(this.fuseSdk) != null ? FuseSdk.getFuseInfo(this.fuseSdk).sdkVersion : "";
        entity.package_id = MetaDataUtil.get3kPackageId(this.val$context);
        // A null user id or guid is sent as an empty string.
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
        // An empty opt type or privacy version leaves the entity's own value in place.
        if (!TextUtils.isEmpty(this.val$optType)) {
            entity.opt_type = this.val$optType;
        }

        if (!TextUtils.isEmpty(this.val$privacyVersion)) {
            entity.user_privacy_version = this.val$privacyVersion;
        }

        // Role fields are filled only when role data is given.
        if (this.val$roleData != null) {
            entity.role_id = this.val$roleData.getRoleId();
            entity.role_level = this.val$roleData.getRoleLevel();
            entity.role_name = this.val$roleData.getRoleName();
            entity.vip_level = this.val$roleData.getVipLevel();
            entity.balance = this.val$roleData.getUserMoney();
            entity.server_id = this.val$roleData.getServerId();
            entity.server_name = this.val$roleData.getServerName();
        }

        try {
            // Posting failures are printed and swallowed, so they never reach the caller.
            DataSdkPluginSdk.getInstance().postDomesticDataV2(this.val$context, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
