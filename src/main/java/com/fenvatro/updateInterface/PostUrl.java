/*
 * Sends a form-encoded POST and returns the whole response body as text. params is written exactly
 * as given, as UTF-8 bytes, so any escaping of its values is the caller's job.
 */
package com.fenvatro.updateInterface;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 以表单方式发送post请求
 */
public class PostUrl {
	/**
	 * @param url 请求地址
	 * @param params 表单内容，如 PackageNames=com.example
	 * @return 服务器返回的文本
	 */
	public static String sendPost(String url, String params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = conn.getOutputStream();
		out.write(params.getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes the entire stream a single token; an empty body has no token and
		// yields "".
		Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
		String text = in.hasNext() ? in.next() : "";
		in.close();
		return text;
	}
}
