/*
 * Forwards an int to the activity's getThemeColor and returns the resulting color.
 */
package com.sy.westudy.minor.home.Live

internal class ThemeColorFunctionAlt(private val activity: MinorOpenVideoActivityKotlin) :
    Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return activity.getThemeColor(p1)
    }
}
