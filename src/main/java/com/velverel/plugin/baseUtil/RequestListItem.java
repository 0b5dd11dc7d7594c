/*
 * Holds one plugin request's code, function id, plugin parameter and JSON arguments, and passes
 * its outcome back through PluginUtils.onPluginResultAsync keyed by that request code.
 */
package com.velverel.plugin.baseUtil;

import com.velverel.plugin.PluginUtils;

import org.json.JSONObject;

public class RequestListItem {

	int requestCode;
	int func;
	Object pluginParam;
	JSONObject params;

	/**
	 * 请求参数
	 */
	public RequestListItem(int curRequestCode, int curFunc, Object curPluginParam,
			JSONObject curParams) {
		requestCode = curRequestCode;
		func = curFunc;
		pluginParam = curPluginParam;
		this.params = curParams;
	}
	
	/**
	 * 回调主线程
	 * 	resultCode	码
	 * 	returnInfo	参数
	 */
	public void result(int resultCode, String returnInfo) {
		// A negative request code means nobody awaits a reply, so the result is silently dropped.
		if (requestCode >= 0) {
			PluginUtils.onPluginResultAsync(requestCode, resultCode, returnInfo);
		}
	}
	
	public int getRequestCode() {
		return requestCode;
	}
	
	public int getFunc() {
		return func;
	}

	public Object getPluginParam() {
		return pluginParam;
	}

	public JSONObject getParams() {
		return this.params;
	}
}
