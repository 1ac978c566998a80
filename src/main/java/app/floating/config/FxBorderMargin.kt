/*
 * Holds four mutable float margins, t, l, b and r, each defaulting to zero.
 */
package app.floating.config

data class FxBorderMargin(
    var t: Float = 0f,
    var l: Float = 0f,
    var b: Float = 0f,
    var r: Float = 0f,
)
