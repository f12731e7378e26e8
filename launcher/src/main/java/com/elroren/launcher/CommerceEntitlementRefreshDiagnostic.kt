/*
 * Describes one refresh attempt for reporting, with its scope, retry flag and an optional error
 * that defaults to null.
 */
package com.elroren.launcher

internal data class CommerceEntitlementRefreshDiagnostic(
    val source: String,
    val phase: String,
    val outcome: String,
    val attempt: Int,
    val scope: CommerceEntitlementRefreshScope,
    val retryScheduled: Boolean,
    val error: Throwable? = null
)
