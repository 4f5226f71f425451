// Stand-in for the maker's data-report library class cn.draritro.apm.datasdk.DataInsideEntity:
// one data report; the reporters set the public fields, the Context constructor fills the
// app fields, and toJson() gives the body DataSdkPluginSdk posts.
package cn.draritro.apm.datasdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DataInsideEntity {
    public String pn = "";
    public String game_id = "";
    public String device_uuid = "";
    public String utma = "";
    public String oaid = "";
    public String channel = "";
    public String from_id = "";
    public String platform_version = "";
    public String version = "";
    public String package_id = "";
    public String user_id = "";
    public String guid = "";
    public int reg_type;
    public String opt_type = "";
    public String user_privacy_version = "";
    public String role_id = "";
    public String role_level = "";
    public String role_name = "";
    public String vip_level = "";
    public String balance = "";
    public String server_id = "";
    public String server_name = "";

    // App fields, filled by the Context constructor.
    public String app_pkg = "";
    public String app_version = "";

    public DataInsideEntity() {
    }

    public DataInsideEntity(Context context) {
        app_pkg = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(app_pkg, 0);
            app_version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            app_version = "";
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("pn", pn);
            json.put("game_id", game_id);
            json.put("device_uuid", device_uuid);
            json.put("utma", utma);
            json.put("oaid", oaid);
            json.put("channel", channel);
            json.put("from_id", from_id);
            json.put("platform_version", platform_version);
            json.put("version", version);
            json.put("package_id", package_id);
            json.put("user_id", user_id);
            json.put("guid", guid);
            json.put("reg_type", reg_type);
            json.put("opt_type", opt_type);
            json.put("user_privacy_version", user_privacy_version);
            json.put("role_id", role_id);
            json.put("role_level", role_level);
            json.put("role_name", role_name);
            json.put("vip_level", vip_level);
            json.put("balance", balance);
            json.put("server_id", server_id);
            json.put("server_name", server_name);
            json.put("app_pkg", app_pkg);
            json.put("app_version", app_version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
