// Stand-in for OpenImage's MediaType (not served).
package com.flyjingfish.openimagelib.enums;

public enum MediaType {
    IMAGE,
    VIDEO,
    NONE
}
