/*
 * Fills the {...} placeholders of a template in order with the given values.
 */
package com.zalnera.android.data.url;

import com.zalnera.android.util.Strings;

public class UrlTemplate {
	public static String fillTemplate(String template, String... params) {
		if (Strings.isNullOrEmpty(template) || params == null) {
			return template;
		}
		String temp = template;
		for (String param : params) {
			if (!Strings.isNullOrEmpty(param)) {
				// Each non-empty param replaces the first remaining {...}, and empty ones use up
				// no slot: "/a/{x}/{y}" with ("", "5") gives "/a/5/{y}".
				temp = temp.replaceFirst("[{].*?[}]", java.util.regex.Matcher.quoteReplacement(param));
			}
		}
		return temp;
	}
}
