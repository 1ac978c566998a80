/*
 * Wraps the activity's getThemeColor as an (Int) -> Int function.
 */
package com.sy.westudy.live

/**
 * 获取主题颜色
 */
class ThemeColorFunction(private val receiver: OpenVideoActivityNewUIKotlin) : Function1<Int, Int> {
    override fun invoke(p1: Int): Int {
        return receiver.getThemeColor(p1)
    }
}
