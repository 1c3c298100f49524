/*
 * Stand-in for QuickSDK's QuickSdkApplication, the SDK's Application class. It keeps the
 * application context for ActivityAdapter's resource look-ups; it starts nothing else.
 */
package com.quicksdk;

import android.app.Application;
import android.content.Context;

public class QuickSdkApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
