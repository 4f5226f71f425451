/*
 * Plain holder for a request's code, message and data text.
 */
package cn.draritro.gamesdk.base.entity;

/**
 * 网络请求结果：code 0 为成功，data 为 JSON 文本
 */
public class ResultInfo {
    public int code;
    public String msg;
    public String data;

    @Override
    public String toString() {
        // Debug text only, not JSON: msg and data are quoted without escaping, and null prints as
        // null.
        return "ResultInfo{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
