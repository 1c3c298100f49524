/*
 * Stand-in for the QuickGame SDK's QGManager: no device advertising id and no SDK account.
 */
package com.fenrotec;

public class QGManager {
    public static String getOaid() {
        return "";
    }

    public static String getUID() {
        return "";
    }
}
