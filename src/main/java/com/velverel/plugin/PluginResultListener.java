package com.velverel.plugin;

// 游戏的结果接收者，由加载插件的游戏通过 PluginUtils.setPluginResultListener 传入
public interface PluginResultListener {
    // 参数：请求码，结果码，返回数据
    void onPluginResult(int requestCode, int resultCode, String returnInfo);
}
