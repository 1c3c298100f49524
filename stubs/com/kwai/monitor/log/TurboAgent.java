/*
 * Stand-in for Kuaishou's TurboAgent ad attribution: it records and sends nothing.
 */
package com.kwai.monitor.log;

public class TurboAgent {
    public static void init(TurboConfig config) {
    }

    public static void onAppActive() {
    }

    public static void onPay(int amount) {
    }

    public static void onRegister() {
    }

    public static void onPageResume() {
    }
}
