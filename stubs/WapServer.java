/*
 * Stand-in for the app's Wap server, for local runs and tests only. It serves just what the app
 * calls, from the codes and news in stubs/codes.txt, on 127.0.0.1; scan counts live in memory.
 * Start from the project root: java stubs/WapServer.java 8089
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WapServer {

	// record fields: number, code value, product, enterprise, trace, genuine
	private static final Map<String, String[]> byNumber = new HashMap<>();
	private static final Map<String, String[]> byValue = new HashMap<>();
	private static final List<String> news = new ArrayList<>();
	private static final Map<String, Integer> scans = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs", "codes.txt"))) {
			String[] f = line.split("\\|");
			if (line.startsWith("news|")) {
				news.add(f[1]);
			} else if (!line.startsWith("#") && f.length == 6) {
				byNumber.put(f[0], f);
				byValue.put(f[1], f);
			}
		}
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", WapServer::handle);
		server.start();
		System.out.println("WapServer listening on http://127.0.0.1:" + port);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String[] code = byValue.get(query.get("ColorCodeVal"));
		String body;
		switch (exchange.getRequestURI().getPath()) {
		case "/Wap/GetCodeValue":
			code = byNumber.get(query.get("code"));
			send(exchange, 200, "text/plain", code == null ? "-1" : code[1]);
			return;
		case "/Wap/InsertScanFrequency":
			send(exchange, 200, "text/plain", "" + scans.merge(query.get("code"), 1, Integer::sum));
			return;
		case "/Wap/Trace":
			body = code == null ? null : "<p>" + code[2] + "</p><p>" + code[4] + "</p>";
			break;
		case "/Wap/AntiFake":
			body = code == null ? null : "<p>" + code[2] + (code[5].equals("yes") ? "：正品" : "：非正品")
					+ "</p><p>已被查询 " + scans.getOrDefault(code[1], 0) + " 次</p>";
			break;
		case "/Wap/ProductDetail":
			body = code == null ? null : "<p>" + code[2] + "</p><p>生产企业：" + code[3] + "</p>";
			break;
		case "/Wap/EntDetail":
			body = code == null ? null : "<p>" + code[3] + "</p>";
			break;
		case "/Wap/Complaint":
			body = code == null ? null : "<p>评价投诉：" + code[2] + "（" + code[3] + "）</p>";
			break;
		case "/Wap/NewList":
			body = "<ul><li>" + String.join("</li><li>", news) + "</li></ul>";
			break;
		case "/wap/index":
			body = "<p>彩码查询首页</p>";
			break;
		default:
			send(exchange, 404, "text/plain", "not found");
			return;
		}
		send(exchange, body == null ? 404 : 200, "text/html", "<html><head><meta charset=\"utf-8\"></head><body>"
				+ (body == null ? "<p>未找到该彩码</p>" : body) + "<p><a href=\"/wap/index\">首页</a></p></body></html>");
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
