/*
 * Two arrow positions; BubbleLayout draws the arrow at the bottom for anything other than TOP.
 */
package com.sy.westudy.widgets.bubble;

/** Side of a BubbleLayout that its arrow points out of. */
public enum Anchor {
    TOP,
    BOTTOM
}
