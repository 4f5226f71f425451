/*
 * Handles the server reply to a real-name submission tied to one PrivacyDisagreeDialog. It reaches
 * that dialog's owner activity, login handler and dialog slots through PrivacyDisagreeDialog's
 * static accessors. On code 0 with data it stores age and sex and hands the game callback the
 * real-name tips. It then either blocks play with an exit-only dialog when addiction_cfg says to
 * intercept, or sends 500 to the login handler. Code 4003 shows a notice that can open a
 * customer-service page; that code and other error codes send 501, while a null reply or code 0
 * without data does nothing.
 */
package cn.draritro.gamesdk.fuse.util;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.TipsConfirmDialog;
import cn.draritro.gamesdk.base.util.TipsDialog;
import cn.draritro.gamesdk.base.util.ToastUtil;
import cn.draritro.gamesdk.base.util.Utils;
import cn.draritro.gamesdk.fuse.FuseWebActivity;
import cn.draritro.gamesdk.fuse.http.FuseHttpHelper;
import cn.draritro.gamesdk.fuse.realname.RealNameHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameCheckCallback implements IRequestCallback {
    final PrivacyDisagreeDialog dialog;

    RealNameCheckCallback(PrivacyDisagreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ResultInfo object) {
        if (object != null) {
            if (object.code == 0) {
                if (!TextUtils.isEmpty(object.data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(object.data);
                        // age and sex are required; a missing key jumps to the catch, which toasts
                        // and sends 501.
                        int age = jsonObject.getInt("age");
                        int sex = jsonObject.getInt("sex");
                        CommonBackLoginInfo.getInstance().age = age;
                        CommonBackLoginInfo.getInstance().sex = sex;
                        // The game hears realName only for an age above 0.
                        if (age > 0 && PrivacyDisagreeDialog.getExtendCallback(dialog) != null) {
                            PrivacyDisagreeDialog.getExtendCallback(dialog).extendFunctionOnFinish("realName", RealNameHelper.getRealNameTips(CommonBackLoginInfo.getInstance().age, false));
                        }
                        // Without addiction_cfg, login is not intercepted and the message stays
                        // null.
                        int interceptLogin = 0;
                        String guestLimitMsg = null;
                        if (Utils.hasJsonKey(jsonObject, "addiction_cfg")) {
                            JSONObject json = jsonObject.getJSONObject("addiction_cfg");
                            if (Utils.hasJsonKey(json, "is_intercept_login"))
                                interceptLogin = json.getInt("is_intercept_login");
                            if (Utils.hasJsonKey(json, "intercept_msg"))
                                guestLimitMsg = json.getString("intercept_msg");
                        }
                        // These keys are read after age and sex are stored and the game callback
                        // has fired, so a throw here leaves those effects in place.
                        int realNameStatus = jsonObject.getInt("real_name_status");
                        String msg = jsonObject.getString("real_name_msg");
                        // Status 2 adds an info dialog but does not stop the flow; the intercept
                        // or proceed step below still runs.
                        if (realNameStatus == 2) {
                            final TipsDialog tipsDialog = new TipsDialog(PrivacyDisagreeDialog.getOwnerActivity(dialog));
                            tipsDialog.setContentText(msg);
                            tipsDialog.setRightListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    tipsDialog.dismiss();
                                }
                            });
                            tipsDialog.show();
                        }
                        if (interceptLogin == 1) {
                            // The intercept dialog is created once per PrivacyDisagreeDialog and
                            // reused, so a later reply shows the first reply's message again. Its
                            // button ends the process.
                            if (PrivacyDisagreeDialog.getTipsDialog(dialog) == null) {
                                PrivacyDisagreeDialog.setTipsDialog(dialog, new TipsDialog(PrivacyDisagreeDialog.getOwnerActivity(dialog)));
                                PrivacyDisagreeDialog.getTipsDialog(dialog).setContentText(guestLimitMsg);
                                PrivacyDisagreeDialog.getTipsDialog(dialog).setRightListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PrivacyDisagreeDialog.getTipsDialog(dialog) != null) {
                                            PrivacyDisagreeDialog.getTipsDialog(dialog).dismiss();
                                        }
                                        System.exit(0);
                                    }
                                });
                            }
                            PrivacyDisagreeDialog.getTipsDialog(dialog).show();
                        } else {
                            // Status 1 gets a success toast, and every non-intercepted reply then
                            // sends 500.
                            if (realNameStatus == 1) {
                                ToastUtil.toastInfo(PrivacyDisagreeDialog.getOwnerActivity(dialog), "认证成功");
                            }
                            PrivacyDisagreeDialog.getLoginHandler(dialog).sendEmptyMessage(500);
                        }
                    } catch (JSONException e) {
                        Log.e("commonsdk", "解析实名登记接口数据异常");
                        ToastUtil.toastInfo(PrivacyDisagreeDialog.getOwnerActivity(dialog), "解析实名登记接口数据异常");
                        e.printStackTrace();
                        // A parse failure is treated like a server error: the user is toasted and
                        // the handler gets 501.
                        PrivacyDisagreeDialog.getLoginHandler(dialog).sendEmptyMessage(501);
                    }
                }
            } else {
                if (object.code == 4003) {
                    // Two-button notice: "我知道了" only dismisses it, and "联系客服" dismisses it and
                    // asks the server for a customer-service URL.
                    PrivacyDisagreeDialog.setNoticeConfirmDialog(dialog, TipsConfirmDialog.Companion.newNoticeDialog(PrivacyDisagreeDialog.getOwnerActivity(dialog), "", object.msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PrivacyDisagreeDialog.getNoticeConfirmDialog(dialog).isShowing()) {
                                PrivacyDisagreeDialog.getNoticeConfirmDialog(dialog).dismiss();
                            }
                        }
                    }, "我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PrivacyDisagreeDialog.getNoticeConfirmDialog(dialog).isShowing()) {
                                PrivacyDisagreeDialog.getNoticeConfirmDialog(dialog).dismiss();
                            }
                            // The request uses the application context. A non-zero code toasts the
                            // server message, code 0 opens gm_url in FuseWebActivity, and a parse
                            // error is only logged.
                            FuseHttpHelper.requestGmUrl(PrivacyDisagreeDialog.getOwnerActivity(dialog).getApplicationContext(), new IRequestCallback() {
                                @Override
                                public void onResponse(ResultInfo object) {
                                    if (object != null) {
                                        if (object.code != 0) {
                                            ToastUtil.toastInfo(PrivacyDisagreeDialog.getOwnerActivity(dialog), object.msg);
                                        } else {
                                            if (!TextUtils.isEmpty(object.data)) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(object.data);
                                                    String gmUrl = jsonObject.getString("gm_url");
                                                    FuseWebActivity.start(PrivacyDisagreeDialog.getOwnerActivity(dialog), gmUrl);
                                                } catch (JSONException e) {
                                                    Logger.e("解析gm url异常");
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }, "联系客服"));
                    // With manual entry off (login_real_name_enable_manual 0), the "我知道了" button
                    // is hidden, so only the customer-service button remains.
                    if (CommonBackLoginInfo.getInstance().login_real_name_enable_manual == 0 && PrivacyDisagreeDialog.getNoticeConfirmDialog(dialog).getLeftText() != null) {
                        PrivacyDisagreeDialog.getNoticeConfirmDialog(dialog).getLeftText().setVisibility(View.GONE);
                    }
                    PrivacyDisagreeDialog.getNoticeConfirmDialog(dialog).show();
                    // 501 is sent as soon as the notice is shown, without waiting for the user.
                    PrivacyDisagreeDialog.getLoginHandler(dialog).sendEmptyMessage(501);
                } else {
                    // Any other error code toasts the server message and sends 501.
                    ToastUtil.toastInfo(PrivacyDisagreeDialog.getOwnerActivity(dialog), object.msg);
                    PrivacyDisagreeDialog.getLoginHandler(dialog).sendEmptyMessage(501);
                }
            }
        }
    }
}
