package com.drabelio.empire.uc.agreement.utils;

import android.content.Context;

public class ResourceHelper {

	/**
	 * The id of a resource named as in code, "R.layout.name", "R.id.name" ...; 0 when there is none.
	 */
	public static int getIdentifier(Context context, String name) {
		String[] parts = name.split("\\.");
		if (parts.length != 3) {
			return 0;
		}
		return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
	}
}
