/*
 * Carries the single website setting for the agent world feature.
 */
package com.elroren.domain.settings

data class AgentWorldConfig(
    val website: String,
)
