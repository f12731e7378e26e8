/*
 * Provides a reporter that does nothing, which the coordinator uses by default. reportSafely wraps
 * the error and swallows any exception the reporter throws.
 */
package com.elroren.feature.chat

const val ChatAgentSkillsLoadFailureMessage: String = "fetch enabled skills failed"

val NoopChatAgentSkillsTechnicalReporter: ChatAgentSkillsTechnicalReporter =
    ChatAgentSkillsTechnicalReporter {
    }

// A failing reporter must never break skill loading.
fun ChatAgentSkillsTechnicalReporter.reportSafely(error: Throwable) {
    runCatching {
        report(ChatAgentSkillsLoadFailure(error = error))
    }
}
