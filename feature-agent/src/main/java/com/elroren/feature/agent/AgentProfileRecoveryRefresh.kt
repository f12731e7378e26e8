/*
 * The result of a refresh: skipped by gating or an already-consumed wave, updated with the
 * deletion flag, or failed with the load error.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile

sealed interface AgentProfileRecoveryRefresh {
    data object Skipped : AgentProfileRecoveryRefresh

    data class Updated(
        val profile: AgentProfile,
        val becameDeleted: Boolean,
    ) : AgentProfileRecoveryRefresh

    data class Failure(val error: Throwable) : AgentProfileRecoveryRefresh
}
