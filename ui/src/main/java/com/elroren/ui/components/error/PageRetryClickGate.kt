/*
 * A boolean latch: tryAcquire returns true once, then returns false until release resets it.
 */
package com.elroren.ui.components.error

class PageRetryClickGate {
    private var acquired = false

    fun tryAcquire(): Boolean {
        if (acquired) return false
        acquired = true
        return true
    }

    fun release() {
        acquired = false
    }
}
