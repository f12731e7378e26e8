/*
 * Receives read failures; as a fun interface it can be written as a lambda.
 */
package com.elroren.feature.chat

fun interface ChatReadTechnicalReporter {
    fun report(failure: ChatReadTechnicalFailure)
}
