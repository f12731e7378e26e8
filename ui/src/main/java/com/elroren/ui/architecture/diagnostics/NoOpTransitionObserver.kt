/*
 * Transition observer that records nothing for any descriptor it receives.
 */
package com.elroren.ui.architecture.diagnostics

object NoOpTransitionObserver : TransitionObserver {
    override fun record(descriptor: TransitionDescriptor) = Unit
}
