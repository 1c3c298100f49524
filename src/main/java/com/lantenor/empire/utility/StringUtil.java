/*
 * Parses a decimal integer and returns the default for null or unparseable input, so
 * intValue("12x", 0) gives 0.
 */
package com.lantenor.empire.utility;

public class StringUtil {
	public static int intValue(String val, int defaultValue) {
		if (val == null) {
			return defaultValue;
		}
		int ret = defaultValue;
		try {
			ret = Integer.parseInt(val);
		} catch (NumberFormatException e) {
			// not a number: keep the default
		}
		return ret;
	}
}
