/*
 * The three types typeOf can produce; any network that is neither Wi-Fi nor cellular reports NONE.
 */
package com.sy.westudy.networklib;

/**
 * The kinds of connection NetworkEventBus reports to @NetWorkMonitor methods.
 */
public enum NetworkType {
    WIFI, GPRS, NONE
}
