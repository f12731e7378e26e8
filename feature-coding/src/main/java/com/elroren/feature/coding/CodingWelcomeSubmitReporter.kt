/*
 * Single-method sink for welcome-submit diagnostics, so a lambda can implement it.
 */
package com.elroren.feature.coding

fun interface CodingWelcomeSubmitReporter {
    fun report(event: CodingWelcomeSubmitDiagnostic)
}
