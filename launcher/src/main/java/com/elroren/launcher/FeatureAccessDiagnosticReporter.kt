/*
 * A single-method interface, so any lambda can receive diagnostics.
 */
package com.elroren.launcher

internal fun interface FeatureAccessDiagnosticReporter {
    fun report(diagnostic: FeatureAccessDiagnostic)
}
