/*
 * Stand-in for the app's API server (https://workspace.example/api/), which cannot be reached
 * here. It runs on the JDK's built-in HTTP server, knows the access tokens and user ids it is
 * given, and answers in the API's envelope {"status":{"code":…,"message":…},"response":{…}}:
 *   users/agree_terms                   records the user's terms acceptance
 *   notifications/agree_custom_terms    records the user's organization terms acceptance
 *   organizations/upload/logo/          reads the multipart org_id and file, keeps the bytes
 * A missing or unknown token gets code 401, an unknown command code 404.
 * Start: java -cp target/classes apiserver.ApiServer PORT TOKEN=USER_ID ...
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {

	private final HttpServer server;
	private final Map<String, Integer> userIdsByToken;
	/** "terms:USER_ID" or "custom_terms:USER_ID", in the order they came. */
	public final List<String> acceptances = Collections.synchronizedList(new ArrayList<String>());
	/** The uploaded logo bytes by organization id. */
	public final Map<Integer, byte[]> logos = new ConcurrentHashMap<>();

	public ApiServer(int port, Map<String, Integer> userIdsByToken) throws IOException {
		this.userIdsByToken = userIdsByToken;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		String command = path.replaceFirst("^/api/", "");
		byte[] body = exchange.getRequestBody().readAllBytes();
		Integer userId = userIdsByToken.get(exchange.getRequestHeaders().getFirst("access_token"));
		String reply;
		if (userId == null) {
			reply = envelope(401, "Unauthorized", "{\"message\":\"Missing or unknown access token\"}");
		} else if (command.equals("users/agree_terms")) {
			acceptances.add("terms:" + userId);
			reply = envelope(200, "OK", "{\"user_id\":" + userId + "}");
		} else if (command.equals("notifications/agree_custom_terms")) {
			acceptances.add("custom_terms:" + userId);
			reply = envelope(200, "OK", "{\"user_id\":" + userId + "}");
		} else if (command.equals("organizations/upload/logo/")) {
			Map<String, byte[]> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
			int orgId = Integer.parseInt(new String(parts.getOrDefault("org_id", "0".getBytes()), StandardCharsets.UTF_8));
			byte[] file = parts.getOrDefault("file", new byte[0]);
			logos.put(orgId, file);
			reply = envelope(200, "OK", "{\"org_id\":" + orgId + ",\"size\":" + file.length + "}");
		} else {
			reply = envelope(404, "Unknown command: " + path + (query == null ? "" : "?" + query), "{}");
		}
		System.out.println(exchange.getRequestMethod() + " " + path + " -> " + reply);
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String envelope(int code, String message, String response) {
		String quoted = message.replace("\\", "\\\\").replace("\"", "\\\"");
		return "{\"status\":{\"code\":" + code + ",\"message\":\"" + quoted + "\"},\"response\":" + response + "}";
	}

	/** The parts of a multipart/form-data body by their field name. */
	private static Map<String, byte[]> multipart(String contentType, byte[] body) {
		Map<String, byte[]> parts = new HashMap<>();
		if (contentType == null || !contentType.contains("boundary=")) {
			return parts;
		}
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		// ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameStart = part.indexOf("name=\"");
			if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
				continue;
			}
			String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
			String content = part.substring(headerEnd + 4, part.length() - 2);
			parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}

	public static void main(String[] args) throws IOException {
		Map<String, Integer> users = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			users.put(pair[0], Integer.parseInt(pair[1]));
		}
		ApiServer server = new ApiServer(Integer.parseInt(args[0]), users);
		System.out.println("API server stand-in on http://127.0.0.1:" + server.getPort() + "/api/");
	}
}
