/*
 * One failed operation, its error, and whether it happened while loading more.
 */
package com.elroren.feature.email

data class EmailTechnicalFailure(
    val operation: EmailTechnicalOperation,
    val error: Throwable,
    val loadMore: Boolean = false
)
