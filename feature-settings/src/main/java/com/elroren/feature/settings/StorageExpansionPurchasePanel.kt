/*
 * Hosts the storage expansion purchase panel. It loads subscription detail, SKUs and drive
 * overview into panel data, picks a preferred SKU for the chosen period, and runs one purchase
 * coroutine at a time through ordering, payment and polling. Session generation, repository
 * generation and payment scope controller identity are kept in remembered state. A change to any
 * of them bumps the attempt id, cancels the purchase job, clears loaded data and dismisses the
 * panel. Loads and purchase attempts compare their captured scope or attempt id against that state
 * before writing results, so late completions from an old scope are dropped.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.DriveCommerceText
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.StorageExpansionPeriod
import com.elroren.domain.commerce.StorageExpansionSku
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.formatDriveCommerceText
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * How long the polling panel stays unclosable after polling turns on; the effect keyed on polling
 * sets canClosePolling to true once this delay elapses.
 */
private const val STORAGE_EXPANSION_POLLING_CLOSE_LOCK_MILLIS = 30_000L

@Composable
fun StorageExpansionPurchasePanelHost(
    visible: Boolean,
    onDismiss: () -> Unit,
    subscriptionDetail: SubscriptionDetail?,
    trackingContext: StorageExpansionSubscriptionTrackingContext = StorageExpansionSubscriptionTrackingContext(),
    sessionGeneration: Long,
    sessionAuthenticated: Boolean,
    sessionUserId: String,
    repositoryGeneration: Long,
    commerceRepository: CommerceRepository,
    cloudDriveRepository: CloudDriveRepository,
    paymentScopeController: CommercePaymentScopeController,
    launchNativePay: suspend (NativePayRequest) -> CommercePaymentLaunchResult,
    startIapPayment: suspend (IapPaymentRequest) -> CommercePaymentLaunchResult,
    awaitPaymentResult: suspend (PaymentResultWaitRequest) -> CommercePaymentResult,
    currentTimeMillisProvider: () -> Long,
    onExpansionApplied: () -> Unit,
    onOpenAgreement: (String, String) -> Unit,
    showText: (String) -> Unit,
    showError: (String) -> Unit,
    reporter: StorageExpansionSubscriptionReporter = NoopStorageExpansionSubscriptionReporter,
) {
    // The purchase job runs in this composition-bound scope, so it is cancelled when the host
    // leaves composition.
    val scope = rememberCoroutineScope()
    val channel = rememberSubscriptionPurchaseChannel()
    // Rebuilt only when scope or reporter change, so whatever state the telemetry keeps survives
    // recompositions.
    val telemetry = remember(scope, reporter) {
        StorageExpansionSubscriptionTelemetry(scope, reporter)
    }
    // Incremented to rerun the load effect below: by the retry actions and after a successful
    // expansion.
    var reloadToken by remember { mutableIntStateOf(0) }
    var loading by remember { mutableStateOf(false) }
    var loadError by remember { mutableStateOf<String?>(null) }
    var commerceText by remember { mutableStateOf(DriveCommerceText()) }
    // Refetches texts when the panel shows or the session or repository changes; a failed fetch
    // keeps the previous texts, starting from DriveCommerceText defaults.
    LaunchedEffect(visible, sessionGeneration, repositoryGeneration, commerceRepository) {
        if (!visible || !sessionAuthenticated) return@LaunchedEffect
        commerceRepository.getDriveCommerceText().getOrNull()?.let { commerceText = it }
    }
    var data by remember { mutableStateOf<StorageExpansionPanelData?>(null) }
    // Year is the default period; neither the scope reset nor a reload resets it.
    var period by remember { mutableStateOf(StorageExpansionPeriod.Year) }
    var selectedSkuId by remember { mutableStateOf<String?>(null) }
    var purchasing by remember { mutableStateOf(false) }
    var polling by remember { mutableStateOf(false) }
    var agreementChecked by remember { mutableStateOf(false) }
    var agreementPromptVisible by remember { mutableStateOf(false) }
    var canClosePolling by remember { mutableStateOf(false) }
    // Every purchase start and every scope reset increments this; a running attempt writes shared
    // state only while its captured id still equals it.
    var purchaseAttemptId by remember { mutableIntStateOf(0) }
    var purchaseJob by remember { mutableStateOf<Job?>(null) }
    // Last scope values seen by the reset effect; they start at the first composition's values, so
    // that effect's first run sees no change.
    var observedSessionGeneration by remember { mutableStateOf(sessionGeneration) }
    var observedRepositoryGeneration by remember { mutableStateOf(repositoryGeneration) }
    var observedPaymentScopeController by remember { mutableStateOf(paymentScopeController) }

    LaunchedEffect(
        sessionGeneration,
        repositoryGeneration,
        sessionAuthenticated,
        paymentScopeController,
    ) {
        // The effect restarts on any key change, so comparing against the remembered values tells
        // a real scope change from the initial launch; the controller is compared by identity.
        val sessionChanged = observedSessionGeneration != sessionGeneration
        val repositoryChanged = observedRepositoryGeneration != repositoryGeneration
        val controllerChanged = observedPaymentScopeController !== paymentScopeController
        val previousController = observedPaymentScopeController
        observedSessionGeneration = sessionGeneration
        observedRepositoryGeneration = repositoryGeneration
        observedPaymentScopeController = paymentScopeController
        // Nothing changed and still authenticated means nothing to reset; a logged-out session
        // always falls through and clears state, even on the first run.
        if (!sessionChanged && !repositoryChanged && !controllerChanged && sessionAuthenticated) return@LaunchedEffect
        // Drop the running purchase and everything loaded for the previous scope.
        purchaseAttemptId += 1
        purchaseJob?.cancel()
        purchaseJob = null
        // previousController was captured before the reassignment, so the replaced controller is
        // invalidated, not the new one.
        previousController.invalidate()
        purchasing = false
        polling = false
        agreementPromptVisible = false
        data = null
        loadError = null
        // Only a visible panel is dismissed; a hidden one just drops its state.
        if (visible) onDismiss()
    }

    LaunchedEffect(visible) {
        if (!visible) telemetry.resetExposure()
    }

    LaunchedEffect(
        visible,
        reloadToken,
        sessionGeneration,
        repositoryGeneration,
        commerceRepository,
        cloudDriveRepository,
        subscriptionDetail,
    ) {
        if (!visible || !sessionAuthenticated) return@LaunchedEffect
        // The scope is captured at launch so that, after the suspending fetches, the load can tell
        // whether the reset effect has since moved on.
        val loadSession = sessionGeneration
        val loadRepository = repositoryGeneration
        val loadController = paymentScopeController
        fun isCurrentLoad(): Boolean {
            return observedSessionGeneration == loadSession &&
                observedRepositoryGeneration == loadRepository &&
                observedPaymentScopeController === loadController
        }
        loading = true
        loadError = null
        try {
            // A detail passed in by the caller is used as is; only when it is null is the
            // repository asked, and a failure result throws into the catch below.
            val detail = subscriptionDetail
                ?: commerceRepository.getSubscriptionDetail().getOrThrow()
            // Inside coroutineScope a failure of any coroutine started during the load is rethrown
            // here and reaches the catch below.
            val loaded = coroutineScope {
                StorageExpansionPanelData.load(
                    detail,
                    commerceRepository,
                    cloudDriveRepository,
                )
            }
            if (!isCurrentLoad()) return@LaunchedEffect
            data = loaded
            // The preferred SKU is chosen for the current period and the user's current level; the
            // selection becomes null when none is preferred.
            selectedSkuId = preferredStorageExpansionSku(
                loaded.product.skus,
                period,
                loaded.subscription.currentLevel,
            )?.goodsId
        } catch (cancel: CancellationException) {
            // Rethrown so that the effect restarting or leaving composition is not shown as a load
            // error.
            throw cancel
        } catch (error: Throwable) {
            // An error from a superseded scope is dropped so it cannot overwrite the newer load's
            // state.
            if (isCurrentLoad()) {
                loadError = commerceText.productLoadFailed
            }
        } finally {
            // A superseded load leaves the loading flag to the current one.
            if (isCurrentLoad()) loading = false
        }
    }

    // Each change of polling restarts this effect, so the close lock starts over whenever polling
    // turns on and stays off when it turns off.
    LaunchedEffect(polling) {
        canClosePolling = false
        if (!polling) return@LaunchedEffect
        delay(STORAGE_EXPANSION_POLLING_CLOSE_LOCK_MILLIS)
        canClosePolling = true
    }

    val loaded = data
    // The selection is looked up among the current period's SKUs only; an id from another period
    // or from cleared data yields a null sku and a disabled purchase.
    val allSkus = loaded?.product?.skus.orEmpty()
    val periodSkus = allSkus.filter { it.period == period }
    val sku = periodSkus.firstOrNull { it.goodsId == selectedSkuId }
    val capacityLimitReached = loaded?.overview?.quota?.capacityLimit?.reached == true
    val accountCanPurchase = loaded?.subscription?.canPurchaseStorageExpansion == true
    // All checks must hold; for example a blank user id or an SKU whose isAvailable fails for the
    // level disables purchase even with an SKU selected. Without data the level falls back to 0.
    val purchaseEnabled = sku != null &&
        sku.isAvailable(loaded?.subscription?.currentLevel ?: 0) &&
        sessionAuthenticated &&
        sessionUserId.isNotBlank() &&
        accountCanPurchase &&
        !purchasing
    // Reported again whenever the visible SKU list or tracking context changes, such as on a
    // period switch.
    LaunchedEffect(visible, periodSkus, trackingContext) {
        telemetry.reportVisibleSkus(visible, periodSkus, trackingContext)
    }
    // The button is reported only while visible and not loading; the selected id may be null.
    LaunchedEffect(visible, loading, selectedSkuId, trackingContext) {
        telemetry.reportPurchaseButtonIfNeeded(visible && !loading, selectedSkuId, trackingContext)
    }
    // Starts a purchase bound to the current session and repository generation.
    fun startPurchase(targetSku: StorageExpansionSku) {
        // A second tap while an attempt is running does nothing.
        if (purchasing) return
        // The attempt is bound to the payment scope current at tap time, not at completion: the controller's own, as
        // the team seat payments take it (the session generation is another counter, so every attempt went stale).
        val attemptScope = paymentScopeController.snapshot()
        purchaseAttemptId += 1
        // Captured so the polling callback and the result handler can tell whether this attempt is
        // still current.
        val activeAttemptId = purchaseAttemptId
        purchasing = true
        purchaseJob = scope.launch {
            try {
                // The repository calls are passed as function references; onPollingStarted raises
                // the polling flag only while this attempt is current, so a superseded attempt
                // cannot open the polling panel.
                val result = executeStorageExpansionPurchase(
                    sku = targetSku,
                    userId = sessionUserId,
                    channel = channel,
                    expectedPaymentScope = attemptScope,
                    paymentScopeController = paymentScopeController,
                    getCapacityMb = commerceRepository::getStorageExpansionCapacityMb,
                    createOrder = commerceRepository::createStorageExpansionOrder,
                    launchNativePay = launchNativePay,
                    startIapPayment = startIapPayment,
                    awaitPaymentResult = awaitPaymentResult,
                    getOrderStatus = commerceRepository::getSubscriptionOrderStatus,
                    nowMillis = currentTimeMillisProvider,
                    onPollingStarted = {
                        if (activeAttemptId == purchaseAttemptId) polling = true
                    },
                )
                // A result from an attempt that was superseded by a reset or a newer start is
                // ignored entirely: no message, refresh or dismissal.
                if (activeAttemptId != purchaseAttemptId) return@launch
                when (result) {
                    is StorageExpansionPurchaseResult.Expanded -> {
                        telemetry.report(
                            StorageExpansionSubscriptionActionEvent(
                                kind = StorageExpansionSubscriptionEventKind.PaymentSucceeded,
                                productId = targetSku.goodsId,
                                trackingContext = trackingContext,
                                orderId = result.orderId,
                            ),
                        )
                        // Refreshes the snapshot and overview, notifies the caller and bumps
                        // reloadToken before dismissing, so a still-visible panel reloads its
                        // data.
                        commerceRepository.refreshCommerceSubscriptionSnapshot()
                        cloudDriveRepository.getOverview()
                        onExpansionApplied()
                        reloadToken += 1
                        showText("云盘扩容购买成功")
                        onDismiss()
                    }

                    StorageExpansionPurchaseResult.Canceled -> {
                        showText("支付已取消")
                    }

                    StorageExpansionPurchaseResult.Pending -> {
                        showError("支付结果确认中，请稍后刷新查看")
                    }

                    StorageExpansionPurchaseResult.Closed -> {
                        showError("订单已关闭，请重新购买")
                    }

                    is StorageExpansionPurchaseResult.Failed -> {
                        showError(result.message.ifBlank { "云盘扩容购买失败" })
                    }

                    // Stale shows nothing; the flags are still cleared in finally.
                    StorageExpansionPurchaseResult.Stale -> Unit
                }
            } catch (cancel: CancellationException) {
                // Cancellation propagates; finally still runs, but after a scope reset the ids
                // differ and the reset effect has already cleared the flags.
                throw cancel
            } finally {
                // Only the current attempt clears the shared flags; a superseded one leaves them
                // to whatever replaced it.
                if (activeAttemptId == purchaseAttemptId) {
                    purchaseJob = null
                    purchasing = false
                    polling = false
                }
            }
        }
    }

    // showClose, dismissible and both close callbacks read purchasing, so the panel cannot be
    // closed while an attempt runs.
    CozeBasicPanel(
        visible = visible,
        title = commerceText.purchaseDialogTitle,
        showClose = !purchasing,
        closeContentDescription = commerceText.purchaseDialogClose,
        panelColor = BasicPanelColor.Grey,
        contentScrollable = false,
        contentPadding = PaddingValues(0.dp),
        onDismiss = {
            // Dismissal is ignored while a purchase is running.
            if (!purchasing) onDismiss()
        },
        dismissible = { !purchasing },
        onCloseAction = {
            if (!purchasing) onDismiss()
        },
    ) {
        // Branch order matters: loading wins over an old error, an error over missing data, and
        // the capacity limit is checked before any SKU content.
        when {
            loading -> StorageExpansionLoading()
            loadError != null -> StorageExpansionLoadError(loadError.orEmpty()) { reloadToken += 1 }
            // Data missing without an error happens before the first load finishes or while the
            // session is not authenticated; retry bumps reloadToken as well.
            loaded == null -> StorageExpansionLoadError(commerceText.noCapacityOptions) {
                reloadToken += 1
            }
            capacityLimitReached -> {
                StorageExpansionCapacityLimit(commerceText, onDismiss)
            }
            else -> {
                // Switching period re-picks the preferred SKU from all loaded SKUs for the new
                // period, so the selection never points at another period's SKU.
                StorageExpansionContent(
                    data = loaded,
                    text = commerceText,
                    period = period,
                    periodSkus = periodSkus,
                    sku = sku,
                    purchasing = purchasing,
                    isPurchaseEnabled = purchaseEnabled,
                    hasSubscription = accountCanPurchase,
                    isAgreed = agreementChecked,
                    onPeriodChange = { nextPeriod ->
                        period = nextPeriod
                        selectedSkuId = preferredStorageExpansionSku(
                            loaded.product.skus,
                            nextPeriod,
                            loaded.subscription.currentLevel,
                        )?.goodsId
                    },
                    onSelectSku = {
                        telemetry.report(
                            StorageExpansionSubscriptionActionEvent(
                                kind = StorageExpansionSubscriptionEventKind.SkuSelected,
                                productId = it.goodsId,
                                trackingContext = trackingContext,
                            ),
                        )
                        selectedSkuId = it.goodsId
                    },
                    onAgreementChange = { agreementChecked = it },
                    onOpenAgreement = {
                        val agreement = subscriptionAgreements.first()
                        onOpenAgreement(agreement.title, agreement.url)
                    },
                    onPurchase = {
                        if (sku != null && purchaseEnabled) {
                            // The click is reported whenever the button is enabled; the agreement
                            // state then decides between prompting and purchasing.
                            telemetry.report(
                                StorageExpansionSubscriptionActionEvent(
                                    kind = StorageExpansionSubscriptionEventKind.PurchaseButtonClicked,
                                    productId = sku.goodsId,
                                    trackingContext = trackingContext,
                                ),
                            )
                            if (!agreementChecked) {
                                telemetry.report(
                                    StorageExpansionSubscriptionActionEvent(
                                        kind = StorageExpansionSubscriptionEventKind.AgreementPromptShown,
                                        productId = sku.goodsId,
                                        trackingContext = trackingContext,
                                    ),
                                )
                                // Without a checked agreement the tap only opens the agreement
                                // panel, whose confirm callback checks it and starts the purchase.
                                agreementPromptVisible = true
                            } else {
                                startPurchase(sku)
                            }
                        }
                    },
                )
            }
        }
    }

    // Confirm checks sku and purchaseEnabled again as of the latest composition; the agreement
    // stays checked even if no purchase starts.
    StorageExpansionAgreementPanel(
        visible = visible && agreementPromptVisible,
        onDismiss = { agreementPromptVisible = false },
        onOpenAgreement = onOpenAgreement,
        onConfirm = {
            agreementPromptVisible = false
            agreementChecked = true
            if (sku != null && purchaseEnabled) {
                telemetry.report(
                    StorageExpansionSubscriptionActionEvent(
                        kind = StorageExpansionSubscriptionEventKind.AgreementConfirmed,
                        productId = sku.goodsId,
                        trackingContext = trackingContext,
                    ),
                )
                startPurchase(sku)
            }
        },
    )

    // canClose stays false until the close lock elapses; closing calls onDismiss directly, without
    // the main panel's purchasing guard.
    StorageExpansionPollingPanel(
        visible = visible && polling,
        processingText = commerceText.expansionProcessing,
        canClose = canClosePolling,
        onClose = onDismiss,
    )
}

