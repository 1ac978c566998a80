// Stand-in for OpenImage's RectangleConnerRadius (not served): corner radii of a rounded source picture.
package com.flyjingfish.openimagelib.beans;

public class RectangleConnerRadius {
    public final float radius;

    public RectangleConnerRadius(float radius) {
        this.radius = radius;
    }
}
