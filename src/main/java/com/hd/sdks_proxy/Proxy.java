/*
 * Declares the operations a channel adapter provides: login, logout, pay, destroy, user center and
 * exit. Each reports back through an HDCallback. It also holds the JSON key names used in those
 * payloads and a shared appInfo map.
 */
package com.hd.sdks_proxy;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public interface Proxy {
    public static final String EXI_INFO_KEY = "extInfo";
    public static final String ORDER_NO_KEY = "orderNo";
    public static final String MONEY_KEY = "money";
    public static final String TIP_KEY = "tip";
    public static final String PRODUCT_NAME_KEY = "productName";

    /**
     * Interface fields are implicitly static and final, so every implementation shares this one
     * mutable map.
     */
    public static HashMap<String, Object> appInfo = new HashMap<>();
    public void login(Context activity, JSONObject configJsonObj, HDCallback callback);
    public void logout(HDCallback... callback);
    public void pay(Context activity, JSONObject configJsonObj, HDCallback callback);
    public void destory(HDCallback... callback);
    public void userCenter(JSONObject configJsonObj, HDCallback callback);
    public void exitGame(Context activity);
}
