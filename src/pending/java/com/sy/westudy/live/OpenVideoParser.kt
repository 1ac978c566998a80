package com.sy.westudy.live

import model.ParsedValue
import parser.ParserBase

// Parser that always returns an empty result.
class OpenVideoParser : ParserBase() {
    /**
     * Returns a new empty ParsedValue on every call without reading input.
     */
    override fun parse(): ParsedValue = ParsedValue()
}
