package com.example.cc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URI;

import com.melvatra.net.HttpHelper;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.junit.After;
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

	/** Sends the app's requests to a socket that takes them and never answers, as on a stalled network. */
	protected static ServerSocket stallNetwork() throws IOException {
		ServerSocket silent = new ServerSocket(0);
		silent.setSoTimeout(5000);
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
				new HttpHost("127.0.0.1", silent.getLocalPort()));
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpHelper.httpClient = client;
		return silent;
	}

	@After
	public void restoreNetwork() {
		HttpHelper.httpClient = new DefaultHttpClient();
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}
}
