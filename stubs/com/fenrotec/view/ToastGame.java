/*
 * Stand-in for the QuickGame SDK's ToastGame: a plain Android Toast.
 */
package com.fenrotec.view;

import android.content.Context;
import android.widget.Toast;

public class ToastGame {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
