/*
 * Stand-in for Kuaishou TurboAgent's advertising-id provider interface, which the in-tree plugin implements.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
