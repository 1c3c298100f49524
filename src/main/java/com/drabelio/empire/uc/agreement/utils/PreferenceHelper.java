/*
 * Static helpers that read and write boolean and int values in a single private SharedPreferences
 * file named by PREFERENCE. Each call opens that file from the given context, so no state is held
 * here. Writes use commit, which saves synchronously on the calling thread.
 */
package com.drabelio.empire.uc.agreement.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	
	private static final String PREFERENCE = "EUSDK";
	
	/**
	 * DEBUG and ORIENTATION are key names offered to callers of these helpers.
	 */
	public static final String DEBUG = "DEBUG";
	
	public static final String ORIENTATION = "ORIENTATION";
	
	/**
	 * 获取boolean值,默认为false个
	 */
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
		// A key that was never written reads as false.
		boolean value = preferences.getBoolean(key, false);
		return value;
	}
	
	/**
	 * 设置boolean值
	 */
	public static void setBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	/**
	 * 获取int值
	 */
	public static int getIntValue(Context context, String key, int defValue) {
		return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	/**
	 * 设置int值
	 */
	public static void setIntValue(Context context, String key, int value) {
		SharedPreferences.Editor edit = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit();
		edit.putInt(key, value);
		edit.commit();
	}

}
