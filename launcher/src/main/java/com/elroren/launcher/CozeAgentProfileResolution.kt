/*
 * Pairs a requested agent id with its profile, which is null when no profile was found.
 */
package com.elroren.launcher

import com.elroren.domain.device.AgentProfile

data class CozeAgentProfileResolution(
    val requestedAgentId: String,
    val profile: AgentProfile? = null,
)
