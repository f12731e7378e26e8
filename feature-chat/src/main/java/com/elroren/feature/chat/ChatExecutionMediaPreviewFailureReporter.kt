package com.elroren.feature.chat

/**
 * Takes a single failure per call; it returns nothing.
 */
interface ChatExecutionMediaPreviewFailureReporter {
    fun report(failure: ChatExecutionMediaPreviewFailure)
}
