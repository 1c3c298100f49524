/*
 * Broadcast receiver whose onReceive ignores every intent, so deliveries have no effect.
 */
package com.lantenor.empire.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
