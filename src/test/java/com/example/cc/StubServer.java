package com.example.cc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

/** Starts the Wap server stand-in of stubs/ on the port that the cc.server setting names. */
final class StubServer {

	static Process start() throws Exception {
		String port = String.valueOf(URI.create(System.getProperty("cc.server")).getPort());
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/WapServer.java", port).redirectErrorStream(true).start();
		// the stand-in prints one line once it listens
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		return server;
	}
}
