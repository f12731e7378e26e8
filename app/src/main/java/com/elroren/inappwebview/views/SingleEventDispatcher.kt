/*
 * Runs the given callback on the first dispatchOnce call only; later calls do nothing.
 */
package com.elroren.inappwebview.views

internal class SingleEventDispatcher(
    private val dispatch: () -> Unit,
) {
    private var dispatched = false

    fun dispatchOnce() {
        if (dispatched) {
            return
        }
        dispatched = true
        dispatch()
    }
}
