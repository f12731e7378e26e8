/*
 * A single-method interface, so a lambda can serve as a reporter.
 */
package com.elroren.feature.chat

fun interface ChatAgentSkillsTechnicalReporter {
    fun report(failure: ChatAgentSkillsLoadFailure)
}
