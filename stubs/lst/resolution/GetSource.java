/*
 * Stand-in for GetSource of the scraping library lst.resolution, which can't be had here: a small
 * working replacement with just the member that the app calls.
 */
package lst.resolution;

import java.net.URLConnection;
import java.net.URL;
import java.util.Scanner;

public class GetSource {

	/**
	 * The page at url decoded with charset, waiting at most seconds to connect and to read; an
	 * empty string when it can't be fetched.
	 */
	public String getSource(String url, String charset, int seconds) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(seconds * 1000);
			conn.setReadTimeout(seconds * 1000);
			Scanner in = new Scanner(conn.getInputStream(), charset).useDelimiter("\\A");
			String source = in.hasNext() ? in.next() : "";
			in.close();
			return source;
		} catch (Exception e) {
			return "";
		}
	}
}
