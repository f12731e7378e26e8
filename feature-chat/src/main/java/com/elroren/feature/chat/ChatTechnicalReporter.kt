package com.elroren.feature.chat

/**
 * Sink for chat diagnostics; failures and informational events go through separate methods.
 */
internal interface ChatTechnicalReporter {
    fun reportFailure(failure: ChatTechnicalFailure)

    fun reportInfo(info: ChatTechnicalInfo)
}
