/*
 * Stand-in for the QuickGame SDK's QGConfig. Every meta-data key answers "0" (not configured),
 * which keeps the analytics plugins switched off; no IM customer service.
 */
package com.fenrotec;

import android.content.Context;

public class QGConfig {
    public static String getMetaData(Context context, String key) {
        return "0";
    }

    public static boolean isSupportIM() {
        return false;
    }
}
