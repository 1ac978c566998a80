/*
 * Picks whether the reveal circle grows from zero to full size or shrinks from full size to zero.
 */
package com.sy.westudy.live.ui

/**
 * Direction of the theme-switch reveal: EXPEND opens a growing circle onto the new theme,
 * SHRINK closes the old screen into a shrinking circle.
 */
enum class MaskAnimModel {
    EXPEND,
    SHRINK
}
