/*
 * Stand-in for ByteDance AppLog's logger interface, which the in-tree plugin implements.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
