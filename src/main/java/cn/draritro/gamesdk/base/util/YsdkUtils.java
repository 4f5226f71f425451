/*
 * Converts between order amounts in fen and game coins, using a rate of coins per yuan.
 */
package cn.draritro.gamesdk.base.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯 YSDK 余额换算：rate 为 1 元兑换的游戏币数
 */
public class YsdkUtils {

    /**
     * 余额查询结果 {"balance":游戏币} 换算为分
     */
    public static int parseBalance(String data, int rate) throws JSONException {
        int balance = new JSONObject(data).getInt("balance");
        // Integer math truncates: 25 coins at rate 10 gives 25*100/10 = 250, and a rate of 0 or
        // below gives 0.
        return rate > 0 ? balance * 100 / rate : 0;
    }

    /**
     * 订单金额（分）换算为游戏币
     */
    public static int amount2Balance(int orderAmount, int rate) {
        // Also truncates: 648 at rate 10 gives 64.
        return orderAmount * rate / 100;
    }
}
