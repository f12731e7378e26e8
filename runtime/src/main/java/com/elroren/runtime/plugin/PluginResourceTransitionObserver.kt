/*
 * Callback that receives each PluginResourceTransition passed to record.
 */
package com.elroren.runtime.plugin

interface PluginResourceTransitionObserver {
    fun record(transition: PluginResourceTransition)
}
