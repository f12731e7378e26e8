/*
 * Tracks whether gestures are enabled, and once destroyed, enable and disable do nothing, so
 * gestures stay disabled.
 */
package com.elroren.inputarea

class InputAreaGestureController {
    var enabled: Boolean = true
        private set
    var destroyed: Boolean = false
        private set

    fun enable() {
        if (!destroyed) enabled = true
    }

    fun disable() {
        if (!destroyed) enabled = false
    }

    fun destroy() {
        destroyed = true
        enabled = false
    }
}
