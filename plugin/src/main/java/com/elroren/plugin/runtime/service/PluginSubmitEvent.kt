/*
 * An event that carries a single submit outcome, one of the cases in PluginSubmitOutcome.
 */
package com.elroren.plugin.runtime.service

data class PluginSubmitEvent(
    val outcome: PluginSubmitOutcome,
)
