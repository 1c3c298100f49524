/*
 * Stand-in for the QuickGame SDK's InitManager: there is no customer service to show.
 */
package com.fenrotec.manager;

import android.content.Context;

public class InitManager {
    private static final InitManager instance = new InitManager();

    public static InitManager getInstance() {
        return instance;
    }

    public void showCustomService(Context context) {
    }
}
