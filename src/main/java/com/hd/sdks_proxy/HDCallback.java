/*
 * Declares the callback that proxy operations call with a SUCCESS or FAILED status code, a
 * channel, a tip and JSON details.
 */
package com.hd.sdks_proxy;

import org.json.JSONObject;

public interface HDCallback {
    public static final int SUCCESS = 1;
    public static final int FAILED = 2;

    public void callback(int status, String channel, String tip, JSONObject tInfo);
}
