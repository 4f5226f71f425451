/*
 * Generic three-part result callback: a code, a message and typed data.
 */
package cn.draritro.gamesdk.base.inter;

/**
 * 结果回调：code 0 为成功
 */
public interface IResponse<T> {
    void onResponse(int code, String msg, T data);
}
