/*
 * Reads the Wi-Fi MAC address and reports whether airplane mode is on. If no address is available
 * and Wi-Fi is off, findMacAddr turns Wi-Fi on, polls once a second for up to 15 s on the calling
 * thread, then turns Wi-Fi off again.
 */
package com.lantenor.empire.utility;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class MacAddr
{
	public static String findMacAddr(Context context)
	{
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		String result = null;
		// A missing Wi-Fi service or connection info returns null at once.
		if (wifiManager == null)
		{
			return result;
		}
		
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null)
		{
			return result;
		}
		
		result = wifiInfo.getMacAddress();		
		// Retries only when Wi-Fi was off; if Wi-Fi is on but the address is null, null is
		// returned immediately.
		if (result == null && !wifiManager.isWifiEnabled())
		{
			wifiManager.setWifiEnabled(true);
			for (int i = 0; i < 15; ++i)
			{
				try
				{
					// Sleeps on the calling thread, so a call can block for about 15 s; an
					// interrupt is only logged and polling continues.
					Thread.sleep(1000);
					
					result = wifiManager.getConnectionInfo().getMacAddress();
					if (result != null)
					{
						break;
					}
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			// Wi-Fi is turned off whether or not an address was found, putting it back to the off
			// state it had on entry.
			wifiManager.setWifiEnabled(false);
		}
		
		return result;
	}
	
	public static boolean isAirplaneModeOn(Context context)
	{
		// A missing setting defaults to 0, which is read as off.
		int value = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		if (value != 0)
			return true;
		else
			return false;
	}
}
