/*
 * Builds the subscription route that carries a frozen-credit restore token, reads that token back
 * from a route, and shows a confirmation dialog for it. frozenCreditRestoreScope snapshots account
 * and enterprise state into a scope, but only when the session, organization and generations
 * agree. The host passes that scope, with the token, to the owner for each consume, cancel and
 * purchase step.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.feature.settings.FrozenCreditRestoreConfirmationDialog
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager

internal const val FrozenCreditRestoreFrom = "frozen_credit_restore"
/**
 * Query key for the intent's token, read back by frozenCreditRestoreToken.
 */
internal const val FrozenCreditRestoreTokenQuery = "restore_token"
internal val CozeFrozenCreditRestoreRouteBroker = CozeFrozenCreditRestoreOwner()

/**
 * Returns null unless the account is authenticated with a user id and the enterprise state matches
 * its organization and current generation.
 */
internal fun frozenCreditRestoreScope(
    repositories: CozeProductionRepositories,
): CozeFrozenCreditRestoreScope? {
    val accountState = repositories.authRepository.accountSessionState.value
    val enterpriseState = repositories.enterpriseRepository.state.value
    val enterpriseScope = accountState.scope ?: return null
    // Falls back to the identity's user id when the scope's is blank; if both are blank, the check
    // below returns null.
    val userId = enterpriseScope.userId.ifBlank { accountState.identity?.userId.orEmpty() }
    if (accountState.phase != AccountSessionPhase.Authenticated || userId.isBlank()) {
        return null
    }
    if (enterpriseScope.organizationId != enterpriseState.organizationId) return null
    val accountContextGeneration = repositories.accountScopeInitializationTracker.currentGeneration()
    // For example, enterprise generation 4 against tracker generation 5 yields null, as does an
    // organization that is not yet initialized.
    if (!enterpriseState.orgInitialized ||
        enterpriseState.generation != accountContextGeneration
    ) {
        return null
    }
    return CozeFrozenCreditRestoreScope(
        userId = userId,
        accountGeneration = accountState.generation,
        enterpriseGeneration = enterpriseState.generation,
        organizationId = enterpriseState.organizationId,
        accountContextGeneration = accountContextGeneration,
        repositoryGeneration = repositories.repositoryGeneration,
    )
}

internal fun frozenCreditRestoreSubscriptionRoute(intent: CozeFrozenCreditRestoreIntent): String =
    "settings/subscription" + pointsV35RouteQuery(
        "from" to FrozenCreditRestoreFrom,
        "presentation" to "upgrade-payment",
        "recommend_level" to intent.request.targetLevel.toString(),
        "default_type" to "monthly",
        "default_version_tab" to intent.request.versionTab.wireValue,
        FrozenCreditRestoreTokenQuery to intent.token,
    )

internal fun String.frozenCreditRestoreToken(): String {
    // A route with no "?" passes an empty query string to the parser.
    val params = substringAfter("?", "").toRouteQueryMap()
    return params.decodedQueryValue(FrozenCreditRestoreTokenQuery)
}

/**
 * True only for a non-blank token with no resolved intent. For example, "abc" with null gives
 * true, and a blank token always gives false.
 */
internal fun shouldFailClosedFrozenCreditRestoreRoute(
    token: String,
    intent: CozeFrozenCreditRestoreIntent?,
): Boolean = token.isNotBlank() && intent == null

@Composable
internal fun CozeFrozenCreditRestoreHost(
    intent: CozeFrozenCreditRestoreIntent,
    owner: CozeFrozenCreditRestoreOwner,
    scope: CozeFrozenCreditRestoreScope?,
    runtime: CozeRuntimeDepend,
    openSharedPurchase: (CozeFrozenCreditRestoreIntent) -> Unit,
) {
    val consumed = owner.consume(intent.token, scope)
    if (consumed == null) {
        // Keyed on the token, so the error toast shows once per token rather than on every
        // recomposition.
        DisposableEffect(intent.token) {
            CozeToastManager.showError("恢复订阅请求已失效，请重新发起")
            onDispose {}
        }
        return
    }
    // Shows the dialog only while the owner still reports this token as awaiting confirmation.
    if (!owner.isAwaitingConfirmation(consumed.token)) return
    FrozenCreditRestoreConfirmationDialog(
        request = consumed.request,
        onDismiss = { owner.cancel(consumed.token, scope) },
        onConfirm = {
            val purchase = owner.beginPurchase(consumed.token, scope)
            if (purchase == null) {
                // beginPurchase returns null when the owner no longer accepts the token for this
                // scope.
                logWarn(runtime, "Frozen credit restore request became stale before purchase")
                CozeToastManager.showError("恢复订阅请求已失效，请重新发起")
            } else {
                openSharedPurchase(purchase)
            }
        },
    )
}
