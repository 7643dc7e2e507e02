/*
 * Makes blocking HTTP requests and returns the response body decoded as UTF-8. All three public
 * methods go through request: a null body means GET, and any other body is sent as a form-encoded
 * POST. An IOException or any status other than 200 yields an empty string instead of an
 * exception, so callers must treat "" as failure.
 */
package com.welvevia.https;

import com.welvevia.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MyHttpHelper {

	public static String sendGet(String url) {
		return request(url, null);
	}

	public static String sendGet(String url, String params) {
		// params is appended as is, so it has to bring its own "?" or "&" separator.
		return request(url + params, null);
	}

	public static String sendPost(String url, String body) {
		return request(url, body);
	}

	//返回应答内容，失败时返回""
	private static String request(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Both limits are 10000 ms: one for connecting and one for each blocking read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if(body != null){
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "";
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop.
			for(int n; (n = in.read(buffer)) > 0; )
				result.write(buffer, 0, n);
			in.close();
			return result.toString("UTF-8");
		} catch (IOException e) {
			L.l("====http==e:" + e.toString());
			return "";
		} finally {
			if(connection != null)
				connection.disconnect();
		}
	}
}
