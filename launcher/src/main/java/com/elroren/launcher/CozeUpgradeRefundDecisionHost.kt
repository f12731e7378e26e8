/*
 * Builds and displays the refund decision dialog that follows a subscription upgrade.
 * createUpgradeRefundDecisionStore wires the store to two pieces: a refresher that re-syncs
 * subscription, catalog and credit data after a decision, and a diagnostics sink that reports
 * refresh failures. The account generation is read live from the auth session, so a refresh can
 * detect an account switch partway through. CozeUpgradeRefundDecisionHost collects the store's
 * presentation and resolves copy for the current SKU. It translates store steps into dialog steps
 * and dialog intents back into store intents. Copy starts from defaults, and settings may override
 * it per SKU.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elroren.data.commerce.CommerceModule
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.CurrentSubscriptionRepository
import com.elroren.domain.commerce.PaywallCatalogRepository
import com.elroren.domain.commerce.resolveSubscriptionTextMap
import com.elroren.domain.settings.AppSettingsRepository
import com.elroren.feature.settings.UpgradeRefundDecisionCopy
import com.elroren.feature.settings.UpgradeRefundDecisionDialog
import com.elroren.feature.settings.UpgradeRefundDecisionDialogIntent
import com.elroren.feature.settings.UpgradeRefundDecisionDialogStep
import com.elroren.feature.settings.toDialogModel
import com.elroren.feature.settings.toSubscriptionTextMap
import com.elroren.feature.settings.toUpgradeRefundDecisionCopy
import com.elroren.feature.subscription.UpgradeRefundDecisionDiagnostics
import com.elroren.feature.subscription.UpgradeRefundDecisionEffect
import com.elroren.feature.subscription.UpgradeRefundDecisionIntent
import com.elroren.feature.subscription.UpgradeRefundDecisionRefreshFailure
import com.elroren.feature.subscription.UpgradeRefundDecisionRefreshRequest
import com.elroren.feature.subscription.UpgradeRefundDecisionStep
import com.elroren.feature.subscription.UpgradeRefundDecisionStore
import com.elroren.feature.subscription.UpgradeRefundDecisionSuccessRefresher
import com.elroren.feature.subscription.UpgradeRefundDecisionTracker
import com.elroren.runtime.stability.CozeStability
import com.elroren.runtime.stability.StabilityCustomEvent
import com.elroren.runtime.stability.StabilityStream
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.toast.CozeToastManager

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

/**
 * The owner scope is handed straight to the store, so the store's coroutines live exactly as long
 * as the caller's scope.
 */
fun createUpgradeRefundDecisionStore(
    ownerScope: CoroutineScope,
    authRepository: AuthRepository,
    stability: CozeStability?,
    actionExecution: ActionExecutionContract?,
    transitionObserver: TransitionObserver,
    tracker: UpgradeRefundDecisionTracker
): UpgradeRefundDecisionStore = UpgradeRefundDecisionStore(
    scope = ownerScope,
    repository = CommerceModule.upgradeRefundDecisionRepository,
    refresher = object : UpgradeRefundDecisionSuccessRefresher {
        // Refreshes are pinned to the generation captured in the request, not the live one, so a
        // refresh started for one account fails if another account becomes current.
        override suspend fun refresh(request: UpgradeRefundDecisionRefreshRequest): Result<Unit> =
            refreshAfterUpgradeRefundDecision(
                expectedGeneration = request.accountGeneration,
                authRepository = authRepository,
                commerceRepository = CommerceModule,
                currentSubscriptionRepository = CommerceModule.currentSubscriptionRepository,
                paywallCatalogRepository = CommerceModule.paywallCatalogRepository
            )
    },
    diagnostics = object : UpgradeRefundDecisionDiagnostics {
        // Failures are only reported here; the store decides what the user sees.
        override fun reportRefreshFailure(failure: UpgradeRefundDecisionRefreshFailure) =
            reportUpgradeRefundRefreshFailure(stability, failure)
    },
    actionExecution = actionExecution,
    transitionObserver = transitionObserver,
    accountGenerationProvider = { authRepository.accountSessionState.value.generation },
    tracker = tracker
)

