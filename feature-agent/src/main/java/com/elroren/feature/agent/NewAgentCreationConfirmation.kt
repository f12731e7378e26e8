/*
 * Success carries the created agents; Failure keeps those that succeeded alongside the failed ones
 * and a message.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.CreatedAgent

sealed interface NewAgentCreationConfirmation {
    data class Success(
        val agents: List<CreatedAgent>,
    ) : NewAgentCreationConfirmation

    data class Failure(
        val successfulAgents: List<CreatedAgent>,
        val failedAgents: List<NewAgentCreationFailure>,
        val message: String,
    ) : NewAgentCreationConfirmation
}
