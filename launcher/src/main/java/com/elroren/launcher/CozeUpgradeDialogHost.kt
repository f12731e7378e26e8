/*
 * Opens an upgrade dialog for the current account. It gathers subscription detail, commerce
 * settings, plan benefits and a plan-selector flag, asks the coordinator to resolve either a
 * dialog or an unavailable result, then navigates to a route or hands a session to an overlay
 * presenter. Loaded values are cached against an account snapshot in a prepared-data holder, so
 * that `prepare` and `preload` can warm data that `open` later reuses. After each suspending step,
 * `open` compares the account with the snapshot it captured at the start, and if it changed, it
 * returns `Stale` and dismisses any placeholder overlay it had shown. A composable builds the host
 * on the production repositories and warms header images while the page stays composed.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.ResolvedUpgradeDialog
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionVersionTab
import com.elroren.domain.commerce.UpgradeAccountType
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogEligibility
import com.elroren.domain.commerce.UpgradeEligibilityContext
import com.elroren.domain.commerce.UpgradeDialogPresentation
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.commerce.UpgradeDialogResolution
import com.elroren.domain.commerce.UpgradeDialogSecondaryActionDescriptor
import com.elroren.domain.commerce.UpgradePlanBenefit
import com.elroren.domain.commerce.UpgradeUnavailableHandling
import com.elroren.domain.commerce.UpgradeUnavailableText
import com.elroren.domain.commerce.hasPurchasableRecurringSku
import com.elroren.feature.subscription.UpgradeDialogCoordinator
import com.elroren.feature.subscription.UpgradeDialogResolveContext
import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.feature.subscription.UpgradeEligibilityPolicy
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.image.CozeImagePreloadHandle
import com.elroren.ui.image.CozeImageRequest
import com.elroren.ui.image.rememberCozeImagePreloader
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope

/**
 * Every load, presentation and report goes through constructor lambdas, and the host keeps only a
 * presentation counter of its own. By default `currentSubscriptionDetail` yields null, the plan
 * selector yields true and both reporters do nothing, so only the required lambdas need wiring.
 */
