package com.sy.westudy.live

// Empty action used by getPersonInfoRequest.
internal object GetPersonInfoRequestAction : Function0<Unit> {
    /**
     * Stateless singleton shared by every caller; invoking it does nothing.
     */
    override fun invoke() {}
}
