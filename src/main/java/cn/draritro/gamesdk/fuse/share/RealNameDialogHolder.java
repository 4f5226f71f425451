/*
 * Package-visible fields with no constructor, so they are null until assigned, and listeners that
 * share one holder see each other's writes.
 */
package cn.draritro.gamesdk.fuse.share;

import android.app.Activity;

import cn.draritro.gamesdk.base.inter.IResponse;

import org.json.JSONObject;

/**
 * 实名提示框按钮（ConfirmClickListener、ExitClickListener）共用的外部状态
 */
class RealNameDialogHolder {
    FuseLoginManager manager;
    Activity activity;
    IResponse<JSONObject> response;
}
