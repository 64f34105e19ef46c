/*
 * Runs HTTP GET requests against the server endpoints in CodeConst and returns the response body
 * as a string. Each method wraps its request in a FutureTask, runs it on a new thread and then
 * waits on task.get(), so the caller blocks until the request ends. Both methods share one static
 * client.
 */
package com.melvatra.net;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.melvatra.utility.CodeConst;

public class HttpHelper {

	public static HttpClient httpClient = new DefaultHttpClient();

	/**
	 * The code is appended directly to URL_PARSECODE. A network error thrown inside call() reaches
	 * the caller wrapped in ExecutionException.
	 */
	public static String GetCodeValue(final String code)
			throws InterruptedException, ExecutionException {
		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {

					@Override
					public String call() throws Exception {
						HttpGet get = new HttpGet(CodeConst.URL_PARSECODE + code);
						HttpResponse httpResponse = httpClient.execute(get);
						// Any status other than 200 gives an empty string instead of an exception.
						return httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? EntityUtils
								.toString(httpResponse.getEntity()) : "";
					}
				});
		new Thread(task).start();
		return task.get();
	}

	public static String InsertScanFrequency(final String code,
			final String phoneNum) throws InterruptedException,
			ExecutionException {
		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {

					@Override
					public String call() throws Exception {
						HttpGet get = new HttpGet(
								CodeConst.URL_SCAN_FREQUENCY + code);
						HttpResponse httpResponse = httpClient.execute(get);
						return httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? EntityUtils
								.toString(httpResponse.getEntity()) : "";
					}
				});
		new Thread(task).start();
		return task.get();
	}

}
