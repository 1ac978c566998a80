package com.sy.westudy.minor.home.Live

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

internal class ParserProvider internal constructor() : BaseDanmakuParser() {
    /**
     * Returns a new default Danmakus without reading any input.
     */
    override fun parse(): IDanmakus {
        return Danmakus()
    }
}
