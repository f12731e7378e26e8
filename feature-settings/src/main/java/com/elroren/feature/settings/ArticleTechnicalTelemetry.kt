/*
 * Supplies a reporter that ignores everything, plus an extension that builds one diagnostic from
 * its parts and hands it to the receiver.
 */
package com.elroren.feature.settings

val NoopArticleTechnicalReporter = object : ArticleTechnicalReporter {
    override fun report(diagnostic: ArticleTechnicalDiagnostic) = Unit
}

fun ArticleTechnicalReporter.reportSafely(
    operation: ArticleTechnicalOperation,
    articleId: String,
    taskId: String = "",
    error: Throwable? = null,
) {
    // runCatching swallows any exception from report, so a failing reporter never reaches the
    // caller.
    runCatching {
        report(
            ArticleTechnicalDiagnostic(
                operation = operation,
                articleId = articleId,
                taskId = taskId,
                error = error,
            ),
        )
    }
}
