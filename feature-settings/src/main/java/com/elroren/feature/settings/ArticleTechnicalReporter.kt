/*
 * Single-method callback for article technical diagnostics; being a fun interface, a lambda can
 * implement it.
 */
package com.elroren.feature.settings

fun interface ArticleTechnicalReporter {
    fun report(diagnostic: ArticleTechnicalDiagnostic)
}
