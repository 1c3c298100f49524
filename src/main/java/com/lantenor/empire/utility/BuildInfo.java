/*
 * Derives a revision number from a fixed keyword string.
 */
package com.lantenor.empire.utility;

public class BuildInfo {
	static private final String REV = "$Rev: -1 $";
	static private final String TIMESTAMP = "2016 19 \u6d5c\u65c0\u6e40 15:26:54:699";
	
	/**
	 * Splitting "$Rev: -1 $" on spaces gives ["$Rev:", "-1", "$"], so the value is "-1".
	 */
	public static final String REVISION_NUMBER = REV.split(" ")[1];
}
