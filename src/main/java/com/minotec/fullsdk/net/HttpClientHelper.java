/*
 * Builds an Apache HttpClient with connect and read timeouts both at 30000 ms. Each call returns a
 * new, separately configured client.
 */
package com.minotec.fullsdk.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The Apache HttpClient the pay SDK posts multipart requests with (30 s timeouts).
 */
public class HttpClientHelper {

	public static HttpClient getHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		// The socket timeout limits waiting between received data, not the total request time.
		HttpConnectionParams.setSoTimeout(params, 30000);
		return client;
	}
}
