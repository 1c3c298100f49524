/*
 * Builds, at construction, a JSONArray holding one {pname, ver} object for each package
 * PackageManager reports as installed. The public appinfoList is filled once and not refreshed.
 */
package com.lantenor.empire.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
	private Context context;
	public JSONArray appinfoList;
	
	public AppInfo(Context context) {
		this.context = context;
		
		// The query runs on the constructing thread, so the list is complete once the constructor
		// returns.
		getAppInfo();
	}
	
	private void getAppInfo()
	{
		PackageManager manager= context.getPackageManager();
		// Flag 0 asks for no extra package details beyond name and version fields.
		List<PackageInfo> list= manager.getInstalledPackages(0);
		appinfoList = new JSONArray();
		
		for(PackageInfo packageInfo:list){
			try {
				JSONObject appinfo = new JSONObject();
				appinfo.put("pname", packageInfo.packageName);
				// versionName can be null, and put with a null value removes the key, so such
				// entries hold only pname.
				appinfo.put("ver", packageInfo.versionName);
				appinfoList.put(appinfo);
			} catch (JSONException e) {
				System.out.println(e);
			}
		}
	}
}
