/*
 * Handles a balance query for a batch of pending orders. It derives the user's balance from the
 * response with the rate in orderBean's JSON, then sends each listed order whose order_amount is
 * within that balance. Such an order gets balance, pay_type 12 and order_amount added, is saved
 * under its id and is posted through DownloadDialog.notifyOrder. Orders above the balance are only
 * logged.
 */
package cn.draritro.gamesdk.fuse.util;

import cn.draritro.gamesdk.base.db.bean.OrderBean;
import cn.draritro.gamesdk.base.entity.ResultInfo;
import cn.draritro.gamesdk.base.inter.IRequestCallback;
import cn.draritro.gamesdk.base.util.Logger;
import cn.draritro.gamesdk.base.util.YsdkUtils;
import cn.draritro.gamesdk.base.util.log.LogMode;

import java.util.List;

import org.json.JSONException;

class OrderBalanceCallback implements IRequestCallback {
    final OrderBean orderBean;
    final List orders;

    public OrderBalanceCallback(OrderBean orderBean, List orders){
        this.orderBean = orderBean;
        this.orders = orders;
    }

    @Override
    public void onResponse(ResultInfo result) {
        // A parse failure leaves balance at 0, so then only orders with an order_amount of 0 or
        // less are sent.
        int balance = 0;
        int rate = 0;
        try {
            rate = orderBean.jsonData.getInt("rate");
            balance = YsdkUtils.parseBalance(result.data, rate);
        }catch (JSONException e) {
            e.printStackTrace();
            Logger.e(LogMode.PAY, "解析用户余额异常！");
        }
        Logger.d(LogMode.PAY, "OrderManager 查询结果用户余额：" + balance + "分");

        for (OrderBean order : (List<OrderBean>)orders){
            Logger.d(LogMode.PAY, "OrderManager 订单详细："+order.toString());
            try {
                int orderAmount = order.jsonData.getInt("order_amount");
                // Each order is compared with the full queried balance on its own.
                if (balance >= orderAmount) {
                    Logger.d(LogMode.PAY, "OrderManager 用户余额[" + balance+"]大于等于订单金额[id:"
                            +order.id+", order_amount:"+orderAmount+"]，发送通知此订单...");
                    // The balance written into the order is its own order_amount converted through
                    // the same rate, not the whole queried balance. The order's data is replaced
                    // before saving, so the store and the request carry the same JSON.
                    order.jsonData = DownloadDialog.buildOrderData(order, YsdkUtils.amount2Balance(orderAmount, rate),
                            12,
                            orderAmount);
                    DownloadDialog.getOrderDao(DownloadDialog.getDbHelper()).updateJsondata(order);
                    DownloadDialog.notifyOrder(order);
                } else {
                    Logger.d(LogMode.PAY, "OrderManager 用户余额["+balance + "]" +
                            "小于订单金额[id:"+order.id+", order_amount:"+orderAmount+"]");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
