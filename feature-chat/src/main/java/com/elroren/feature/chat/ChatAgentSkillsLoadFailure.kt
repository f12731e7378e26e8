/*
 * Carries the load error from reportSafely to a reporter.
 */
package com.elroren.feature.chat

data class ChatAgentSkillsLoadFailure(
    val error: Throwable,
)
