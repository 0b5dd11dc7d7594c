/*
 * Hands a plug-in request's result, keyed by request code, to the receiver that the game sets.
 */
package com.velverel.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginUtils {

	private static PluginResultListener listener;	// 游戏的接收者

	/**
	 * 游戏设置结果接收者
	 */
	public static void setPluginResultListener(PluginResultListener resultListener) {
		listener = resultListener;
	}

	/**
	 * 把结果抛到主线程交给游戏
	 */
	public static void onPluginResultAsync(final int requestCode, final int resultCode,
			final String returnInfo) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPluginResult(requestCode, resultCode, returnInfo);
			}
		});
	}
}
