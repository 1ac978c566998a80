/*
 * A shared no-argument function object that does nothing when invoked.
 */
package com.sy.westudy.live

internal object PersonInfoNoOpAction : Function0<Unit> {
    override fun invoke() {
        // No-op action
    }
}
