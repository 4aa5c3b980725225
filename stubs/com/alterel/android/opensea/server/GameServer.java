package com.alterel.android.opensea.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's own server (the checkNewMissions.php page that util/LaunchGame posts to
 * at every start), which can't be had: a small HTTP server on this machine. It reads the posted
 * fields "num" (the app's version number), "name" and "userId", and answers in LaunchGame's
 * format, "field===value" chunks joined by "---": an app whose version number is below the newest
 * one this server knows is told to show the update (appShowUpdate) and the package to get it
 * from (packageName); any other app is told not to.
 */
public class GameServer {

	private final HttpServer mServer;
	private final int mNewestVersion;
	private final String mPackageName;

	/** Starts listening on 127.0.0.1 at the given port (0: any free port). */
	public GameServer(int port, int newestVersion, String packageName) throws IOException {
		mNewestVersion = newestVersion;
		mPackageName = packageName;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::answer);
		mServer.start();
	}

	/** The address to give LaunchGame.SERVER_URL. */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/checkNewMissions.php";
	}

	public void stop() {
		mServer.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int status = 200;
		String body;
		try {
			boolean old = Integer.parseInt(fields.get("num")) < mNewestVersion;
			body = old ? "appShowUpdate===true---packageName===" + mPackageName : "appShowUpdate===false";
		} catch (NumberFormatException e) {
			status = 400;
			body = "no version number";
		}
		System.out.println("version " + fields.get("num") + " (" + fields.get("name") + "), user "
				+ fields.get("userId") + ": " + body);
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** For a try: GameServer PORT NEWEST_VERSION [PACKAGE]. */
	public static void main(String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: GameServer PORT NEWEST_VERSION [PACKAGE]");
			System.exit(2);
		}
		GameServer server = new GameServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				args.length > 2 ? args[2] : "com.alterel.android.opensea.ui");
		System.out.println("game server stand-in at " + server.url() + ", newest version " + args[1]);
	}
}
