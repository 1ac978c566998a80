/*
 * A shared no-op action for places that require a Function0 callback.
 */
package com.sy.westudy.minor.home.Live

internal object EmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
