/*
 * Checks that game statistics reach a server over HTTP. The test starts a server process on a free
 * port that writes what it receives to a temporary file, then sends the game's HTTP traffic to it
 * through the proxy system properties. A robot is killed, and returning to the menu must make the
 * game send a POST whose text holds the kill count and the game revision. The proxy properties are
 * cleared and the process destroyed in finally, whatever the outcome.
 */
package com.quavoto.woe;

import static com.quavoto.woe.GameHarness.*;
import static org.junit.Assert.*;

import com.quavoto.woe.enemy.EnemyRobot;
import com.quavoto.woe.system.GameClass;
import com.quavoto.woe.system.GameStatistics;
import org.junit.Test;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

public class StatisticsServerTest {
	@Test
	public void aGameEventDeliversTheStatisticsToTheStandIn() throws Exception {
		int port;
		// Binding to port 0 gets a free port from the system. The socket is closed at once so that
		// the server process can take that port.
		try (ServerSocket socket = new ServerSocket(0)) { port = socket.getLocalPort(); }
		File records = File.createTempFile("stats", ".txt");
		// The JVM of the running test starts the server straight from its source file, passing the
		// port and the path of the file to write.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/StatsServer.java",
				String.valueOf(port), records.getPath()).inheritIO().start();
		try {
			// The test tries to connect every 100 ms until the server accepts, for up to 30
			// seconds, and rethrows the last connection error once that time is up.
			long end = System.currentTimeMillis() + 30000;
			while (true) {
				try (Socket probe = new Socket("127.0.0.1", port)) { break; } catch (Exception e) {
					if (System.currentTimeMillis() > end) throw e;
					Thread.sleep(100);
				}
			}
			// With the proxy host and port set, HTTP requests made through the standard Java
			// connection classes go to the local server.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
			newGame();
			final EnemyRobot robot = spawn("robot", EnemyRobot.class, 900, 400);
			run(() -> robot.kill());
			final int killed = call(() -> GameStatistics.KilledEnemyTotalCount);
			toMenu();
			end = System.currentTimeMillis() + 15000;
			// The spaces on both sides make the match exact, so a count of 1 cannot match 10.
			String expected = " KilledEnemyTotalCount=" + killed + " ";
			while (!new String(Files.readAllBytes(records.toPath()), "UTF-8").contains(expected)) {
				assertTrue("no record with" + expected, System.currentTimeMillis() < end);
				Thread.sleep(100);
			}
			String record = new String(Files.readAllBytes(records.toPath()), "UTF-8");
			assertTrue(record.startsWith("POST "));
			assertTrue(record.contains(" GameRevision=" + GameClass.getGameRevision() + " "));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.destroy();
		}
	}
}
