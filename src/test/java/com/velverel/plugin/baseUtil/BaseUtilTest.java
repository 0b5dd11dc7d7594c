/*
 * Each test gets a local HTTP server that decodes the posted form into a sorted map and replies
 * "reply to <func>" with an adjustable status. HttpRequestTask runs through execute, which pumps
 * the main looper until a callback records. The recorded text starts with whether the callback ran
 * on the main thread.
 */
package com.velverel.plugin.baseUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velverel.plugin.PluginUtils;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {

	private HttpServer server;
	private String url;
	private volatile int status = 200;
	/**
	 * TreeMap sorts the keys, so the toString check sees a fixed order.
	 */
	private final TreeMap<String, String> form = new TreeMap<String, String>();
	// What reached a callback, after whether it ran on the main thread.
	private final AtomicReference<String> received = new AtomicReference<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back into url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
				// Limit -1 keeps an empty value, so "ext=" gives ["ext", ""] and kv[1] exists.
				String[] kv = pair.split("=", -1);
				form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			byte[] reply = ("reply to " + form.get("func")).getBytes();
			exchange.sendResponseHeaders(status, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void record(String text) {
		received.set(Looper.getMainLooper().isCurrentThread() + " " + text);
	}

	/**
	 * Clears the old result first, so a stale value cannot end the wait early; then it idles the
	 * looper for up to 10 seconds.
	 */
	private void execute(HttpRequestTask task) throws InterruptedException {
		received.set(null);
		task.execute();
		long deadline = System.currentTimeMillis() + 10000;
		while (received.get() == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void generatedParamsArePostedAsUtf8FormAndStatusOf300OrMoreFails() throws Exception {
		HttpRequestTask task = new HttpRequestTask(url, (success, data) -> record(success + " " + data));
		task.setGenerateParams(12, "pay", new JSONObject().put("product", "gem").put("uid", "u1")
				.put("sid", "s1").put("plat", "android").put("lan", "中文"));
		execute(task);

		// Reads as: ran on the main thread, success true, server reply as data.
		assertEquals("true true reply to pay", received.get());
		assertEquals("{clientId=12, ext=, func=pay, lan=中文, plat=android, product=gem, sid=s1, uid=u1}",
				form.toString());

		// The handler reads status on each request, so this affects only later requests; a status
		// of 300 is expected to fail with a reason object.
		status = 300;
		task = new HttpRequestTask(url, (success, data) -> record(success + " " + data));
		task.setGenerateParams(12, "query", new JSONObject());
		execute(task);
		assertEquals("true false {\"reason\":\"http error\"}", received.get());
	}

	@Test
	public void requestResultReachesGameListenerByRequestCodeUnlessNegative() throws Exception {
		// Records the request code, result code and info that reach the game listener.
		PluginUtils.setPluginResultListener((code, result, info) -> record(code + " " + result + " " + info));
		RequestListItem item = new RequestListItem(7, 3, null, new JSONObject());
		HttpRequestTask task = new HttpRequestTask(url, (success, data) -> item.result(success ? 0 : 1, data));
		task.setGenerateParams(12, "login", item.getParams());
		execute(task);
		assertEquals("true 7 0 reply to login", received.get());

		received.set(null);
		// Request code -1 is expected to reach no listener: after idling runs anything posted,
		// nothing has been recorded.
		new RequestListItem(-1, 3, null, null).result(0, "dropped");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(received.get());
	}
}
