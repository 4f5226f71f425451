package cn.draritro.gamesdk.fuse.http;

import android.app.Activity;
import android.text.TextUtils;

import cn.draritro.component.tools.log.K3LogMode;
import cn.draritro.component.tools.network.volley.K3RequestCallback;
import cn.draritro.gamesdk.base.entity.KKKGameChargeInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the fuse order for a charge.
 */
public class OrderApi {

    /**
     * Posts the charge info with the common parameters; extParams (may be null) goes as
     * ext_params. An empty payment notify url (CallbackURL) is told with a toast, and the order
     * still goes out.
     */
    public static void createOrder(Activity activity, KKKGameChargeInfo info, JSONObject extParams, K3RequestCallback callback) {
        if (TextUtils.isEmpty(info.getCallbackURL())) {
            // The toast thread must not hold the process open.
            Thread toast = new Thread(new FuseToastRunnable());
            toast.setDaemon(true);
            toast.start();
        }
        JSONObject params = RequestBase.getCommonParams(activity);
        try {
            params.put("amount", info.getAmount());
            params.put("rate", info.getRate());
            params.put("uid", info.getUid());
            params.put("role_id", info.getRoleId());
            params.put("role_level", info.getRoleLevel());
            params.put("server_id", info.getServerId());
            params.put("server_name", info.getServerName());
            params.put("vip_level", info.getVipLevel());
            params.put("sociaty", info.getSociaty());
            params.put("last_money", info.getLastMoney());
            params.put("product_id", info.getProductId());
            params.put("product_id_cp", info.getProductIdCp());
            params.put("product_name", info.getProductName());
            params.put("des", info.getDes());
            params.put("callback_url", info.getCallbackURL());
            params.put("callback_info", info.getCallBackInfoCP());
            if (extParams != null) {
                params.put("ext_params", extParams.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FuseHttpHelper.postWithAdInfo(activity, HostFuse.BASIC_URL_ORDER, params, callback, K3LogMode.PAY);
    }
}
