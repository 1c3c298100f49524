/*
 * Stand-in for the QuickGame SDK's PluginStatus, which the SDK hands its plugins.
 */
package com.fenrotec.plugin;

public class PluginStatus {
}
