package com.elroren.feature.settings

/**
 * Diagnostics sink; reportSafely discards any exception a report implementation throws.
 */
interface ArticleTechnicalReporter {
    fun report(diagnostic: ArticleTechnicalDiagnostic)
}
