package com.sy.westudy.live

import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

// Parser that always returns an empty result.
class OpenVideoParser : BaseDanmakuParser() {
    /**
     * Returns a new empty Danmakus on every call without reading input.
     */
    override fun parse(): Danmakus = Danmakus()
}
