/*
 * Transition observer that discards every record; the store uses it when no observer is set.
 */
package com.elroren.runtime.plugin

public object NoOpPluginResourceTransitionObserver : PluginResourceTransitionObserver {
    override fun record(transition: PluginResourceTransition) = Unit
}
