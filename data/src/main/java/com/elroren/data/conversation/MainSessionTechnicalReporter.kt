/*
 * Receives main-session failures through a single method; None ignores every failure.
 */
package com.elroren.data.conversation

fun interface MainSessionTechnicalReporter {
    fun report(failure: MainSessionTechnicalFailure)

    companion object {
        val None = MainSessionTechnicalReporter { }
    }
}
