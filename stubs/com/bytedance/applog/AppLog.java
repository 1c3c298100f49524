/*
 * Stand-in for ByteDance's AppLog analytics: it records and sends nothing.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {
    public static void init(Context context, InitConfig config, Activity activity) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void onResume(Activity activity) {
    }
}
