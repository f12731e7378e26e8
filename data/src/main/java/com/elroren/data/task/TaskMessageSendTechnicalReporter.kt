/*
 * Single-method reporter interface; None is an instance that discards every failure it receives.
 */
package com.elroren.data.task

fun interface TaskMessageSendTechnicalReporter {
    fun report(failure: TaskMessageSendTechnicalFailure)

    companion object {
        val None = TaskMessageSendTechnicalReporter {}
    }
}
