/*
 * Fixed set of six video operation constants, including a NOTHING value.
 */
package com.sy.westudy.live.model;

public enum VideoOperation {
    INIT_MYSELF,
    PUBLISH_MYSELF,
    CLOSE_MYSELF,
    REFRESH_BROTHER,
    REFRESH_ALL_BROTHER,
    NOTHING
}
