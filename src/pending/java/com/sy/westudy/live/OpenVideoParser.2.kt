package com.sy.westudy.live

import message.ParsedMessage
import parser.MessageParser

class OpenVideoParser : MessageParser() {
    /**
     * Always returns a new, empty ParsedMessage whatever the input.
     */
    override fun parse(): ParsedMessage {
        return ParsedMessage()
    }
}
