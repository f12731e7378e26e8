/*
 * Receives chat technical failures and informational events through two reporting calls.
 */
package com.elroren.feature.chat

interface ChatTechnicalReporter {
    fun reportFailure(failure: ChatTechnicalFailure)

    fun reportInfo(info: ChatTechnicalInfo)
}
