/*
 * Runtime-retained method annotation whose monitorFilter holds NetworkType values, by default
 * GPRS, WIFI and NONE, so the values can be read by reflection.
 */
package com.sy.westudy.networklib;

import com.sy.westudy.networklib.NetworkType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NetWorkMonitor {
    NetworkType[] monitorFilter() default {NetworkType.GPRS, NetworkType.WIFI, NetworkType.NONE};
}
