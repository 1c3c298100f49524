/*
 * Broadcast receiver that reads the referrer extra from the incoming intent, stores it in the
 * shared static ref and prints it, then reads the device ID and this class's package name into
 * locals.
 */
package com.lantenor.empire.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class ReferralReceiver extends BroadcastReceiver {

    public static String ref = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        String referrer = null;
        String deviceID = null;
        String packageName = null;

        try {
            referrer = intent.getStringExtra("referrer");
            ref = referrer;
            // A missing extra becomes a marker string in both the local and ref, so ref holds text
            // rather than null after a broadcast.
            if (referrer == null) {
                referrer = "null_referrer_found";
                ref = "null_referrer_found";
            }
        } catch (Exception e) {
            // If getStringExtra throws, ref keeps whatever it held before.
            referrer = "exception_found_retrieving_referrer";
        }

        System.out.println("can receive the refer info is =====" + referrer);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            deviceID = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            deviceID = null;
        }

        Package pack = this.getClass().getPackage();

        if (pack != null) {
            packageName = pack.getName();
        }


    }
}
