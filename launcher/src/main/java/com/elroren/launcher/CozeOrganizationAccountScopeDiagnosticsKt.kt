/*
 * Reports a diagnostic stability event when a commerce refresh degrades during an organization
 * account scope switch. With no stability instance it does nothing. Otherwise it normalizes the
 * phase, derives a bounded error type and a fallback label, and sends one event with a failure
 * count of 1.
 */
package com.elroren.launcher

import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream

internal const val ORGANIZATION_SCOPE_COMMERCE_REFRESH_DEGRADED_EVENT =
    "organization_scope_commerce_refresh_degraded"

internal const val ORGANIZATION_SCOPE_COMMERCE_REFRESH_POST_COMMIT = "post_commit"

internal const val ORGANIZATION_SCOPE_COMMERCE_REFRESH_ROLLBACK_RESTORE = "rollback_restore"

internal fun reportOrganizationScopeCommerceRefreshDegraded(
    stability: CozeStability?,
    phase: String,
    error: Throwable,
) {
    val safeStability = stability ?: return
    // Any phase other than the two known constants is reported as "unknown", so "retry" maps to
    // "unknown" with fallback "scope_preserved".
    val safePhase = phase.takeIf {
        it == ORGANIZATION_SCOPE_COMMERCE_REFRESH_POST_COMMIT ||
            it == ORGANIZATION_SCOPE_COMMERCE_REFRESH_ROLLBACK_RESTORE
    } ?: "unknown"
    // Anonymous classes have no simple name, so they report "Throwable". The result is capped at
    // 80 characters.
    val errorType = (error::class.simpleName ?: "Throwable").take(80)
    val fallback = when (safePhase) {
        ORGANIZATION_SCOPE_COMMERCE_REFRESH_POST_COMMIT -> "committed_scope_preserved"
        ORGANIZATION_SCOPE_COMMERCE_REFRESH_ROLLBACK_RESTORE -> "restored_scope_preserved"
        else -> "scope_preserved"
    }
    // The sampling key joins phase and error type, for example "post_commit:IOException".
    // `runCatching` keeps a reporting failure from reaching the caller.
    runCatching {
        safeStability.reportEvent(
            StabilityCustomEvent(
                name = ORGANIZATION_SCOPE_COMMERCE_REFRESH_DEGRADED_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "$safePhase:$errorType",
                metrics = mapOf(
                    "failure_count" to 1,
                ),
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "commerce",
                    "scene" to "organization_account_scope_switch",
                    "phase" to safePhase,
                    "error_type" to errorType,
                    "recoverable" to "true",
                    "outcome" to "partial_success",
                    "fallback" to fallback,
                ),
            ),
        )
    }
}
