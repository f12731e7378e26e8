/*
 * One diagnostic record: the operation, ids that default to empty, and an optional error.
 */
package com.elroren.feature.settings

data class ArticleTechnicalDiagnostic(
    val operation: ArticleTechnicalOperation,
    val articleId: String = "",
    val taskId: String = "",
    val error: Throwable? = null,
)
