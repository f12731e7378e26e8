/*
 * Carries one page load together with the generations used to check whether its result is still
 * current.
 */
package com.elroren.feature.email

internal data class EmailPageRequest(
    val source: EmailPageSource,
    val kind: EmailPageRequestKind,
    val cursor: String?,
    val scopeGeneration: Long,
    val sourceGeneration: Long,
)
