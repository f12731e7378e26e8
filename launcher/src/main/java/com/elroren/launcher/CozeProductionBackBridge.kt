/*
 * Forwards back presses to at most one attached handler, and attaching a handler replaces the
 * previous one.
 */
package com.elroren.launcher

class CozeProductionBackBridge {
    private var handler: CozeProductionBackHandler? = null

    fun attach(handler: CozeProductionBackHandler) {
        this.handler = handler
    }

    fun detach(handler: CozeProductionBackHandler) {
        // The identity check stops a stale handler's detach from clearing a newer one.
        if (this.handler === handler) {
            this.handler = null
        }
    }

    fun onBack(): Boolean = handler?.onBack() == true
}
