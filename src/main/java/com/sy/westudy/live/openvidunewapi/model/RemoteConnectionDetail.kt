/*
 * Holds optional per-connection stats: frame rate, lost packets and error type, each defaulting to
 * null.
 */
package com.sy.westudy.live.openvidunewapi.model

data class RemoteConnectionDetail(
    val fps: Double? = null,
    val packetsLost: Int? = null,
    val errorType: String? = null
)
