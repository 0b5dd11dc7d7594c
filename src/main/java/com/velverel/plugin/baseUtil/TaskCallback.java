package com.velverel.plugin.baseUtil;

// 回调接口
public interface TaskCallback {
    // 参数：是否成功，数据字串
    void onTaskCallback(boolean success, String data);
}
