package com.elroren.ui.architecture.diagnostics

/**
 * Diagnostic hook that records architecture transitions.
 */
fun interface TransitionObserver {
    /**
     * Single method, so a lambda taking a descriptor can be passed.
     */
    fun record(descriptor: TransitionDescriptor)
}
