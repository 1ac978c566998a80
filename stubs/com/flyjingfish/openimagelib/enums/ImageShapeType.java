// Stand-in for OpenImage's ImageShapeType (not served): the shape of the clicked source picture.
package com.flyjingfish.openimagelib.enums;

public enum ImageShapeType {
    OVAL,
    RECTANGLE
}
