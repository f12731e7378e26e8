/*
 * Carries the outcome of an avatar update: either the updated profile or the error that stopped
 * it.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile

sealed interface AgentProfileAvatarResult {
    data class Updated(val profile: AgentProfile) : AgentProfileAvatarResult
    data class Failure(val error: Throwable) : AgentProfileAvatarResult
}