/**
 * Renders nothing until the store publishes a non-null presentation state, but the effect
 * collector is started before that check.
 */
@Composable
fun CozeUpgradeRefundDecisionHost(
    store: UpgradeRefundDecisionStore,
    appSettingsRepository: AppSettingsRepository?
) {
    val state by store.presentation.collectAsStateWithLifecycle()
    // Stays null while there is no state, so copy resolves without per-SKU overrides until a
    // context exists.
    val copySkuId = state?.context?.skuId
    val copy = rememberUpgradeRefundDecisionCopy(
        appSettingsRepository = appSettingsRepository,
        skuId = copySkuId
    )

    // Keyed on copy so the toast text tracks the latest resolved copy; when copy changes,
    // collection restarts with the new value.
    LaunchedEffect(store, copy) {
        store.effects.collect { effect ->
            if (effect is UpgradeRefundDecisionEffect.RefundSubmitted) {
                CozeToastManager.showSuccess(copy.refundSubmitted)
            }
        }
    }

    // Placed after the remember and LaunchedEffect calls, so those run on every composition even
    // when there is nothing to show.
    val currentState = state ?: return
    val model = currentState.context.toDialogModel(
        step = when (currentState.step) {
            UpgradeRefundDecisionStep.UpgradeSuccess -> UpgradeRefundDecisionDialogStep.UpgradeSuccess
            UpgradeRefundDecisionStep.RefundConfirm -> UpgradeRefundDecisionDialogStep.RefundConfirm
            UpgradeRefundDecisionStep.Retained -> UpgradeRefundDecisionDialogStep.Retained
        },
        submitting = currentState.isSubmitting,
        copy = copy,
        errorMessage = currentState.errorMessage
    )
    UpgradeRefundDecisionDialog(
        model = model,
        onIntent = { intent ->
            store.dispatch(
                when (intent) {
                    UpgradeRefundDecisionDialogIntent.Close -> UpgradeRefundDecisionIntent.Close
                    UpgradeRefundDecisionDialogIntent.Retain -> UpgradeRefundDecisionIntent.Retain
                    UpgradeRefundDecisionDialogIntent.RequestRefund -> UpgradeRefundDecisionIntent.RequestRefund
                    UpgradeRefundDecisionDialogIntent.ConfirmRefund -> UpgradeRefundDecisionIntent.ConfirmRefund
                    UpgradeRefundDecisionDialogIntent.AcknowledgeRetained ->
                        UpgradeRefundDecisionIntent.AcknowledgeRetained
                }
            )
        }
    )
}

@Composable
fun rememberUpgradeRefundDecisionCopy(
    appSettingsRepository: AppSettingsRepository?,
    skuId: String? = null
): UpgradeRefundDecisionCopy {
    // Defaults are created once per composition and reused as the fallback for every reload.
    val defaults = remember { UpgradeRefundDecisionCopy() }
    // Keyed on the repository and SKU, so changing either resets copy to the defaults until the
    // new load finishes.
    var copy by remember(appSettingsRepository, skuId) { mutableStateOf(defaults) }

    // The load is cancelled and restarted whenever its keys change, so a stale SKU's result never
    // overwrites a newer one.
    LaunchedEffect(appSettingsRepository, skuId) {
        copy = loadUpgradeRefundDecisionCopy(
            appSettingsRepository = appSettingsRepository,
            skuId = skuId,
            defaults = defaults
        )
    }

    return copy
}

suspend fun loadUpgradeRefundDecisionCopy(
    appSettingsRepository: AppSettingsRepository?,
    skuId: String?,
    defaults: UpgradeRefundDecisionCopy = UpgradeRefundDecisionCopy()
): UpgradeRefundDecisionCopy {
    // With no repository, settings are treated as absent and only the defaults go through
    // resolution.
    if (appSettingsRepository == null) {
        return resolveUpgradeRefundDecisionCopy(
            settings = null,
            skuId = skuId,
            defaults = defaults
        )
    }

    // Settings failures fall back to the defaults; cancellation is propagated.
    val settings = try {
        // getOrNull maps a failed Result to null, giving the same fallback as a thrown error.
        appSettingsRepository.getCommerceSettings().getOrNull()
    } catch (e: CancellationException) {
        // kotlinx CancellationException aliases this type, so coroutine cancellation escapes the
        // catch-all below.
        throw e
    } catch (e: Throwable) {
        null
    }

    return resolveUpgradeRefundDecisionCopy(
        settings = settings,
        skuId = skuId,
        defaults = defaults
    )
}

