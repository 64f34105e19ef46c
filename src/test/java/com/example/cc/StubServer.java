package com.example.cc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the tests that need the Wap server stand-in of stubs/, on the port that cc.server names. */
public abstract class StubServer {

	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		String port = String.valueOf(URI.create(System.getProperty("cc.server")).getPort());
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/WapServer.java", port).redirectErrorStream(true).start();
		// the stand-in prints one line once it listens
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}
}
