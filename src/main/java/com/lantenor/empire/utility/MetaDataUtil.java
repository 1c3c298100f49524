/*
 * Reads the app's manifest meta-data through the package manager and returns string values from
 * it, falling back to a caller-given default. getStringFromMeta fetches the bundle anew on each
 * call and passes it to getStringFromBundle.
 */
package com.lantenor.empire.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class MetaDataUtil {
	public static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (appInfo != null)
				return appInfo.metaData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the lookup throws or appInfo is null; the null bundle becomes the default
		// downstream.
		return null;
	}

	public static String getStringFromMeta(Context context, String key,
			String defval) {
		Bundle bundle = getMetaData(context);
		return getStringFromBundle(bundle, key, defval);
	}

	public static String getStringFromBundle(Bundle bundle, String key,
			String defVal) {
		if (bundle == null || TextUtils.isEmpty(key))
			return defVal;
		if (bundle.containsKey(key)) {
			// Any stored type is converted with toString, so an integer value 5 comes back as "5".
			return bundle.get(key).toString();
		}
		return defVal;
	}
}
