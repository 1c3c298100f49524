/*
 * Stand-in for Tencent GDT's GDTAction ad attribution: it records and sends nothing.
 */
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

public class GDTAction {
    public static void init(Context context, String userActionSetId, String appSecretKey, ChannelType channelType,
            String channelId) {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }

    public static void setUserUniqueId(String id) {
    }
}
