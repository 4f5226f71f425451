package cn.draritro.gamesdk.base.inter;

import cn.draritro.gamesdk.api.KKKCallback;

/**
 * 旧版游戏回调，与 KKKCallback 相同
 */
public interface ICallback extends KKKCallback {
}
