/*
 * Exposes the activity's getThemeColor as an Int-to-Int function value.
 */
package com.sy.westudy.live

internal class ThemeColorReference(private val receiver: PrivateOpenViduActivityNewUIKt) :
    kotlin.jvm.functions.Function1<Int, Int> {
    override fun invoke(p1: Int) = receiver.getThemeColor(p1)
}
