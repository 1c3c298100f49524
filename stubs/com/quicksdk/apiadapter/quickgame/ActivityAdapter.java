/*
 * Stand-in for QuickSDK's ActivityAdapter resource look-up: a name and type looked up in the
 * app's resources, 0 when the app has no such resource or has not started yet.
 */
package com.quicksdk.apiadapter.quickgame;

import android.content.Context;

import com.quicksdk.QuickSdkApplication;

public class ActivityAdapter {
    public static int getResId(String name, String type) {
        Context context = QuickSdkApplication.getContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
