/*
 * Stand-in for StringResolution of the scraping library lst.resolution, which can't be had here: a
 * small working replacement with just the members that the app calls. A template marks each part
 * to capture with &need;; the rest of it is a regular expression.
 */
package lst.resolution;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringResolution {

	/**
	 * One String[] a match of model, with its &need; parts in order, in the part of source after
	 * the startnum-th start marker up to the following endnum-th end marker (1 is the first).
	 */
	public List<String[]> sourceToList(String source, String model, String start, int startnum,
			String end, int endnum) {
		String part = cut(source, start, startnum, end, endnum);
		return part == null ? new ArrayList<String[]>() : match(part, model);
	}

	/**
	 * The part of source after the start marker up to the end marker, with every match of the
	 * regular expression zhenze removed; an empty string when a marker is not found.
	 */
	public String sourceToContent(String source, String start, String end, String zhenze) {
		String part = cut(source, start, 1, end, 1);
		if (part == null) {
			return "";
		}
		return zhenze.equals("") ? part : part.replaceAll(zhenze, "");
	}

	/**
	 * Every match of the template model in text, lazily and across lines.
	 */
	public static List<String[]> match(String text, String model) {
		List<String[]> list = new ArrayList<String[]>();
		Matcher m = Pattern.compile(model.replace("&need;", "(.*?)"), Pattern.DOTALL).matcher(text);
		while (m.find()) {
			String[] parts = new String[m.groupCount()];
			for (int i = 0; i < parts.length; i++) {
				parts[i] = m.group(i + 1);
			}
			list.add(parts);
		}
		return list;
	}

	/**
	 * The text between the two plain markers, or null when either is missing.
	 */
	private static String cut(String source, String start, int startnum, String end, int endnum) {
		int from = find(source, start, startnum, 0);
		if (from == -1) {
			return null;
		}
		from += start.length();
		int to = find(source, end, endnum, from);
		return to == -1 ? null : source.substring(from, to);
	}

	private static int find(String source, String marker, int num, int from) {
		int at = source.indexOf(marker, from);
		for (int i = 1; i < num && at != -1; i++) {
			at = source.indexOf(marker, at + marker.length());
		}
		return at;
	}
}