/** Returns the purchase button label for the current selection and account state. */
fun storageExpansionPurchaseButtonText(
    text: DriveCommerceText,
    selectedSku: StorageExpansionSku?,
    selectedSkuAvailable: Boolean,
    subscription: SubscriptionDetail,
    accountCanPurchase: Boolean,
    purchasing: Boolean,
): String {
    // Checked in order, so purchasing outranks every account and selection state.
    return when {
        purchasing -> "购买中"
        !accountCanPurchase -> text.accountCannotPurchase
        selectedSku == null -> text.noPurchasableSku
        !selectedSkuAvailable -> {
            // Takes the first personal, then team, plan level the SKU accepts, else the SKU's
            // first accepted level: plans at levels 1 and 3 with accepted levels 3 and 4 give 3;
            // plans 1 and 2 also give 3.
            val level = (subscription.plans + subscription.teamPlans)
                .map { plan -> plan.level }
                .firstOrNull { planLevel -> planLevel in selectedSku.availableUserLevels }
                ?: selectedSku.availableUserLevels.firstOrNull()
            // The short plan name comes from userLevelTextSimple; a null level, missing map or
            // entry, or blank name falls back to text.fallbackPlan.
            val planName = level?.let { subscription.userLevelTextSimple?.get(it) }.orEmpty()
            formatDriveCommerceText(
                template = text.availableFromPlan,
                values = mapOf("planName" to planName.ifBlank { text.fallbackPlan }),
            )
        }
        else -> formatDriveCommerceText(
            template = text.payPrice,
            values = mapOf("price" to selectedSku.price.formatted),
        )
    }
}
