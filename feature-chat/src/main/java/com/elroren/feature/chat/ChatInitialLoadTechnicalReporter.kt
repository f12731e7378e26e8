/*
 * A single-method sink for load events, so it can be written as a lambda.
 */
package com.elroren.feature.chat

fun interface ChatInitialLoadTechnicalReporter {
    fun report(event: ChatInitialLoadTechnicalEvent)
}