/**
 * Converts the defaults into a text map, passes it together with the settings' global and per-SKU
 * maps and the SKU to resolveSubscriptionTextMap, and then converts the result back using the
 * defaults. A null settings object passes null for both maps.
 */
fun resolveUpgradeRefundDecisionCopy(
    settings: CommerceSettings?,
    skuId: String?,
    defaults: UpgradeRefundDecisionCopy = UpgradeRefundDecisionCopy()
): UpgradeRefundDecisionCopy {
    return resolveSubscriptionTextMap(
        defaults = defaults.toSubscriptionTextMap(),
        subscriptionTextMap = settings?.subscriptionTextMap,
        subscriptionTextMapBySku = settings?.subscriptionTextMapBySku,
        skuId = skuId
    ).toUpgradeRefundDecisionCopy(defaults)
}

/**
 * Invalidates the cached subscription and catalog, clears the commerce snapshot, refetches it and
 * the credit balance, and checks the generation between steps. For example, if the generation
 * moves from 5 to 6 after the catalog is invalidated, the next check throws, no refetch runs, and
 * failure is returned.
 */
private suspend fun refreshAfterUpgradeRefundDecision(
    expectedGeneration: Long,
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    currentSubscriptionRepository: CurrentSubscriptionRepository,
    paywallCatalogRepository: PaywallCatalogRepository
): Result<Unit> = try {
    requireCurrentGeneration(authRepository, expectedGeneration)
    currentSubscriptionRepository.invalidateCurrentSubscription()
    requireCurrentGeneration(authRepository, expectedGeneration)
    paywallCatalogRepository.invalidateCatalog()
    commerceRepository.clearCommerceSubscriptionSnapshot()
    requireCurrentGeneration(authRepository, expectedGeneration)
    // getOrThrow turns a failed Result into an exception, so the catch below reports it as a
    // failure.
    commerceRepository.refreshCommerceSubscriptionSnapshot().getOrThrow()
    requireCurrentGeneration(authRepository, expectedGeneration)
    commerceRepository.getCreditBalanceSummary().getOrThrow()
    // The final check rejects a result that finished after the account changed.
    requireCurrentGeneration(authRepository, expectedGeneration)
    Result.success(Unit)
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

private fun requireCurrentGeneration(authRepository: AuthRepository, expected: Long) {
    // check throws IllegalStateException on mismatch, which the caller's catch-all converts into
    // Result.failure.
    check(authRepository.accountSessionState.value.generation == expected) {
        "Commerce account changed during refresh"
    }
}

/**
 * Wrapped in runCatching so a reporting error cannot propagate into the store; a null stability
 * reports nothing.
 */
private fun reportUpgradeRefundRefreshFailure(
    stability: CozeStability?,
    failure: UpgradeRefundDecisionRefreshFailure
) {
    runCatching {
        stability?.reportEvent(
            StabilityCustomEvent(
                name = "subscription_upgrade_refund_refresh_failed",
                stream = StabilityStream.DIAGNOSTIC,
                samplingKey = "${failure.source.wireValue}:${failure.decision.wireValue}",
                categories = mapOf(
                    "event_version" to "1",
                    "source" to failure.source.wireValue,
                    "decision" to failure.decision.wireValue,
                    "error_type" to (failure.error::class.simpleName ?: "Throwable").take(80),
                    "decision_committed" to "true"
                ),
                metrics = mapOf(
                    "refresh_failure_count" to 1L,
                    "request_generation" to failure.requestGeneration,
                    "account_generation" to failure.accountGeneration
                )
            )
        )
    }
}
