/*
 * Maps an index to a colour int by passing each call to the activity's getThemeColor.
 */
package com.sy.westudy.live

internal class ThemeColorProvider(private val activity: OpenVideoActivityNewUIKotlin) :
    Function1<Int, Int> {
    override fun invoke(index: Int): Int {
        return activity.getThemeColor(index)
    }
}
