/*
 * Stand-in for the QuickGame SDK's Constant. HOST is empty: the stand-in HttpRequest never
 * connects anywhere.
 */
package com.fenrotec.constant;

public class Constant {
    public static String CHANNEL_ID = "0";
    public static String HOST = "";
    public static int VERSION_CODE = 0;
}
