/*
 * Stand-in for the game's statistics server, which can't be had here. Not part of the game.
 *
 * A plain HTTP server on a loopback port. It accepts the statistics POSTs of
 * GameStatistics.SendData, decodes their form fields, writes one record per request (a line of
 * "key=value" pairs after the method and the URL) and answers 200. The game reaches it through
 * the JVM's own HTTP proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Run: java stubs/StatsServer.java PORT [RECORD_FILE]   (records go to standard output without a file)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class StatsServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		PrintStream out = args.length > 1 ? new PrintStream(new FileOutputStream(args[1], true), true, "UTF-8") : System.out;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			StringBuilder record = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			for (String pair : body.split("&")) {
				if (pair.isEmpty()) continue;
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				record.append(' ').append(key).append('=').append(value);
			}
			synchronized (out) {
				out.println(record);
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.err.println("StatsServer listening on 127.0.0.1:" + port);
	}
}
