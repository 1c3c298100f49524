/*
 * Stand-in for ByteDance AppLog's game event reports: it records and sends nothing.
 */
package com.bytedance.applog.game;

/**
 * Every method here ignores its arguments, whereas AppLog's real helper reports each call as a
 * game event.
 */
public class GameReportHelper {
    public static void onEventLogin(String method, boolean success) {
    }

    public static void onEventRegister(String method, boolean success) {
    }

    public static void onEventCheckOut(String type, String name, String id, int count, boolean virtual,
            String payChannel, String currency, boolean success, int amount) {
    }

    public static void onEventPurchase(String type, String name, String id, int count, String payChannel,
            String currency, boolean success, int amount) {
    }
}
