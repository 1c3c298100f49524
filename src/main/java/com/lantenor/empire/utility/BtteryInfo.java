/*
 * Fills public static fields with a one-time snapshot of battery and CPU details. The constructor
 * registers for ACTION_BATTERY_CHANGED, whose first delivery copies the intent extras into the
 * battery fields, sets flag and unregisters the receiver. It then reads /proc/cpuinfo
 * synchronously. Because the fields are static, each new instance overwrites values seen by all
 * readers, and the battery fields keep their defaults until the broadcast is delivered.
 */
package com.lantenor.empire.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class BtteryInfo {
	/**
	 * Captured once at class load, so later locale changes are not reflected.
	 */
	public static final String COUNTRY = Locale.getDefault().getCountry();
	public static final String LANGUAGE = Locale.getDefault().getLanguage();
	
	// battery
	public static int batHealth;
	public static int batStatus;
	public static int batLevel;
	public static int batScale;
	public static int batPlugged;
	public static boolean batPresent;
	public static int batVolt;
	public static int batTemp;
	public static String batTechnology;
	Context context;
	
	//cpu
	public static String processor;
	public static String bogoMIPS;
	
	private boolean flag = false;
	
	public BtteryInfo(Context context) {
		this.context = context;
		
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		this.context.registerReceiver(mBroadcastReceiver, intentFilter);
		getCpuInfo();
	}
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// flag ignores any delivery that arrives before unregistering takes effect.
			if(flag) return;
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				batHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				batStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				batLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				// Level and scale together give the charge fraction, e.g. level 45 of scale 100 is
				// 45%; 0 means the extra was absent.
				batScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				batPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				batPresent = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
				batVolt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				// BatteryManager reports voltage in millivolts and temperature in tenths of a
				// degree Celsius, so 312 means 31.2 °C.
				batTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				batTechnology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
				flag = true;
				
				context.unregisterReceiver(mBroadcastReceiver);
			}			
		}
	};
	
	private static void getCpuInfo() {
		InputStream inputStream = null;
		Process process = null;
		try {
			// Reads /proc/cpuinfo by running cat as a child process and reading its output.
			String[] args = { "/system/bin/cat",  "/proc/cpuinfo" };
			ProcessBuilder builder = new ProcessBuilder(args);
			process = builder.start();
			inputStream = process.getInputStream();
			Properties properties = new Properties();
			// Properties.load ends each key at the first whitespace or ':' and drops the
			// separator, so "BogoMIPS\t: 38.40" yields key BogoMIPS with value 38.40. When a key
			// repeats for each core, the last one wins; keys absent from the file leave the fields
			// null.
			properties.load(inputStream);
			processor = properties.getProperty("Processor");
			bogoMIPS = properties.getProperty("BogoMIPS");
		}catch (IOException e) {
			// A failure is only printed, and the CPU fields keep their earlier values.
			System.out.println(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
	}
}
