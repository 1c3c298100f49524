/*
 * Stand-in for QuickSDK's Extend: the channel number (0, no channel of its own) and the plugin
 * call that opens a web page (7003: title, url).
 */
package com.quicksdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class Extend {
    private static final Extend instance = new Extend();
    private static final int OPEN_URL = 7003;

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return 0;
    }

    public void callPlugin(Activity activity, int type, Object... args) {
        if (type != OPEN_URL) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) args[1])));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
