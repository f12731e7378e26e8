/*
 * Tests the subscription detail page's purchase, restore, error-display, campaign-report and
 * exit-prompt logic by calling its top-level functions directly with a fully built argument set.
 * Every callback in the arguments writes into a field of the test class, so each test asserts on
 * those lists and counters after the flow finishes. A commerce repository built by delegation to a
 * throwing proxy answers only detail loading, snapshot refresh, order creation and retention
 * config, and each answer is recorded. The payment launch, payment result, restore result and
 * activation status come from constructor arguments or mutable fields, which lets each test pick
 * the outcome it checks. JUnit creates a new instance per test, so the recorded fields start empty
 * each time.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.auth.AccountSessionPhase
import com.elroren.domain.auth.AccountSessionSnapshot
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.commerce.CommerceSnapshotScope
import com.elroren.domain.commerce.CommerceSubscriptionSnapshot
import com.elroren.domain.commerce.CommercePaymentResultKind
import com.elroren.domain.commerce.CommercePaymentStorefrontCategory
import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.domain.commerce.SubscriptionActivationStatus
import com.elroren.domain.commerce.SubscriptionDetail
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionSelectionToken
import com.elroren.domain.commerce.SubscriptionSummary
import com.elroren.domain.commerce.SubscriptionVersionTab
import java.lang.reflect.Proxy
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionDetailPurchaseTest {
    /**
     * Counts reloads from either getSubscriptionDetail or refreshCommerceSubscriptionSnapshot.
     * Both append here, so one entry means one reload by whichever path the page uses.
     */
    private val detailLoads = mutableListOf<Int>()
    private val orders = mutableListOf<String>()
    private val tracked = mutableListOf<SubscriptionActionEvent>()
    private val errors = mutableListOf<String>()
    private var activated = 0
    private val texts = mutableListOf<String>()
    /**
     * Answer for the activation lookup. It defaults to Active, and the pending test switches it to
     * Pending before building the arguments.
     */
    private var activation: Result<SubscriptionActivationStatus> = Result.success(SubscriptionActivationStatus.Active)
    /**
     * Returned by the restore callback. The restore test changes it for each case.
     */
    private var restoreResult: CommercePaymentResult = CommercePaymentResult.Canceled
    private var backs = 0
    private val retentionLoads = mutableListOf<String>()

    /**
     * Builds a dynamic proxy for an interface in which every method throws
     * UnsupportedOperationException naming that method, so an unexpected call shows which member
     * was reached.
     */
    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(
        T::class.java.classLoader,
        arrayOf(T::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as T

    /**
     * Only these four members are answered. Any other repository call throws through the proxy.
     */
    private val repository = object : CommerceRepository by unused<CommerceRepository>() {
        override suspend fun getSubscriptionDetail(): Result<SubscriptionDetail> {
            detailLoads += 1
            // Reloaded detail always reports level 2, the level the purchase token targets.
            return Result.success(detail(level = 2))
        }

        override suspend fun refreshCommerceSubscriptionSnapshot(): Result<CommerceSubscriptionSnapshot> {
            detailLoads += 1
            return Result.success(
                CommerceSubscriptionSnapshot(CommerceSnapshotScope("u", "u", false), subscriptionDetail = detail(level = 2)),
            )
        }

        override suspend fun createSubscriptionOrder(
            goodsId: String,
            channel: SubscriptionPurchaseChannel,
        ): Result<SubscriptionOrderResult> {
            // Each order records its goods id. The returned order id "order-1" is what the success
            // tracking event is expected to carry.
            orders += goodsId
            return Result.success(SubscriptionOrderResult(orderId = "order-1", payParams = "{}", appId = "app", merchantId = "merchant"))
        }

        override suspend fun getPaymentRetentionConfig(skuId: String): Result<PaymentRetentionConfig> {
            // Records every retention lookup by sku, so the exit test can check that the prompt
            // config loads once per goods id.
            retentionLoads += skuId
            return Result.success(PaymentRetentionConfig(title = "再想想", keepPaymentText = "继续支付", exitPaymentText = "离开"))
        }
    }

    /**
     * Minimal detail with empty plans. Only the current level differs between uses.
     */
    private fun detail(level: Int) = SubscriptionDetail(
        summary = SubscriptionSummary(planName = "", statusText = ""),
        currentLevel = level,
        plans = emptyList(),
    )

    /**
     * Builds page arguments in which native pay and in-app purchase both return the given launch
     * result and awaiting the payment yields the given result. Restore and activation read the
     * class fields at call time, so a change to those fields takes effect even after the arguments
     * were built.
     */
    private fun args(
        launch: CommercePaymentLaunchResult,
        paid: CommercePaymentResult,
    ) = SubscriptionDetailScreenArgs(
        authRepository = auth,
        commerceRepository = repository,
        commerceSettings = CommerceSettings(),
        campaignRepository = null,
        organizationId = "",
        launchParams = SubscriptionLaunchParams(),
        initialSubscriptionDetail = null,
        deferInitialRefresh = false,
        purchaseEnabled = true,
        showAgreementCheckbox = false,
        onBack = { backs += 1 },
        onOpenPurchaseHistory = {},
        onOpenBenefitDiff = {},
        onOpenPointsUsage = {},
        launchNativePay = { launch },
        startIapPayment = { launch },
        restoreIapPayment = { restoreResult },
        showRestoreIapAction = false,
        isVolcanoEnterprise = false,
        awaitPaymentResult = { paid },
        getSubscribeRecord = { activation },
        startBackgroundActivationPolling = null,
        paymentScopeController = null,
        onTeamSubscriptionSuccess = {},
        teamSubscriptionSuccessRequest = { _, _, _, _ -> null },
        onTrackSubscriptionAction = { tracked += it },
        onTrackCommonPageAction = {},
        onTrackProductEvent = {},
        campaignFullUrl = "",
        onShowText = { texts += it },
        onShowError = { errors += it },
        onLogInfo = {},
        onLogWarn = {},
        commerceTechnicalReporter = CommerceTechnicalReporter { },
        onOpenAgreement = {},
        requestExit = null,
        onSubscriptionActivated = { activated += 1 },
        secondaryAction = null,
        onSecondaryAction = null,
        initialFrozenRestoreRequest = null,
        onFrozenRestoreSucceeded = { false },
        onFrozenRestoreFailed = { false },
        onFrozenRestoreCancelled = {},
        onFrozenRestoreBackgroundHandoff = { false },
        transitionObserver = { },
        accountGenerationProvider = { 0L },
    )

    /**
     * The plan being bought: personal Pro monthly at level 2 with goods id "goods-2".
     */
    private val token = SubscriptionSelectionToken(
        generation = 0L,
        versionTab = SubscriptionVersionTab.Personal,
        level = 2,
        planName = "Pro",
        planType = SubscriptionPlanType.Monthly,
        bindSeatCount = null,
        goodsId = "goods-2",
    )

    /**
     * Only the cached user is answered. It is declared after the repository, but args reads it
     * only when a test runs, by which point every property has been initialised.
     */
    private val auth = object : AuthRepository by unused<AuthRepository>() {
        override val cachedUserInfo: UserInfo? = UserInfo(userId = "u")
    }

    private fun state(args: SubscriptionDetailScreenArgs) = SubscriptionDetailPageState(
        args,
        mutableStateOf(AccountSessionSnapshot(identity = null, phase = AccountSessionPhase.Authenticated, generation = 0L)),
    )

    /**
     * A getter, not a stored value, so every read builds a new page state and a new set of
     * arguments with a started launch and a successful payment.
     */
    private val state get() = state(args(CommercePaymentLaunchResult.Started, CommercePaymentResult.Success))

    private suspend fun purchase(args: SubscriptionDetailScreenArgs, scope: kotlinx.coroutines.CoroutineScope): CommercePaymentResult {
        // Sets the current detail to level 1 before buying the level-2 token, which makes every
        // purchase through this helper an upgrade from 1 to 2.
        val state = state(args).apply { detail.value = detail(level = 1) }
        return purchaseSubscriptionPlan(args, token, SubscriptionPurchaseChannel.NativePay, state, scope)
    }

    @Test
    fun unpaidBillingNeverActivatesThePlan() = runTest {
        // The launch reports Unavailable although the payment result would be Success. The launch
        // outcome decides, so the later payment result is never reached.
        val result = purchase(args(CommercePaymentLaunchResult.Unavailable(), CommercePaymentResult.Success), this)

        assertTrue(result is CommercePaymentResult.Unavailable)
        // The order is still created before the launch fails.
        assertEquals(listOf("goods-2"), orders)
        assertEquals(0, activated)
        // No reload and no activation, and exactly one error shown.
        assertTrue(detailLoads.isEmpty())
        assertEquals(1, errors.size)
    }

    @Test
    fun paidUpgradeReloadsDetailReportsSuccessAndActivates() = runTest {
        val result = purchase(args(CommercePaymentLaunchResult.Started, CommercePaymentResult.Success), this)
        // Runs the work the purchase launched into the test scope, such as the reload and
        // activation, before the counters are read.
        testScheduler.advanceUntilIdle()

        assertEquals(CommercePaymentResult.Success, result)
        // Upgrade 1 to 2 with a successful payment: one reload, one activation and a single
        // upgrade_success event tagged with the repository's order id.
        assertEquals(1, detailLoads.size)
        assertEquals(1, activated)
        assertEquals(listOf("upgrade_success"), tracked.map { it.action })
        assertEquals("order-1", tracked.single().orderId)
    }

    @Test
    fun pendingActivationShowsTheDelayNoticeAndNoSuccessDialog() = runTest {
        // Activation lookup answers Pending, which must be set before args is built and read.
        activation = Result.success(SubscriptionActivationStatus.Pending)
        val args = args(CommercePaymentLaunchResult.Started, CommercePaymentResult.Success)
        val state = state(args)
        // Called without the helper, so the page's current detail is left as the state holds it.
        purchaseSubscriptionPlan(args, token, SubscriptionPurchaseChannel.NativePay, state, this)
        testScheduler.advanceUntilIdle()

        assertEquals(0, activated)
        assertEquals(null, state.successPresentation.value)
        // The last text shown is the delayed-activation copy. No success dialog is set and the
        // processing indicator is hidden again.
        assertEquals(SubscriptionPurchaseCopy().activationDelayed, texts.last())
        assertFalse(state.activationProcessingVisible.value)
    }

    @Test
    fun restoreClosesTheDialogOnSuccessOrCancelAndKeepsItOpenOnFailure() = runTest {
        val copy = SubscriptionPurchaseCopy()
        // Each restore result is paired with whether the dialog should still be open afterwards.
        val cases = listOf(
            CommercePaymentResult.Success to false,
            CommercePaymentResult.Canceled to false,
            CommercePaymentResult.Failed(reason = "x") to true,
            CommercePaymentResult.Processing to true,
        )
        for ((result, staysOpen) in cases) {
            restoreResult = result
            // state is the getter, so each case starts from a fresh page with the dialog opened
            // here.
            val state = state.apply { restoreDialogOpen.value = true }
            restoreSubscriptionOnPage(args(CommercePaymentLaunchResult.Started, CommercePaymentResult.Success), copy, state)
            // The result's text is used as the assertion message, so a failure names the case. The
            // restoring flag must be cleared in every case.
            assertEquals(result.toString(), staysOpen, state.restoreDialogOpen.value)
            assertFalse(state.restoringSubscription.value)
        }
        // Across the four cases only Success and Canceled add a text, only Failed adds an error,
        // and Processing adds neither: 2 texts and 1 error.
        assertEquals(listOf(copy.restoreSubscriptionSuccess, "已取消恢复订阅"), texts)
        assertEquals(listOf(copy.restoreSubscriptionFailed), errors)
        // Only the Success case reloads the detail, giving one reload over all four cases.
        assertEquals(1, detailLoads.size)
    }

    @Test
    fun aFailedPaymentShowsAnAlertOnlyWhenInAppPurchaseIsUnavailable() = runTest {
        // A failure of kind IapUnavailable must become a page alert and must not add an error
        // toast.
        val unavailable = args(CommercePaymentLaunchResult.Started, CommercePaymentResult.Failed(kind = CommercePaymentResultKind.IapUnavailable))
        val alertState = state(unavailable).apply { detail.value = detail(level = 1) }
        purchaseSubscriptionPlan(unavailable, token, SubscriptionPurchaseChannel.NativePay, alertState, this)
        assertEquals(PaymentErrorPresentationKind.Alert, alertState.paymentErrorPresentation.value?.kind)
        assertTrue(errors.isEmpty())

        // A failure with no kind goes the other way: no presentation, and one generic
        // payment-failed error toast.
        val failed = args(CommercePaymentLaunchResult.Started, CommercePaymentResult.Failed())
        val toastState = state(failed).apply { detail.value = detail(level = 1) }
        purchaseSubscriptionPlan(failed, token, SubscriptionPurchaseChannel.NativePay, toastState, this)
        assertEquals(null, toastState.paymentErrorPresentation.value)
        assertEquals(listOf("支付失败，请稍后重试"), errors)
    }

    @Test
    fun paymentErrorPresentationLetsCancellationWinAndNamesTheStorefront() {
        // A user-cancel failure maps to a toast with the cancelled text instead of an error.
        val canceledKind = commercePaymentErrorPresentation(CommercePaymentResult.Failed(kind = CommercePaymentResultKind.UserCanceled))
        assertEquals(PaymentErrorPresentationKind.Toast, canceledKind.kind)
        assertEquals("支付已取消", canceledKind.message)
        val notFound = CommercePaymentResult.Failed(
            kind = CommercePaymentResultKind.ProductNotFound,
            storefrontCategory = CommercePaymentStorefrontCategory.NonChina,
        )
        // For product-not-found on a NonChina storefront, the message is the one held by a
        // default-built CommercePaymentConfig.
        assertEquals(com.elroren.domain.commerce.CommercePaymentConfig().nonChinaStorefrontMessage, commercePaymentErrorPresentation(notFound).message)
        // Processing is not an error and maps to None.
        assertEquals(PaymentErrorPresentation.None, commercePaymentErrorPresentation(CommercePaymentResult.Processing))
    }

    @Test
    fun aCampaignActionIsReportedOnceAndOnlyTheFirstTime() {
        val reported = mutableSetOf<PaywallCampaignReportKey>()
        val key = PaywallCampaignReportKey("act", "place", "sub", com.elroren.domain.commerce.CampaignPlacementAction.Exposure)
        // The same key is reported twice against one set: the first call returns true and the
        // repeat returns false.
        assertEquals(listOf(true, false), List(2) { reportCampaignAction(reported, key) })
    }

    @Test
    fun leavingAsksOnceThroughTheRetentionPromptUnlessTheCashierOpened() = runTest {
        // Payment result Canceled. The first page never starts a purchase, and the second starts
        // one whose payment is cancelled.
        val args = args(CommercePaymentLaunchResult.Started, CommercePaymentResult.Canceled)
        val asking = state(args)
        // The first exit request opens the retention prompt instead of leaving.
        requestRetentionExit(asking.retentionCoordinator, mutableStateOf("goods-2"), args)
        assertTrue(asking.retentionCoordinator.state.value.visible)
        assertEquals(0, backs)
        // Choosing to keep paying closes the prompt without going back.
        keepPaymentRetention(asking.retentionCoordinator)
        assertEquals(0, backs)
        // The second exit request leaves directly. The retention config was loaded only once, for
        // goods-2.
        requestRetentionExit(asking.retentionCoordinator, mutableStateOf("goods-2"), args)
        assertEquals(1, backs)
        assertEquals(listOf("goods-2"), retentionLoads)

        val paying = state(args).apply { detail.value = detail(level = 1) }
        // After the purchase flow has opened the cashier on this page, an exit request goes back
        // with no prompt and no further config lookup.
        purchaseSubscriptionPlan(args, token, SubscriptionPurchaseChannel.NativePay, paying, this)
        requestRetentionExit(paying.retentionCoordinator, mutableStateOf("goods-2"), args)
        assertEquals(2, backs)
        assertEquals(1, retentionLoads.size)
    }
}
