/*
 * Outcome handler for an order post. Success, code 0, removes the stored order. A nonzero code
 * reposts it after 30 seconds through message 119 on DownloadDialog's handler. A null result only
 * logs and leaves the order stored with no resend scheduled.
 */
package cn.draritro.gamesdk.fuse.util;

import android.os.Message;

import cn.draritro.gamesdk.base.db.bean.OrderBean;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.log.LogMode;

class OrderRetryCallback implements IRequestCallback {
    final OrderBean orderBean;

    public OrderRetryCallback(OrderBean orderBean){
        this.orderBean = orderBean;
    }

    @Override
    public void onResponse(ResultInfo result) {
        if (result == null){
            Logger.e(LogMode.PAY, "OrderManager 请求支付回调失败");
            return;
        }
        if (result.code != 0){
            Logger.d(LogMode.PAY, "OrderManager 发送订单失败，code="+result.code + "[30秒]后重新发送...");
            Message message = new Message();
            message.what = 119;
            message.obj = orderBean;
            DownloadDialog.getHandler().sendMessageDelayed(message, 30 * 1000);
        }else {
            DownloadDialog.finishOrder(orderBean);
        }
    }
}
