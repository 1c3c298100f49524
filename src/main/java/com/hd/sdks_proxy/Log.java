/*
 * Declares one logging hook that takes a tag and a message.
 */
package com.hd.sdks_proxy;

public interface Log {
    public void log(String TAG, String msg);
}
