/*
 * Plain mutable holder; its package-visible field starts null until a caller sets it.
 */
package cn.draritro.gamesdk.fuse.share;

import cn.draritro.gamesdk.base.inter.IRequestCallback;

/**
 * 实名/防沉迷结果弹窗按钮（AddictionContinueListener、AddictionExitListener）共用的外部状态：调用方的请求回调
 */
class AddictionDialogCallback {
    IRequestCallback callback;
}
