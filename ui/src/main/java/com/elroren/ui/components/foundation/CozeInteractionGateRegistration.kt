/*
 * Handle that runs its release action at most once, however often release is called.
 */
package com.elroren.ui.components.foundation

class CozeInteractionGateRegistration internal constructor(
    private val releaseAction: () -> Unit,
) {
    private var released = false

    fun release() {
        if (released) return
        released = true
        releaseAction()
    }
}
