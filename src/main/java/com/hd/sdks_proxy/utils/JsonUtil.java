/*
 * Small org.json helpers. They build a one-key tip object, put a value while only logging
 * JSONException, and read a key converted to the class of a supplied default value.
 */
package com.hd.sdks_proxy.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * The key is "tip", which matches Proxy.TIP_KEY.
     */
    public static JSONObject createTip(String tip) {
        JSONObject result = new JSONObject();
        try {
            result.put("tip", tip);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the same object it was given, so calls can be chained; a failed put is only logged.
     */
    public static JSONObject putKeyValue(JSONObject locJson, String key, Object value) {
        try {
            locJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return locJson;
    }

    /**
     * Reads the value as a string, then builds the result with the String constructor of the
     * default's class. For example, default Integer 0 and value "12" give Integer 12. A null or
     * empty object, a missing or JSON-null key, or any failed conversion (such as "abc" into
     * Integer) returns the default itself. type must be non-null, because its class drives the
     * conversion.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(JSONObject locJson, String key, T type) {
        if (locJson == null)
            return type;
        if (!locJson.keys().hasNext())
            return type;
        if (locJson.isNull(key))
            return type;

        try {
            Constructor<?> c = (type.getClass()).getConstructor(String.class);
            return (T) (c.newInstance(locJson.getString(key)));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return type;
    }
}
