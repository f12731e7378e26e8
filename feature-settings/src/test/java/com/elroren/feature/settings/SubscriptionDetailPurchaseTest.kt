package com.elroren.feature.settings

import androidx.compose.runtime.mutableStateOf
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CommerceSettings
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
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionDetailPurchaseTest {
    private val detailLoads = mutableListOf<Int>()
    private val orders = mutableListOf<String>()
    private val tracked = mutableListOf<SubscriptionActionEvent>()
    private val errors = mutableListOf<String>()
    private var activated = 0

    private inline fun <reified T> unused(): T = Proxy.newProxyInstance(
        T::class.java.classLoader,
        arrayOf(T::class.java),
    ) { _, method, _ -> throw UnsupportedOperationException(method.name) } as T

    private val repository = object : CommerceRepository by unused<CommerceRepository>() {
        override suspend fun getSubscriptionDetail(): Result<SubscriptionDetail> {
            detailLoads += 1
            return Result.success(detail(level = 2))
        }

        override suspend fun createSubscriptionOrder(
            goodsId: String,
            channel: SubscriptionPurchaseChannel,
        ): Result<SubscriptionOrderResult> {
            orders += goodsId
            return Result.success(SubscriptionOrderResult(orderId = "order-1", payParams = "{}", appId = "app", merchantId = "merchant"))
        }
    }

    private fun detail(level: Int) = SubscriptionDetail(
        summary = SubscriptionSummary(planName = "", statusText = ""),
        currentLevel = level,
        plans = emptyList(),
    )

    private fun args(
        launch: CommercePaymentLaunchResult,
        paid: CommercePaymentResult,
    ) = SubscriptionDetailScreenArgs(
        authRepository = unused<AuthRepository>(),
        commerceRepository = repository,
        commerceSettings = CommerceSettings(),
        campaignRepository = null,
        organizationId = "",
        launchParams = SubscriptionLaunchParams(),
        initialSubscriptionDetail = null,
        deferInitialRefresh = false,
        purchaseEnabled = true,
        showAgreementCheckbox = false,
        onBack = {},
        onOpenPurchaseHistory = {},
        onOpenBenefitDiff = {},
        onOpenPointsUsage = {},
        launchNativePay = { launch },
        startIapPayment = { launch },
        restoreIapPayment = { CommercePaymentResult.Canceled },
        showRestoreIapAction = false,
        isVolcanoEnterprise = false,
        awaitPaymentResult = { paid },
        getSubscribeRecord = { Result.failure(UnsupportedOperationException()) },
        startBackgroundActivationPolling = null,
        paymentScopeController = null,
        onTeamSubscriptionSuccess = {},
        teamSubscriptionSuccessRequest = { _, _, _, _ -> null },
        onTrackSubscriptionAction = { tracked += it },
        onTrackCommonPageAction = {},
        onTrackProductEvent = {},
        campaignFullUrl = "",
        onShowText = {},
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

    private val token = SubscriptionSelectionToken(
        generation = 0L,
        versionTab = SubscriptionVersionTab.Personal,
        level = 2,
        planName = "Pro",
        planType = SubscriptionPlanType.Monthly,
        bindSeatCount = null,
        goodsId = "goods-2",
    )

    private suspend fun purchase(args: SubscriptionDetailScreenArgs, scope: kotlinx.coroutines.CoroutineScope): CommercePaymentResult {
        val detail = mutableStateOf<SubscriptionDetail?>(detail(level = 1))
        return purchaseSubscriptionPlan(
            args, token, SubscriptionPurchaseChannel.NativePay, detail,
            mutableStateOf(null), mutableStateOf(false), scope,
        )
    }

    @Test
    fun unpaidBillingNeverActivatesThePlan() = runTest {
        val result = purchase(args(CommercePaymentLaunchResult.Unavailable(), CommercePaymentResult.Success), this)

        assertTrue(result is CommercePaymentResult.Unavailable)
        assertEquals(listOf("goods-2"), orders)
        assertEquals(0, activated)
        assertTrue(detailLoads.isEmpty())
        assertEquals(1, errors.size)
    }

    @Test
    fun paidUpgradeReloadsDetailReportsSuccessAndActivates() = runTest {
        val result = purchase(args(CommercePaymentLaunchResult.Started, CommercePaymentResult.Success), this)
        testScheduler.advanceUntilIdle()

        assertEquals(CommercePaymentResult.Success, result)
        assertEquals(1, detailLoads.size)
        assertEquals(1, activated)
        assertEquals(listOf("upgrade_success"), tracked.map { it.action })
        assertEquals("order-1", tracked.single().orderId)
    }
}
