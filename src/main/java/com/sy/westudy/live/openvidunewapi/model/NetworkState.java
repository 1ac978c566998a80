package com.sy.westudy.live.openvidunewapi.model;

/**
 * 网络状态
 */
public enum NetworkState {

    //没网络，WIFI，移动网络
    NONE,WIFI,GPRS

}
