/*
 * Names the states an agent-creation attempt can be in.
 */
package com.elroren.feature.agent

enum class AgentCreationPhase {
    Idle,
    Creating,
    Confirming,
    Succeeded,
    Failed,
}
