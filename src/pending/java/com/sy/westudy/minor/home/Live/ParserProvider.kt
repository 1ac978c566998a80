package com.sy.westudy.minor.home.Live

import model.ParseResult
import parser.BaseParser

internal class ParserProvider internal constructor() : BaseParser() {
    /**
     * Returns a new default ParseResult without reading any input.
     */
    override fun parse(): ParseResult {
        return ParseResult()
    }
}
