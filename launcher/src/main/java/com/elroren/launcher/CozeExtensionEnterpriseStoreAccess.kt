/*
 * Decides whether the Team (enterprise) extension scope may be shown, and adjusts route arguments
 * to match. loadEnterpriseExtensionStoreAccess asks a benefit checker about
 * ENTERPRISE_EXTENSION_STORE_BENEFIT_TYPE and reduces the answer to a Boolean.
 * resolveExtensionRouteAccess uses that Boolean to downgrade Team to Market and to drop detail
 * args. Callers wait while the Team check is still pending, and a failed check is reported as a
 * diagnostic event.
 */
package com.elroren.launcher

import com.elroren.domain.extension.ExtensionScope
import com.elroren.feature.extension.ExtensionCapability
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream

const val ENTERPRISE_EXTENSION_STORE_BENEFIT_TYPE = 273
const val EXTENSION_ENTERPRISE_STORE_ACCESS_FAILED_EVENT =
    "extension_enterprise_store_access_failed"

/**
 * A missing key or a false value both yield success(false). Only a failed checker call yields a
 * failure Result. For example, {273 to true} gives success(true) and an empty map gives
 * success(false).
 */
internal suspend fun loadEnterpriseExtensionStoreAccess(
    checkBenefitAvailability: suspend (Set<Int>) -> Result<Map<Int, Boolean>>,
): Result<Boolean> =
    checkBenefitAvailability(setOf(ENTERPRISE_EXTENSION_STORE_BENEFIT_TYPE))
        .map { benefitAvailability ->
            benefitAvailability[ENTERPRISE_EXTENSION_STORE_BENEFIT_TYPE] == true
        }

/**
 * Only Team is gated: without access it becomes Market, and every other scope passes through
 * unchanged.
 */
internal fun resolveAccessibleExtensionScope(
    scope: ExtensionScope,
    canAccessEnterpriseStore: Boolean,
): ExtensionScope =
    if (scope == ExtensionScope.Team && !canAccessEnterpriseStore) {
        ExtensionScope.Market
    } else {
        scope
    }

internal fun resolveExtensionRouteAccess(
    detailArgs: CozeExtensionDetailRouteArgs?,
    searchArgs: CozeExtensionSearchRouteArgs?,
    requestedScope: ExtensionScope,
    defaultCapability: ExtensionCapability,
    canAccessEnterpriseStore: Boolean,
): ExtensionRouteAccess {
    // Detail args pointing at an inaccessible enterprise scope are dropped.
    val targetDetailArgs =
        detailArgs?.takeIf { routeArgs ->
            routeArgs.scope != ExtensionScope.Team || canAccessEnterpriseStore
        }
    // The gate scope keeps the requested scope even after a downgrade. Detail args win over search
    // args for scope, while search capability wins over detail capability. If detail args were
    // dropped, capability falls back to search or the default.
    return ExtensionRouteAccess(
        enterpriseStoreGateScope = detailArgs?.scope ?: searchArgs?.scope,
        detailArgs = targetDetailArgs,
        initialScope =
            when {
                detailArgs != null ->
                    resolveAccessibleExtensionScope(detailArgs.scope, canAccessEnterpriseStore)

                searchArgs != null ->
                    resolveAccessibleExtensionScope(searchArgs.scope, canAccessEnterpriseStore)

                else -> requestedScope
            },
        initialCapability =
            searchArgs?.capability
                ?: targetDetailArgs?.capability
                ?: defaultCapability,
        catalogEnabled = true,
    )
}

/**
 * True only for Team while the benefit result is still unknown (null); a known result or any other
 * scope means no wait.
 */
internal fun shouldAwaitEnterpriseExtensionStoreAccess(
    scope: ExtensionScope?,
    benefitAvailable: Boolean?,
): Boolean =
    scope == ExtensionScope.Team && benefitAvailable == null

/**
 * Does nothing without a stability instance. Any exception thrown while reporting is swallowed, so
 * reporting never fails the caller.
 */
internal fun reportEnterpriseExtensionStoreAccessFailure(
    stability: CozeStability?,
    error: Throwable,
    accountGeneration: Long,
) {
    val stabilityInterface = stability ?: return
    // Anonymous exception classes have no simple name, so they are reported as "unknown".
    val errorType = error::class.simpleName?.lowercase() ?: "unknown"
    try {
        stabilityInterface.reportEvent(
            StabilityCustomEvent(
                name = EXTENSION_ENTERPRISE_STORE_ACCESS_FAILED_EVENT,
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "benefit_check:$errorType",
                categories = mapOf(
                    "event_version" to "1",
                    "module" to "extension",
                    "scene" to "extension_store",
                    "phase" to "enterprise_benefit_check",
                    "benefit_type" to ENTERPRISE_EXTENSION_STORE_BENEFIT_TYPE.toString(),
                    "error_type" to errorType,
                    "fallback" to "enterprise_scope_hidden",
                    "outcome" to "fail_closed",
                ),
                metrics = mapOf(
                    "account_generation" to accountGeneration,
                ),
            ),
        )
    } catch (e: Exception) {
    }
}

/**
 * Both the enterprise flag and the benefit must be true.
 */
internal fun canShowEnterpriseExtensionStore(
    hasEnterprise: Boolean,
    benefitAvailable: Boolean,
): Boolean =
    hasEnterprise && benefitAvailable
