/*
 * Holds four mutable float bounds (minW, maxW, minH, maxH); copyFrom overwrites all four from
 * another instance and returns this.
 */
package app.floating.config

data class FxBoundaryConfig(
    var minW: Float = 0f,
    var maxW: Float = 0f,
    var minH: Float = 0f,
    var maxH: Float = 0f
) {
    fun copyFrom(other: FxBoundaryConfig) = apply {
        minW = other.minW
        maxW = other.maxW
        minH = other.minH
        maxH = other.maxH
    }
}
