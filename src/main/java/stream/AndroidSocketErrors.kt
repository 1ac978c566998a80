package stream

/**
 * True for the AssertionError some Android versions throw from Socket.close() when getsockname
 * fails (it carries a cause and "getsockname failed" in its message).
 */
internal val AssertionError.isAndroidGetsocknameError: Boolean
    get() = cause != null && message?.contains("getsockname failed") == true
