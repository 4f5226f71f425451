/*
 * Pairs one domain host with its type and a usable flag, and turns a list of these into a JSON
 * array string.
 */
package cn.draritro.gamesdk.base.util.ping;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 一个域名及其 ping 结果；domainType 1 融合接口，2 数据上报
 */
public class MyPing {
    private final int domainType;
    public String host;
    /**
     * Defaults to false until assigned from outside; only host and usable can change after
     * construction.
     */
    public boolean usable;

    public MyPing(int domainType, String host) {
        this.domainType = domainType;
        this.host = host;
    }

    public int getDomainType() {
        return domainType;
    }

    /**
     * 与域名列表相同的格式：[{"type":1,"host":"...","usable":true}]
     */
    public static String toJson(List<MyPing> list) {
        JSONArray array = new JSONArray();
        for (MyPing ping : list) {
            JSONObject json = new JSONObject();
            try {
                json.put("type", ping.domainType);
                json.put("host", ping.host);
                json.put("usable", ping.usable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(json);
        }
        return array.toString();
    }

    @Override
    public String toString() {
        return "MyPing{type=" + domainType + ", host='" + host + "', usable=" + usable + "}";
    }
}
