/*
 * A fun interface, so any lambda can receive reported media preview failures.
 */
package com.elroren.feature.chat

fun interface ChatExecutionMediaPreviewFailureReporter {
    fun report(failure: ChatExecutionMediaPreviewFailure)
}
