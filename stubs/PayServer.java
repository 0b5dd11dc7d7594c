/*
 * Stand-in for the game's server, which is not part of this library.
 * `java stubs/PayServer.java PORT` listens on 127.0.0.1:PORT and answers each POST with
 * status 200 and the form fields it received, as a JSON object.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PayServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			StringBuilder json = new StringBuilder("{");
			for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
				String[] kv = pair.split("=", -1);
				if (kv.length == 2) {
					json.append(json.length() > 1 ? "," : "").append(quote(kv[0])).append(':').append(quote(kv[1]));
				}
			}
			byte[] reply = json.append('}').toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
	}

	// One form-encoded part as a JSON string.
	private static String quote(String encoded) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : URLDecoder.decode(encoded, StandardCharsets.UTF_8).toCharArray()) {
			out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : c);
		}
		return out.append('"').toString();
	}
}
