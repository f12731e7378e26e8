/*
 * Lists the stages where agent creation can fail, each with its tracking string.
 */
package com.elroren.feature.agent

enum class AgentCreationFailureStage(val trackingValue: String) {
    CreateAgent("create_agent"),
    PollStatus("poll_status"),
    Unknown("unknown"),
}
