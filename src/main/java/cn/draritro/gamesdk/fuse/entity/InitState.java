/*
 * Enum constants compared by identity; declaration order gives DOING ordinal 0, SUC 1, FAIL 2.
 */
package cn.draritro.gamesdk.fuse.entity;

/**
 * 初始化状态：进行中、成功、失败
 */
public enum InitState {
    DOING,
    SUC,
    FAIL
}
