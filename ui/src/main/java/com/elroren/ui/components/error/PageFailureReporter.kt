/*
 * A single-method interface, so a lambda can serve as a reporter through SAM conversion.
 */
package com.elroren.ui.components.error

fun interface PageFailureReporter {
    fun report(diagnostic: PageFailureDiagnostic)
}
