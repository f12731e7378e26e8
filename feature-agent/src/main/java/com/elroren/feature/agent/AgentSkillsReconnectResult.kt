/*
 * Pairs an optional reconnect command string with an optional profile status.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfileStatus

data class AgentSkillsReconnectResult(
    val command: String? = null,
    val status: AgentProfileStatus? = null,
)
