package com.elroren.feature.agent

/**
 * Reordering these values changes their ordinal numbers.
 */
internal enum class AgentSkillActivationContinuation {
    ContinueAfterConflict,
    ReplaceLeastUsed
}
