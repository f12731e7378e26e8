/*
 * Two plain constants, ContinueAfterConflict and ReplaceLeastUsed, that carry no data.
 */
package com.elroren.feature.agent

enum class AgentSkillActivationContinuation {
    ContinueAfterConflict,
    ReplaceLeastUsed
}
