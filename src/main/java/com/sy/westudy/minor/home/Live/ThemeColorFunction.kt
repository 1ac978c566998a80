/*
 * Maps an int to a theme color through the activity's getThemeColor.
 */
package com.sy.westudy.minor.home.Live

internal class ThemeColorFunction(private val activity: MinorOpenVideoActivityKotlin) :
    Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return activity.getThemeColor(p1)
    }
}
