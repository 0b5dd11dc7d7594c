/*
 * Drives one pay request end to end and prints what the game's listener receives. The target URL
 * comes from the example.url system property, defaulting to port 8080 on the local host. The HTTP
 * callback feeds the request item, which hands the result to PluginUtils.
 */
package com.velverel.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velverel.plugin.baseUtil.HttpRequestTask;
import com.velverel.plugin.baseUtil.RequestListItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The caller's part; README tells how to run it.
@RunWith(RobolectricTestRunner.class)
public class Example {

	/**
	 * Set by the listener and read by the wait loop, so volatile keeps the write visible between
	 * threads.
	 */
	private volatile boolean printed;

	@Test
	public void pay() throws Exception {
		PluginUtils.setPluginResultListener((requestCode, resultCode, returnInfo) -> {
			System.out.println("game got request " + requestCode + ", result " + resultCode + ": " + returnInfo);
			printed = true;
		});

		RequestListItem item = new RequestListItem(7, 1, null, new JSONObject()
				.put("product", "gem").put("uid", "u1").put("sid", "s1").put("plat", "android").put("lan", "en"));
		// Success maps to result code 0 and failure to 1.
		HttpRequestTask task = new HttpRequestTask(System.getProperty("example.url", "http://127.0.0.1:8080/"),
				(success, data) -> item.result(success ? 0 : 1, data));
		task.setGenerateParams(12, "pay", item.getParams());
		task.execute();

		// Polls for up to 10 seconds, idling the main looper so that PluginUtils's posted task can
		// run; with no assertion, the test simply ends if nothing arrives.
		long deadline = System.currentTimeMillis() + 10000;
		while (!printed && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