internal class CozeUpgradeDialogHost(
    private val loadSubscriptionDetail: suspend () -> Result<SubscriptionDetail>,
    private val currentSubscriptionDetail: suspend () -> SubscriptionDetail? = { null },
    private val loadCommerceSettings: suspend () -> Result<CommerceSettings>,
    private val loadUpgradePlanBenefits: suspend (UpgradeBenefitType) -> Result<List<UpgradePlanBenefit>>,
    private val loadUpgradePaymentDialogPlanSelector: suspend () -> Boolean = { true },
    private val accountSnapshot: () -> CozeUpgradeDialogAccountSnapshot,
    private val navigate: (String) -> Unit,
    private val presentOverlay: ((CozeUpgradePaymentOverlaySession) -> Boolean)? = null,
    private val dismissOverlayPresentation: ((String) -> Unit)? = null,
    private val presentUnavailable: (
        UpgradeUnavailableText,
        UpgradeDialogSecondaryActionDescriptor?,
        (() -> Unit)?,
    ) -> Unit,
    private val presentFailure: (Throwable) -> Unit,
    private val reportFallback: (stage: String, error: Throwable) -> Unit = { _, _ -> },
    private val reportOpen: (UpgradeDialogRequest, Boolean) -> Unit = { _, _ -> },
    private val startHeaderImagePreload: ((CozeImageRequest) -> CozeImagePreloadHandle?)? = null,
    internal val preparedDataHolder: CozeUpgradeDialogPreparedSnapshotHolder =
        CozeUpgradeDialogPreparedSnapshotHolder(),
    private val callbackBroker: CozeUpgradeDialogCallbackBroker = productionUpgradeDialogCallbackBroker,
    private val coordinator: UpgradeDialogCoordinator = UpgradeDialogCoordinator(),
) {
    // Counts placeholder overlays shown by this host instance, giving each one a distinct token.
    // The first placeholder gets generation 1, the second gets 2, and so on.
    private var nextPresentationGeneration = 0L

    // Starts a header-image preload for the request and returns its handle. It returns null when
    // there is no preloader, when the account may not preload, when settings fail to load, when
    // the account changed during the load, or when no non-blank header image is configured.
    suspend fun preload(
        request: UpgradeDialogRequest,
        preparedData: CozeUpgradeDialogPreparedData? = null,
    ): CozeImagePreloadHandle? {
        // Without a preloader nothing is warmed, and returning here avoids reading the account or
        // loading settings.
        val sourceRequest = startHeaderImagePreload ?: return null
        val snapshot = accountSnapshot()
        if (!canPreloadUpgradeDialog(snapshot)) {
            return null
        }
        // Settings are taken from the caller's data only if it was captured for an equal snapshot,
        // then from the holder, and last from a direct load that is not stored in the holder.
        // `runCatching` also catches cancellation, so that exception is rethrown before the
        // failure is reported.
        val settings = preparedData
            ?.takeIf { it.account == snapshot }
            ?.commerceSettings
            ?: preparedDataHolder.snapshot(snapshot)?.commerceSettings
            ?: runCatching { loadCommerceSettings().getOrThrow() }
                .getOrElse { error ->
                    if (error is CancellationException) throw error
                    reportFallbackSafely(stage = "header_preload_settings", error = error)
                    return null
                }
        // The settings load can suspend while the account switches, and settings read for the old
        // account must not start a preload.
        if (!isCurrent(snapshot)) {
            return null
        }
        // Only the configured header is used here, because no explicit image is passed. A blank
        // result is treated like no image.
        val headerImage = settings.upgradeDialogConfig.headerConfig.resolve(
            benefitType = request.benefitType,
            contentScene = request.contentScene,
            explicitHeaderImage = null,
        )?.takeIf(String::isNotBlank) ?: return null
        // A failing preloader is reported under its own stage and turned into null, so a preload
        // never fails the page.
        return try {
            sourceRequest(CozeImageRequest(url = headerImage))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reportFallbackSafely(stage = "header_image_preload", error = error)
            null
        }
    }

    // Returns `Opened` with the route, `Unavailable` with a reason, `Stale` when the account
    // changed, or `Failed` after showing the error. The caller's `assertInvocationActive` runs at
    // every checkpoint. Anything it or any step throws, other than cancellation, ends in the
    // generic catch below.
    suspend fun open(
        request: UpgradeDialogRequest,
        callbacks: CozeUpgradeDialogCallbacks = CozeUpgradeDialogCallbacks(),
        preparedData: CozeUpgradeDialogPreparedData? = null,
        assertInvocationActive: () -> Unit = {},
    ): CozeUpgradeDialogOpenResult {
        // Declared outside the try so that both catch blocks can dismiss a placeholder shown
        // before the failure.
        var pendingOverlay: PendingOverlay? = null
        assertInvocationActive()
        // Clears an unavailable notice left by an earlier call before this attempt starts.
        CozeUpgradeUnavailablePresenter.dismiss()
        val snapshot = accountSnapshot()
        // Runs before the holder is read or merged below, keyed by the snapshot taken just above.
        preparedDataHolder.invalidateUnless(snapshot)
        val currentDetail = currentSubscriptionDetail()
        preparedDataHolder.synchronizeSubscriptionDetail(snapshot, currentDetail)
        // Caller data counts only when captured for an equal snapshot. It is merged into the
        // holder first, and otherwise the holder's own data is used. `cachedData` can still be
        // null.
        val matchingPreparedData = preparedData?.takeIf { it.account == snapshot }
        val cachedData = matchingPreparedData?.let { preparedDataHolder.merge(snapshot, it) }
            ?: preparedDataHolder.snapshot(snapshot)
        // Eligibility is evaluated before the open is reported so the report carries whether the
        // dialog may open. Failures of the reporter are swallowed and never stop the open.
        val eligibility = UpgradeEligibilityPolicy.evaluate(snapshot.eligibility)
        val eligibilityBlocked = eligibility is UpgradeDialogEligibility.PermissionDenied
        runCatching { reportOpen(request, !eligibilityBlocked) }
        return try {
            // For a denied account nothing is loaded and no placeholder is shown. The coordinator
            // gets no current level and empty plan lists, with header and unavailable defaults
            // taken from cached settings or a default `CommerceSettings`.
            if (eligibilityBlocked) {
                val settings = cachedData?.commerceSettings ?: CommerceSettings()
                val resolution = coordinator.resolve(
                    request = request,
                    context = UpgradeDialogResolveContext(
                        eligibility = snapshot.eligibility,
                        currentLevel = null,
                        personalPlanLevels = emptyList(),
                        teamPlanLevels = emptyList(),
                        planBenefits = emptyList(),
                        headerConfig = settings.upgradeDialogConfig.headerConfig,
                        unavailableDefaults = settings.upgradeDialogConfig.unavailableDefaults,
                    ),
                )
                // Passes no subscription detail and no selector flag, so if the coordinator still
                // resolves a dialog, `consumeResolution` loads the flag itself.
                return consumeResolution(
                    resolution = resolution,
                    request = request,
                    callbacks = callbacks,
                    account = snapshot,
                    assertInvocationActive = assertInvocationActive,
                    initialSubscriptionDetail = null,
                    preparedShowPlanSelector = null,
                    pendingOverlay = null,
                )
            }
            // Only the payment presentation gets a placeholder, shown before the loads below. The
            // value stays null when there is no overlay presenter or the presenter declined.
            pendingOverlay = if (
                request.presentation ==
                UpgradeDialogPresentation.UpgradePayment
            ) {
                presentPendingOverlay(
                    request = request,
                    account = snapshot,
                    preparedData = cachedData,
                )
            } else {
                null
            }
            // Every suspending load below is followed by this same pair: the caller's check, then
            // a snapshot comparison that returns `Stale` and dismisses the placeholder.
            assertInvocationActive()
            if (!isCurrent(snapshot)) {
                return stale(pendingOverlay)
            }
            // Settings fall back from cache, to holder or load, to defaults. A failure is reported
            // as `commerce_settings` and replaced by defaults, so unlike subscription detail it
            // never fails the open.
            val settings = cachedData?.commerceSettings ?: try {
                preparedCommerceSettings(snapshot) ?: CommerceSettings()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                reportFallbackSafely(stage = "commerce_settings", error = error)
                CommerceSettings()
            }
            assertInvocationActive()
            if (!isCurrent(snapshot)) {
                return stale(pendingOverlay)
            }
            // Subscription detail is required. A null makes `error` throw `IllegalStateException`,
            // which the outer catch shows through `presentFailure` and returns as `Failed`.
            val subscription = cachedData?.subscriptionDetail
                ?: preparedSubscriptionDetail(snapshot)
                ?: error("套餐信息为空")
            assertInvocationActive()
            if (!isCurrent(snapshot)) {
                return stale(pendingOverlay)
            }
            // With a recommended level set, benefits are not loaded and the coordinator gets an
            // empty list. Otherwise they are looked up by `request.benefitType` and are required
            // like the subscription detail.
            val benefitPlans = if (request.recommendLevel != null) {
                emptyList()
            } else {
                val loadedPlans = cachedData?.planBenefits?.get(request.benefitType)
                    ?: preparedPlanBenefits(snapshot, request.benefitType)
                    ?: error("权益套餐信息为空")
                assertInvocationActive()
                if (!isCurrent(snapshot)) {
                    return stale(pendingOverlay)
                }
                loadedPlans
            }
            // Only plans with a purchasable recurring SKU contribute their levels. Team plans are
            // checked with the flag set to true, and personal plans without it.
            val resolution = coordinator.resolve(
                request = request,
                context = UpgradeDialogResolveContext(
                    eligibility = snapshot.eligibility,
                    currentLevel = subscription.currentLevel,
                    personalPlanLevels = subscription.plans.filter { it.hasPurchasableRecurringSku() }
                        .map(SubscriptionPlanOption::level),
                    teamPlanLevels = subscription.teamPlans.filter { it.hasPurchasableRecurringSku(true) }
                        .map(SubscriptionPlanOption::level),
                    planBenefits = benefitPlans,
                    headerConfig = settings.upgradeDialogConfig.headerConfig,
                    unavailableDefaults = settings.upgradeDialogConfig.unavailableDefaults,
                ),
            )
            assertInvocationActive()
            if (!isCurrent(snapshot)) {
                return stale(pendingOverlay)
            }
            // The flag falls back from cache, to holder or load, to true. A failure is reported as
            // `plan_selector`.
            val showPlanSelector = cachedData?.showPlanSelector ?: try {
                preparedPlanSelector(snapshot) ?: true
            } catch (error: CancellationException) {
                throw error
            } catch (error: Throwable) {
                reportFallbackSafely(stage = "plan_selector", error = error)
                true
            }
            // Passing the flag here keeps `consumeResolution` from loading it a second time.
            consumeResolution(
                resolution = resolution,
                request = request,
                callbacks = callbacks,
                account = snapshot,
                assertInvocationActive = assertInvocationActive,
                initialSubscriptionDetail = subscription,
                preparedShowPlanSelector = showPlanSelector,
                pendingOverlay = pendingOverlay,
            )
        } catch (error: CancellationException) {
            // The placeholder is dismissed and cancellation is rethrown, so the coroutine still
            // cancels normally.
            dismissPendingOverlay(pendingOverlay)
            throw error
        } catch (error: Throwable) {
            // The placeholder is dismissed first. If the account changed meanwhile, the error is
            // not shown and `Stale` is returned; otherwise it is presented and wrapped in
            // `Failed`.
            dismissPendingOverlay(pendingOverlay)
            assertInvocationActive()
            if (!isCurrent(snapshot)) {
                return CozeUpgradeDialogOpenResult.Stale
            }
            presentFailure(error)
            CozeUpgradeDialogOpenResult.Failed(error)
        }
    }

    // Warms the holder for the current account and returns the gathered data for later use as
    // `preparedData`. It returns null when the account may not preload, or when any required value
    // is missing or fails to load, which is reported as `dialog_preparation`.
    suspend fun prepare(
        subscriptionDetail: SubscriptionDetail? = null,
        benefitTypes: Set<UpgradeBenefitType> = emptySet(),
    ): CozeUpgradeDialogPreparedData? {
        val snapshot = accountSnapshot()
        // Runs before the eligibility check, so it applies even when preparation is refused below.
        preparedDataHolder.invalidateUnless(snapshot)
        if (!canPreloadUpgradeDialog(snapshot)) {
            return null
        }
        // A caller-supplied detail is merged into the holder with every other field empty, so
        // later lookups can reuse it without a load.
        subscriptionDetail?.let { providedDetail ->
            preparedDataHolder.merge(
                account = snapshot,
                update = emptyPreparedData(snapshot).copy(subscriptionDetail = providedDetail),
            )
        }
        return try {
            // Settings load concurrently with the sequential detail, selector and benefit loads.
            // Because of structured concurrency, any failure cancels the sibling work and surfaces
            // in the catch below.
            coroutineScope {
                val commerceSettings = async {
                    preparedCommerceSettings(snapshot) ?: CommerceSettings()
                }
                val detail = subscriptionDetail
                    ?: preparedSubscriptionDetail(snapshot)
                    ?: error("套餐信息为空")
                val showPlanSelector = preparedPlanSelector(snapshot) ?: true
                // One load per benefit type, run in turn. With two types, both must return
                // non-null, or the whole preparation returns null.
                val planBenefits = benefitTypes.associateWith { benefitType ->
                    preparedPlanBenefits(snapshot, benefitType)
                        ?: error("权益套餐信息为空")
                }
                // The returned object is handed to the caller and is not merged into the holder
                // here. It waits for the settings job only at this point.
                CozeUpgradeDialogPreparedData(
                    account = snapshot,
                    subscriptionDetail = detail,
                    commerceSettings = commerceSettings.await(),
                    planBenefits = planBenefits,
                    showPlanSelector = showPlanSelector,
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reportFallbackSafely(stage = "dialog_preparation", error = error)
            null
        }
    }

    // Maps the coordinator's answer to a result. `Unavailable` dismisses the placeholder, shows a
    // notice or delegates it, and returns the reason. `Resolved` settles the selector flag and
    // continues in `openResolved`.
    private suspend fun consumeResolution(
        resolution: UpgradeDialogResolution,
        request: UpgradeDialogRequest,
        callbacks: CozeUpgradeDialogCallbacks,
        account: CozeUpgradeDialogAccountSnapshot,
        assertInvocationActive: () -> Unit,
        initialSubscriptionDetail: SubscriptionDetail?,
        preparedShowPlanSelector: Boolean?,
        pendingOverlay: PendingOverlay?,
    ): CozeUpgradeDialogOpenResult {
        assertInvocationActive()
        return when (resolution) {
            is UpgradeDialogResolution.Unavailable -> {
                assertInvocationActive()
                if (!isCurrent(account)) {
                    return stale(pendingOverlay)
                }
                // The placeholder is dismissed before the notice so no pending overlay is left
                // behind it.
                dismissPendingOverlay(pendingOverlay)
                when (val handling = resolution.unavailable.handling) {
                    is UpgradeUnavailableHandling.Present -> presentUnavailable(
                        handling.text,
                        handling.secondaryAction,
                        callbacks.secondaryAction,
                    )

                    is UpgradeUnavailableHandling.Delegate -> {
                        // The caller's `onNoUpgradeablePlan` handler takes over when it is set.
                        // Otherwise a generic notice with no secondary action is shown.
                        callbacks.onNoUpgradeablePlan?.invoke() ?: presentUnavailable(
                            UpgradeUnavailableText(
                                message = "当前暂无可升级的套餐",
                            ),
                            null,
                            null,
                        )
                    }
                }
                CozeUpgradeDialogOpenResult.Unavailable(resolution.unavailable.reason)
            }

            is UpgradeDialogResolution.Resolved -> {
                // Only the denied path arrives here without a flag. That load goes straight to the
                // source, without the holder cache, and defaults to true.
                val showPlanSelector = preparedShowPlanSelector
                    ?: loadPlanSelectorOrDefault()
                assertInvocationActive()
                if (!isCurrent(account)) {
                    return stale(pendingOverlay)
                }
                openResolved(
                    dialog = resolution.dialog,
                    request = request,
                    callbacks = callbacks,
                    showPlanSelector = showPlanSelector,
                    account = account,
                    assertInvocationActive = assertInvocationActive,
                    initialSubscriptionDetail = initialSubscriptionDetail,
                    pendingOverlay = pendingOverlay,
                )
            }
        }
    }

    private suspend fun loadCommerceSettingsOrDefault(): CommerceSettings = runCatching {
        loadCommerceSettings().getOrThrow()
    }.getOrElse { error ->
        if (error is CancellationException) throw error
        reportFallbackSafely(stage = "commerce_settings", error = error)
        CommerceSettings()
    }

    // Loads the selector flag directly. Any failure other than cancellation is reported and
    // replaced by true.
    private suspend fun loadPlanSelectorOrDefault(): Boolean = runCatching {
        loadUpgradePaymentDialogPlanSelector()
    }.getOrElse { error ->
        if (error is CancellationException) throw error
        reportFallbackSafely(stage = "plan_selector", error = error)
        true
    }

    // Each of the four cached lookups passes `getOrLoad` a stage name for reports, a field
    // selector, a merge that copies the loaded value into the cached data, the loader, and a check
    // that the given account is still current.
    internal suspend fun preparedCommerceSettings(
        account: CozeUpgradeDialogAccountSnapshot,
    ): CommerceSettings? = preparedDataHolder.getOrLoad(
        account = account,
        stage = "commerce_settings",
        select = CozeUpgradeDialogPreparedData::commerceSettings,
        merge = { current, value -> current.copy(commerceSettings = value) },
        load = { loadCommerceSettings().getOrThrow() },
        isCurrent = { isCurrent(account) },
    )

    // Unwraps the `Result` with `getOrThrow`, so a failed load surfaces as an exception thrown
    // from the loader.
    internal suspend fun preparedSubscriptionDetail(
        account: CozeUpgradeDialogAccountSnapshot,
    ): SubscriptionDetail? = preparedDataHolder.getOrLoad(
        account = account,
        stage = "subscription_detail",
        select = CozeUpgradeDialogPreparedData::subscriptionDetail,
        merge = { current, value -> current.copy(subscriptionDetail = value) },
        load = { loadSubscriptionDetail().getOrThrow() },
        isCurrent = { isCurrent(account) },
    )

    // The selector loader already returns a plain Boolean, so it is passed as it stands, without
    // unwrapping.
    internal suspend fun preparedPlanSelector(
        account: CozeUpgradeDialogAccountSnapshot,
    ): Boolean? = preparedDataHolder.getOrLoad(
        account = account,
        stage = "plan_selector",
        select = CozeUpgradeDialogPreparedData::showPlanSelector,
        merge = { current, value -> current.copy(showPlanSelector = value) },
        load = loadUpgradePaymentDialogPlanSelector,
        isCurrent = { isCurrent(account) },
    )

    // The stage name carries the benefit type's value. The merge adds or replaces one map entry: a
    // cache holding type A, merged with a list for B, ends up holding both A and B.
    internal suspend fun preparedPlanBenefits(
        account: CozeUpgradeDialogAccountSnapshot,
        benefitType: UpgradeBenefitType,
    ): List<UpgradePlanBenefit>? = preparedDataHolder.getOrLoad(
        account = account,
        stage = "plan_benefits:${benefitType.value}",
        select = { data -> data.planBenefits[benefitType] },
        merge = { current, value -> current.copy(planBenefits = current.planBenefits + (benefitType to value)) },
        load = { loadUpgradePlanBenefits(benefitType).getOrThrow() },
        isCurrent = { isCurrent(account) },
    )

    // All-empty data for the account, used as the base when a single field is merged.
    private fun emptyPreparedData(account: CozeUpgradeDialogAccountSnapshot): CozeUpgradeDialogPreparedData =
        CozeUpgradeDialogPreparedData(
            account = account,
            subscriptionDetail = null,
            commerceSettings = null,
            planBenefits = emptyMap(),
            showPlanSelector = null,
        )

    // A failing reporter is ignored so reporting can never turn a fallback into a failure.
    // Cancellation still propagates.
    internal fun reportFallbackSafely(stage: String, error: Throwable) {
        try {
            reportFallback(stage, error)
        } catch (reportError: CancellationException) {
            throw reportError
        } catch (_: Throwable) {
            // Failures of the fallback reporter are ignored.
        }
    }

    // Registers the callbacks with the broker, scoped to the account, then builds the route and
    // navigates or presents the overlay. On every path that does not open, a non-blank
    // registration token is disposed and the placeholder is dismissed.
    private fun openResolved(
        dialog: ResolvedUpgradeDialog,
        request: UpgradeDialogRequest,
        callbacks: CozeUpgradeDialogCallbacks,
        showPlanSelector: Boolean,
        account: CozeUpgradeDialogAccountSnapshot,
        assertInvocationActive: () -> Unit,
        initialSubscriptionDetail: SubscriptionDetail?,
        pendingOverlay: PendingOverlay?,
    ): CozeUpgradeDialogOpenResult {
        assertInvocationActive()
        // The secondary-action callback is kept only when the resolved dialog has a secondary
        // action, so no handler is registered for a button that is absent.
        val registration = callbackBroker.register(
            scope = account,
            currentScope = accountSnapshot,
            callbacks = callbacks.copy(
                secondaryAction = dialog.secondaryAction?.let { callbacks.secondaryAction },
            ),
        )
        // The account can change around registration. A blank token means nothing is registered to
        // dispose.
        if (!isCurrent(account)) {
            registration.bundleToken.takeIf(String::isNotBlank)?.let(callbackBroker::dispose)
            return stale(pendingOverlay)
        }
        try {
            // Payment routes carry the selector flag and a secondary-action id. Modal routes carry
            // the benefit code and no secondary action.
            val route = when (request.presentation) {
                UpgradeDialogPresentation.UpgradePayment -> cozeUpgradePaymentRoute(
                    dialog = dialog,
                    showPlanSelector = showPlanSelector,
                    secondaryActionId = registration.secondaryActionId,
                    exitActionId = registration.exitActionId,
                    activatedActionId = registration.activatedActionId,
                )

                UpgradeDialogPresentation.SubscriptionModal -> cozeSubscriptionModalRoute(
                    dialog = dialog,
                    benefitCode = request.benefitCode,
                    exitActionId = registration.exitActionId,
                    activatedActionId = registration.activatedActionId,
                )
            }
            if (!isCurrent(account)) {
                registration.bundleToken.takeIf(String::isNotBlank)?.let(callbackBroker::dispose)
                return stale(pendingOverlay)
            }
            assertInvocationActive()
            // The modal always navigates. Payment goes to the overlay presenter when one exists,
            // reusing the placeholder's token and marking it as an update when a placeholder was
            // shown.
            if (request.presentation == UpgradeDialogPresentation.SubscriptionModal) {
                navigate(route)
            } else {
                val presented = presentOverlay?.invoke(
                    CozeUpgradePaymentOverlaySession(
                        route = route,
                        callbackBundleToken = registration.bundleToken,
                        accountScope = account,
                        currentAccountScope = accountSnapshot,
                        presentationToken = pendingOverlay?.presentationToken.orEmpty(),
                        updatesExistingPresentation = pendingOverlay != null,
                        initialSubscriptionDetail = initialSubscriptionDetail,
                    ),
                )
                // With no presenter the payment route is navigated to. A presenter that returns
                // false or null ends the open as `Stale` after cleanup.
                if (presentOverlay == null) {
                    navigate(route)
                } else if (presented != true) {
                    registration.bundleToken.takeIf(String::isNotBlank)?.let(callbackBroker::dispose)
                    dismissPendingOverlay(pendingOverlay)
                    return CozeUpgradeDialogOpenResult.Stale
                }
            }
            return CozeUpgradeDialogOpenResult.Opened(route)
        } catch (error: Throwable) {
            // Route building, navigation or presentation errors clean up before rethrowing. `open`
            // then reports the error unless the account changed.
            registration.bundleToken.takeIf(String::isNotBlank)?.let(callbackBroker::dispose)
            dismissPendingOverlay(pendingOverlay)
            throw error
        }
    }

    // Shows a placeholder payment overlay before any data is resolved and returns its token, or
    // null if there is no presenter or it declined. Tokens have the form
    // `upgrade-payment-<generation>-<hex>`, so the third placeholder with a random value of 255
    // gets `upgrade-payment-3-ff`.
    private fun presentPendingOverlay(
        request: UpgradeDialogRequest,
        account: CozeUpgradeDialogAccountSnapshot,
        preparedData: CozeUpgradeDialogPreparedData?,
    ): PendingOverlay? {
        val presenter = presentOverlay ?: return null
        // Prefers the holder's data here, falling back to the data passed in.
        val prepared = preparedDataHolder.snapshot(account) ?: preparedData
        // Checked before the increment so the counter cannot overflow. The thrown
        // `IllegalStateException` reaches the generic catch in `open` and yields `Failed`.
        check(nextPresentationGeneration < Long.MAX_VALUE) {
            "Upgrade payment presentation token space exhausted"
        }
        nextPresentationGeneration += 1L
        val entropy = Random.nextLong().toString(16)
        val token = "upgrade-payment-$nextPresentationGeneration-$entropy"
        // Only the team account type opens on the team tab. Personal, enterprise and unknown
        // accounts open on the personal tab.
        val activeTab = when (account.eligibility.accountType) {
            UpgradeAccountType.CozeTeam -> SubscriptionVersionTab.Team
            UpgradeAccountType.Personal,
            UpgradeAccountType.Enterprise,
            UpgradeAccountType.Unknown,
            -> SubscriptionVersionTab.Personal
        }
        // A provisional route built from the request alone. It targets the recommended level or 1,
        // uses the configured or explicit header image, and always shows the plan selector.
        val placeholderRoute = cozeUpgradePaymentRoute(
            dialog = ResolvedUpgradeDialog(
                benefitType = request.benefitType,
                targetLevel = request.recommendLevel ?: 1,
                versionTab = activeTab,
                headerImage = prepared
                    ?.commerceSettings
                    ?.upgradeDialogConfig
                    ?.headerConfig
                    ?.resolve(
                        benefitType = request.benefitType,
                        contentScene = request.contentScene,
                        explicitHeaderImage = request.explicitHeaderImage,
                    )
                    ?: request.explicitHeaderImage,
                tracking = request.tracking,
            ),
            showPlanSelector = true,
        )
        // No callbacks are registered yet, so the bundle token is empty and the session is marked
        // as pending resolution.
        val presented = presenter(
            CozeUpgradePaymentOverlaySession(
                route = placeholderRoute,
                callbackBundleToken = "",
                accountScope = account,
                currentAccountScope = accountSnapshot,
                presentationToken = token,
                resolutionPending = true,
                initialSubscriptionDetail = prepared?.subscriptionDetail,
            ),
        )
        // When the presenter declines, null is returned, so `openResolved` later sends an empty
        // token and does not mark the overlay as an update.
        return PendingOverlay(token).takeIf { presented }
    }

    // Does nothing when no placeholder was shown or no dismiss callback was supplied.
    private fun dismissPendingOverlay(pendingOverlay: PendingOverlay?) {
        pendingOverlay?.presentationToken?.let { token ->
            dismissOverlayPresentation?.invoke(token)
        }
    }

    // Every stale exit goes through here so a shown placeholder is always dismissed.
    private fun stale(pendingOverlay: PendingOverlay?): CozeUpgradeDialogOpenResult.Stale {
        dismissPendingOverlay(pendingOverlay)
        return CozeUpgradeDialogOpenResult.Stale
    }

    // Takes a fresh snapshot on each call and compares it to the captured one with `==`.
    internal fun isCurrent(snapshot: CozeUpgradeDialogAccountSnapshot): Boolean =
        accountSnapshot() == snapshot

    // The token ties later updates and dismissals to one placeholder presentation.
    data class PendingOverlay(
        val presentationToken: String,
    )
}

// Only a signed-in account that may open the dialog loads its data ahead of time; a denied account
// opens without plans.
internal fun canPreloadUpgradeDialog(snapshot: CozeUpgradeDialogAccountSnapshot): Boolean =
    snapshot.userId.isNotBlank() &&
        UpgradeEligibilityPolicy.evaluate(snapshot.eligibility) !is UpgradeDialogEligibility.PermissionDenied

/**
 * Builds the value `isCurrent` compares from the auth session, the enterprise state and two
 * generation counters. Without an identity, `userId` is empty, which `canPreloadUpgradeDialog`
 * treats as signed out, and `isRootUser` is null.
 */
internal fun upgradeDialogAccountSnapshot(
    account: AccountSessionSnapshot,
    enterprise: EnterpriseState,
    accountScopeGeneration: Long,
    storageGeneration: Long,
): CozeUpgradeDialogAccountSnapshot {
    // A team organization opens on team plans; any other organization is an enterprise, and an
    // undecided or removed selection, like a signed-out account, is unknown.
    val accountType = when {
        account.identity == null -> UpgradeAccountType.Unknown
        else -> when (enterprise.accountSelection) {
            EnterpriseAccountSelection.Personal -> UpgradeAccountType.Personal
            is EnterpriseAccountSelection.Organization ->
                if (enterprise.isCozeTeam) UpgradeAccountType.CozeTeam else UpgradeAccountType.Enterprise
            EnterpriseAccountSelection.PendingOrganization,
            is EnterpriseAccountSelection.Removed,
            -> UpgradeAccountType.Unknown
        }
    }
    // A missing identity or scope yields empty ids rather than nulls.
    return CozeUpgradeDialogAccountSnapshot(
        userId = account.identity?.userId.orEmpty(),
        accountScopeUserId = account.scope?.userId.orEmpty(),
        accountScopeOrganizationId = account.scope?.organizationId.orEmpty(),
        authGeneration = account.generation,
        enterpriseGeneration = enterprise.generation,
        organizationId = enterprise.organizationId,
        accountSelection = enterprise.accountSelection,
        accountContextGeneration = accountScopeGeneration,
        repositoryGeneration = storageGeneration,
        eligibility = UpgradeEligibilityContext(
            accountType = accountType,
            isRootUser = account.identity?.isRootUser,
        ),
    )
}

// Reads the account as it stands now, outside composition.
internal fun upgradeDialogAccountSnapshot(
    repositories: CozeProductionRepositories,
): CozeUpgradeDialogAccountSnapshot = upgradeDialogAccountSnapshot(
    account = repositories.authRepository.accountSessionState.value,
    enterprise = repositories.enterpriseRepository.state.value,
    accountScopeGeneration = repositories.accountScopeInitializationTracker.currentGeneration(),
    storageGeneration = repositories.repositoryGeneration,
)

/**
 * The extension compiles to a static method taking the repositories first, which would clash on
 * the JVM with the top-level overload above without a distinct name.
 */
@JvmName("upgradeDialogAccountSnapshotExt")
internal fun CozeProductionRepositories.upgradeDialogAccountSnapshot(): CozeUpgradeDialogAccountSnapshot =
    upgradeDialogAccountSnapshot(this)

/**
 * Wraps the single request in a one-element set for the general overload.
 */
@Composable
internal fun rememberCozeUpgradeDialogHostWithPreload(
    request: UpgradeDialogRequest,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
): CozeUpgradeDialogHost = rememberCozeUpgradeDialogHostWithPreload(setOf(request), repositories, runtime, navigate)

/**
 * Builds the page's upgrade dialog host on the production repositories and warms the header
 * images of [preloadRequests] once [initialContentPresented] is true. The preloads are cancelled
 * when the account, the requests or the host change, and when the page leaves composition.
 */
@Composable
internal fun rememberCozeUpgradeDialogHostWithPreload(
    preloadRequests: Set<UpgradeDialogRequest>,
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
    navigate: (String) -> Unit,
    initialContentPresented: Boolean = true,
): CozeUpgradeDialogHost {
    // When these bindings are absent, the plan-selector loader falls back to one that always
    // returns true.
    val libraBindings = LocalCozeLibraBindings.current
    val presentOverlay = LocalCozeUpgradePaymentOverlayPresenter.current
    val overlayController = LocalCozeUpgradePaymentOverlayController.current
    val imagePreloader = rememberCozeImagePreloader()
    // The remembered host calls the latest `navigate` without being rebuilt when the lambda
    // changes.
    val currentNavigate by rememberUpdatedState(navigate)
    // The host is rebuilt only when one of these keys changes. `navigate` is left out on purpose,
    // since it is read through the updated state.
    val host = remember(repositories, runtime, libraBindings, presentOverlay, overlayController, imagePreloader) {
        CozeUpgradeDialogHost(
            loadSubscriptionDetail = { repositories.commerceRepository.getSubscriptionDetail() },
            loadCommerceSettings = { repositories.appSettingsRepository.getCommerceSettings() },
            loadUpgradePlanBenefits = { benefitType ->
                repositories.commerceRepository.getUpgradePlanBenefits(benefitType)
            },
            loadUpgradePaymentDialogPlanSelector = libraBindings?.upgradePaymentDialogPlanSelector ?: { true },
            accountSnapshot = { upgradeDialogAccountSnapshot(repositories) },
            navigate = { route -> currentNavigate(route) },
            presentOverlay = presentOverlay,
            dismissOverlayPresentation = overlayController?.let { controller ->
                { token -> controller.dismissPresentation(token) }
            },
            presentUnavailable = { text, secondaryAction, onSecondaryAction ->
                CozeUpgradeUnavailablePresenter.present(
                    CozeUpgradeUnavailablePresentation(text, secondaryAction, onSecondaryAction),
                )
            },
            presentFailure = { error -> CozeToastManager.showError(error.message ?: "加载失败，请稍后重试") },
            reportFallback = { stage, error ->
                logWarn(runtime, "Upgrade dialog fell back at $stage: ${error.message}")
            },
            reportOpen = { request, canOpenSubscriptionModal ->
                reportUpgradeDialogOpen(repositories.slardarReporter, request, canOpenSubscriptionModal)
            },
            startHeaderImagePreload = imagePreloader::preloadBestEffort,
        )
    }
    // Held as composition state so an account change restarts the preload effect below.
    val account = rememberCozeProductionUpgradeAccountSnapshot(repositories)
    // Restarts whenever the host, account, requests or content flag change, cancelling the
    // previous run and its preloads.
    LaunchedEffect(host, account, preloadRequests, initialContentPresented) {
        if (!initialContentPresented) return@LaunchedEffect
        val handles = mutableListOf<CozeImagePreloadHandle>()
        try {
            // Requests that share a header preload key are preloaded once. Preloads run one after
            // another, and each may suspend on a settings load.
            preloadRequests.distinctBy(::headerPreloadKey).forEach { request ->
                host.preload(request)?.let(handles::add)
            }
            // Keeps the handles alive until the effect is cancelled by a key change or by leaving
            // composition.
            awaitCancellation()
        } finally {
            // Cancels every handle started so far, including those started before a cancellation
            // that interrupted the loop.
            handles.forEach(CozeImagePreloadHandle::cancel)
        }
    }
    return host
}
