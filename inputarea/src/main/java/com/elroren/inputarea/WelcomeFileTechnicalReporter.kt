/*
 * Receives technical failures through a single method; None ignores every report it gets.
 */
package com.elroren.inputarea

fun interface WelcomeFileTechnicalReporter {
    fun report(failure: WelcomeFileTechnicalFailure)

    companion object {
        val None = WelcomeFileTechnicalReporter {}
    }
}
