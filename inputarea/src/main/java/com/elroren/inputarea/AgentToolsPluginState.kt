/*
 * Holds open and loading flags, both false by default, and a default AgentToolsConfig.
 */
package com.elroren.inputarea

data class AgentToolsPluginState(
    val open: Boolean = false,
    val loading: Boolean = false,
    val config: AgentToolsConfig = AgentToolsConfig(),
)
