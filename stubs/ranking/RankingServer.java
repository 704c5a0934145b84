/*
 * Stand-in for the game's net ranking server (the real one is an outside service; no run or test
 * calls it). A plain-Java HTTP server on this machine (127.0.0.1) that keeps the entries in memory:
 *
 *   POST (any path), form fields name and score: registers the hero. The game sends the name
 *   through GameUtils.urlEncode, so after the form decoding it is decoded once more as UTF-8.
 *   A name keeps its best score. The reply is one line in the form GameUtils.splitCsv reads into
 *   GameView.parsedFields: "OK,<entrants>,<rank>,<message>" (rank = 1 + entries scoring higher).
 *   A post without a name or a number as score gets status 400 (the game shows its error text).
 *   GET shows the ranking as plain text: the page the game opens in the browser.
 *
 * Start by hand (port 8765 is the game's default address, http://127.0.0.1:8765/ranking):
 *   java stubs/ranking/RankingServer.java [port]
 */
package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	public static final int DEFAULT_PORT = 8765;

	private final HttpServer server;
	private final Map<String, Integer> scores = new LinkedHashMap<>();

	/** Starts serving on 127.0.0.1:port (0 takes a free port). */
	public RankingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Keeps the better of the old and new score and returns the reply line. */
	synchronized String register(String name, int score) {
		Integer old = scores.get(name);
		String msg;
		if (old == null)
			msg = "新しく登録しました。";
		else if (score > old)
			msg = "スコアを更新しました。";
		else
			msg = "前回のスコアの方が上です。";
		if (old == null || score > old)
			scores.put(name, score);
		int best = scores.get(name), rank = 1;
		for (int s : scores.values())
			if (s > best)
				rank++;
		return "OK," + scores.size() + "," + rank + "," + msg;
	}

	synchronized String page() {
		List<Map.Entry<String, Integer>> list = new ArrayList<>(scores.entrySet());
		list.sort((a, b) -> b.getValue() - a.getValue());
		StringBuilder sb = new StringBuilder("Ranking (" + list.size() + " entrants)\n");
		for (int i = 0; i < list.size(); i++)
			sb.append(i + 1).append(". ").append(list.get(i).getKey()).append(" ").append(list.get(i).getValue()).append("\n");
		return sb.toString();
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String reply;
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, String> form = new LinkedHashMap<>();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			for (String pair : body.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					form.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
			try {
				String name = decode(form.get("name"));
				if (name.isEmpty())
					throw new IllegalArgumentException();
				reply = register(name, Integer.parseInt(form.get("score").trim()));
			} catch (RuntimeException e) {
				status = 400;
				reply = "NG";
			}
			System.out.println("ranking: " + body + " -> " + status + " " + reply);
		} else {
			reply = page();
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	public static void main(String[] args) throws IOException {
		RankingServer s = new RankingServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("ranking stand-in on http://127.0.0.1:" + s.port() + "/ranking (Ctrl-C stops it)");
	}
}
