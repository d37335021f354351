/*
 * Stand-in for Capture of the scraping library es.capture, which can't be had here: a small working
 * replacement with just the members that the app calls. Pages are decoded with the charset that the
 * response names, UTF-8 otherwise.
 */
package es.capture;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lst.resolution.StringResolution;

public class Capture {

	/**
	 * One String[] a match of the &need; template model over the whole page at url.
	 */
	public List<String[]> getList(String url, String model, int timeoutMillis) {
		return StringResolution.match(fetch(url, timeoutMillis), model);
	}

	/**
	 * The page's text.
	 */
	public String getContent(String url) {
		return fetch(url, 15000);
	}

	private String fetch(String url, int timeoutMillis) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			String charset = "UTF-8";
			Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(String.valueOf(conn.getContentType()));
			if (m.find()) {
				charset = m.group(1);
			}
			Scanner in = new Scanner(conn.getInputStream(), charset).useDelimiter("\\A");
			String page = in.hasNext() ? in.next() : "";
			in.close();
			return page;
		} catch (Exception e) {
			return "";
		}
	}
}
