/*
 * A closed set of four submit results, so a when expression over it needs no else branch.
 */
package com.elroren.plugin.runtime.service

sealed interface PluginSubmitOutcome {
    data class Submitted(val snapshot: PluginComposerSnapshot) : PluginSubmitOutcome
    data class Blocked(val reason: String) : PluginSubmitOutcome
    data object Empty : PluginSubmitOutcome
    /**
     * Unlike Blocked, a failure keeps the composer snapshot alongside its reason.
     */
    data class Failed(val snapshot: PluginComposerSnapshot, val reason: String) : PluginSubmitOutcome
}
