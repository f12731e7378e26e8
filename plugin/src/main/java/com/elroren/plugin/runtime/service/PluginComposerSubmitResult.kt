/*
 * Closed set of submit outcomes: Blocked and Failed carry a reason string, while Accepted and
 * Empty carry nothing.
 */
package com.elroren.plugin.runtime.service

sealed interface PluginComposerSubmitResult {
    data object Accepted : PluginComposerSubmitResult
    data object Empty : PluginComposerSubmitResult
    data class Blocked(val reason: String) : PluginComposerSubmitResult
    data class Failed(val reason: String) : PluginComposerSubmitResult
}
