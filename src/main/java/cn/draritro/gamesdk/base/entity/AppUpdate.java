package cn.draritro.gamesdk.base.entity;

/**
 * 更新配置：update_type 0 无更新，1 强制更新，2 可选更新
 */
public class AppUpdate {
    public String task_id = "";
    public String update_url = "";
    public int update_type;
}
