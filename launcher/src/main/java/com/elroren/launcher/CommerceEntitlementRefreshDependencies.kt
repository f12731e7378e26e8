/*
 * Groups the suspend callbacks an entitlement refresh needs: reading current state, checking
 * whether a scope is still current, and three refresh calls that each return a Result.
 */
package com.elroren.launcher

import kotlinx.coroutines.delay

/**
 * pollDelay defaults to a coroutine delay in milliseconds and reportDiagnostic to a no-op, so
 * callers must supply only five functions.
 */
internal data class CommerceEntitlementRefreshDependencies(
    val readCurrentState: suspend () -> CommerceEntitlementRefreshState,
    val isCurrentScope: suspend (CommerceEntitlementRefreshScope) -> Boolean,
    val refreshSubscription: suspend () -> Result<Int?>,
    val refreshCreditBalance: suspend () -> Result<String>,
    val refreshCreditGate: suspend () -> Result<Unit>,
    val pollDelay: suspend (Long) -> Unit = { delayMs -> delay(delayMs) },
    val reportDiagnostic: (CommerceEntitlementRefreshDiagnostic) -> Unit = {}
)
