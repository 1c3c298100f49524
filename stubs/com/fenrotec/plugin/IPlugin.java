/*
 * Stand-in for the QuickGame SDK's plugin interface, which the in-tree plugins implement.
 */
package com.fenrotec.plugin;

public interface IPlugin {
    void callPlugin(Object... args);
}
