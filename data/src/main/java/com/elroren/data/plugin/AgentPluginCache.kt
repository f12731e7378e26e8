/*
 * Value record pairing a plugin scope with a list of plugins.
 */
package com.elroren.data.plugin

import com.elroren.domain.plugin.AgentPlugin
import com.elroren.domain.plugin.AgentPluginScope

internal data class AgentPluginCache(
    val scope: AgentPluginScope,
    val items: List<AgentPlugin>
)
