/*
 * Stand-in for Tencent GDT's ChannelType.
 */
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
