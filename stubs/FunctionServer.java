/*
 * Stand-in for the function-hosting server, not the real one: a JDK-only HTTP server for the tests
 * and the example. It takes POSTs under /baas/v1/ whose credential, the "Authorization:
 * Zoho-oauthtoken X" header or the "ticket=X" query parameter, is among the tokens it was started
 * with, and its function answers with what reached it: the path, the environment, the credential
 * and the body. Any other credential gets 401.
 *
 * Run: java stubs/FunctionServer.java PORT TOKEN...
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class FunctionServer {

	/**
	 * Starts the server on the loopback address; port 0 takes a free one.
	 */
	public static HttpServer start(int port, String... tokens) throws IOException {
		List<String> accepted = Arrays.asList(tokens);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/baas/v1/", exchange -> {
			String header = exchange.getRequestHeaders().getFirst("Authorization");
			String credential = header != null ? header : ticket(exchange.getRequestURI().getRawQuery());
			String token = header != null ? header.replaceFirst("^Zoho-oauthtoken ", "") : credential;
			String environment = exchange.getRequestHeaders().getFirst("Environment");
			if (!"POST".equals(exchange.getRequestMethod())) {
				reply(exchange, 405, quote("only POST is taken"));
			} else if (!accepted.contains(token)) {
				reply(exchange, 401, quote(credential == null ? "no credential" : "credential refused"));
			} else {
				reply(exchange, 200, "{\"path\":" + quote(exchange.getRequestURI().getPath())
						+ ",\"environment\":" + quote(environment == null ? "Production" : environment)
						+ ",\"credential\":" + quote(credential)
						+ ",\"params\":" + read(exchange.getRequestBody()) + "}");
			}
		});
		server.start();
		return server;
	}

	private static String ticket(String query) throws IOException {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("ticket=")) {
				return URLDecoder.decode(pair.substring(7), "UTF-8");
			}
		}
		return null;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, int status, String data) throws IOException {
		byte[] bytes = ("{\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("FunctionServer listening on http://127.0.0.1:" + args[0]);
	}
}
