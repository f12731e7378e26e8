/*
 * Reporter that accepts every info and failure report and does nothing with it.
 */
package com.elroren.feature.chat

/**
 * 默认空 reporter
 */
object NoopChatTechnicalReporter : ChatTechnicalReporter {
    override fun reportInfo(info: ChatTechnicalInfo) = Unit

    override fun reportFailure(failure: ChatTechnicalFailure) = Unit
}
