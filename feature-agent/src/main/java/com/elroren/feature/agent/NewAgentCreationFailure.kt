/*
 * Pairs a failed agent with its message; timedOut defaults to false.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.CreatedAgent

data class NewAgentCreationFailure(
    val agent: CreatedAgent,
    val message: String,
    val timedOut: Boolean = false,
)
