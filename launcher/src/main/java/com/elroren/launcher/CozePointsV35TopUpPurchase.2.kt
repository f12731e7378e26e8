package com.elroren.launcher

import com.elroren.domain.commerce.CommercePaymentDiagnosticIdentity
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.IapPaymentRequest
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultWaitRequest
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.feature.settings.PointsV35TopUpPurchasePort
import com.elroren.feature.settings.PointsV35TopUpRequest
import com.elroren.feature.settings.PointsV35TopUpType
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.commerce.CozeIapPaymentRequest
import com.elroren.runtime.commerce.CozeNativePayRequest
import com.elroren.runtime.commerce.CozePaymentDiagnosticIdentity
import com.elroren.runtime.commerce.CozePaymentResultCancelRequest
import com.elroren.runtime.commerce.CozePaymentResultChannel
import com.elroren.runtime.commerce.CozePaymentResultWaitRequest
import com.elroren.runtime.logger.CozeLogLevel

private const val PointsV35TopUpLogTag: String = "CozePointsV35TopUp"

private const val PointsV35TopUpPaymentDiagnosticSource: String = "points_v35_top_up"

/**
 * Ten polls three seconds apart span about 30 seconds.
 */
private const val PointsV35TopUpPollMaxCount: Int = 10

private const val PointsV35TopUpPollIntervalMillis: Long = 3_000L

/**
 * Generations and the user id are passed as functions, so each use reads the current value rather
 * than the value at creation.
 */
internal fun createCozePointsV35TopUpPurchase(
    commerceRepository: CommerceRepository,
    commerceDiagnosticService: CozeCommerceDiagnosticService,
    runtime: CozeRuntimeDepend,
    platform: String,
    userIdProvider: () -> String,
    accountGenerationProvider: () -> Long,
    repositoryGenerationProvider: () -> Long,
): PointsV35TopUpPurchasePort {
    // The three refresh lambdas map their result to Unit. Only success or failure reaches the
    // purchase, and the loaded snapshot or balance is dropped.
    val dependencies = CozePointsV35TopUpPurchaseDependencies(
        createRemoteOrder = commerceRepository::createCreditChargeOrder,
        launchNativePay = { request, timeoutMillis ->
            commerceDiagnosticService.launchNativePay(
                request,
                timeoutMillis,
            )
        },
        startIapPayment = { request, timeoutMillis ->
            commerceDiagnosticService.startIapPayment(
                request,
                timeoutMillis,
            )
        },
        awaitPaymentResult = { request, timeoutMillis ->
            commerceDiagnosticService.awaitPaymentResult(
                request,
                timeoutMillis,
                "points_v35_top_up_wait",
            )
        },
        cancelPaymentResult = { request, timeoutMillis ->
            commerceDiagnosticService.cancelPaymentResult(
                request,
                timeoutMillis,
                "points_v35_top_up_cancel",
            )
        },
        loadRemoteOrderStatus = commerceRepository::getSubscriptionOrderStatus,
        refreshPointsUsage = {
            commerceRepository.refreshCommerceSubscriptionSnapshot().map { Unit }
        },
        refreshPointsBalance = {
            commerceRepository.getCreditBalanceSummary().map { Unit }
        },
        refreshOrganizationPointsBalance = {
            commerceRepository.checkCreditBalance().map { Unit }
        },
        logFailure = { stage, throwable ->
            runCatching {
                // Logging is wrapped in runCatching so that a failing logger cannot replace or
                // rethrow the failure being reported.
                runtime.logger.log(
                    level = CozeLogLevel.Warn,
                    tag = PointsV35TopUpLogTag,
                    message = "$stage failed",
                    throwable = throwable,
                )
            }
            Unit
        },
        refreshEntitlementAfterSuccess = { scope ->
            createCommerceEntitlementRefreshPolling(
                commerceRepository = commerceRepository,
                accountGenerationProvider = accountGenerationProvider,
                repositoryGenerationProvider = repositoryGenerationProvider,
                stability = runtime.stability,
            ).refresh(
                source = "points_v35_top_up",
                scope = scope,
            )
        },
    )
    return CozePointsV35TopUpPurchase(
        platform = platform,
        userIdProvider = userIdProvider,
        accountGenerationProvider = accountGenerationProvider,
        repositoryGenerationProvider = repositoryGenerationProvider,
        dependencies = dependencies,
    )
}

/**
 * Builds the trace id from both generations and the attempt id, so a new account or repository
 * generation never reuses an earlier trace id. With generations 3 and 7 and attempt "a1" it gives
 * "points-v35-3-7-a1".
 */
private fun PointsV35TopUpAttempt.paymentTraceId(): String {
    return "points-v35-${scope.accountGeneration}-" +
        "${scope.repositoryGeneration}-$attemptId"
}

/**
 * Team and Enterprise both charge an organization scope keyed by the trimmed enterprise id. A
 * blank or whitespace-only id throws IllegalArgumentException, and the order is never created.
 */
internal fun PointsV35TopUpRequest.toCreditChargeAccountScope(): CreditChargeAccountScope {
    return when (type) {
        PointsV35TopUpType.Person -> CreditChargeAccountScope.Personal
        PointsV35TopUpType.Team,
        PointsV35TopUpType.Enterprise,
        -> CreditChargeAccountScope.Organization(
            requireNotNull(enterpriseId.trim().takeIf(String::isNotBlank)) {
                "Missing enterprise id for organization points top-up"
            },
        )
    }
}

/**
 * Matching trims and lowercases first, so " Android " and "OHOS" both select native pay. Any other
 * platform gives null, which leaves no purchase channel.
 */
private fun String.toPointsV35PurchaseChannel(): SubscriptionPurchaseChannel? {
    return when (trim().lowercase()) {
        "android",
        "ohos",
        -> SubscriptionPurchaseChannel.NativePay
        "ios" -> SubscriptionPurchaseChannel.Iap
        else -> null
    }
}

private fun SubscriptionPurchaseChannel.toPaymentResultChannel(): PaymentResultChannel {
    return when (this) {
        SubscriptionPurchaseChannel.NativePay -> PaymentResultChannel.NativePay
        SubscriptionPurchaseChannel.Iap -> PaymentResultChannel.Iap
    }
}

/**
 * The cancel request reuses the payment's diagnostic identity and order id, so the cancel refers
 * to the same attempt as the wait it stops.
 */
private fun SubscriptionPurchaseChannel.toRuntimeCancelRequest(
    expectedProductId: String,
    orderId: String,
    diagnosticIdentity: CommercePaymentDiagnosticIdentity,
): CozePaymentResultCancelRequest {
    return PaymentResultCancelRequest(
        channel = toPaymentResultChannel(),
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = diagnosticIdentity.attemptId,
        paymentTraceId = diagnosticIdentity.paymentTraceId,
        paymentGeneration = diagnosticIdentity.paymentGeneration,
        repositoryGeneration = diagnosticIdentity.repositoryGeneration,
        source = diagnosticIdentity.source,
    ).toPointsV35RuntimeRequest()
}

/**
 * The identity fields are copied one by one into the runtime type, and any field added to the
 * identity must be added here too.
 */
private fun IapPaymentRequest.toPointsV35RuntimeRequest(): CozeIapPaymentRequest {
    return CozeIapPaymentRequest(
        paramsJson = paramsJson,
        expectedProductId = expectedProductId,
        diagnosticIdentity = CozePaymentDiagnosticIdentity(
            paymentTraceId = diagnosticIdentity.paymentTraceId,
            attemptId = diagnosticIdentity.attemptId,
            paymentGeneration = diagnosticIdentity.paymentGeneration,
            repositoryGeneration = diagnosticIdentity.repositoryGeneration,
            source = diagnosticIdentity.source,
        ),
    )
}

/**
 * The diagnostic identity is copied exactly as for IAP, so native and IAP traces carry the same
 * fields.
 */
private fun NativePayRequest.toPointsV35RuntimeRequest(): CozeNativePayRequest {
    return CozeNativePayRequest(
        payParams = payParams,
        appId = appId,
        merchantId = merchantId,
        orderId = orderId,
        diagnosticIdentity = CozePaymentDiagnosticIdentity(
            paymentTraceId = diagnosticIdentity.paymentTraceId,
            attemptId = diagnosticIdentity.attemptId,
            paymentGeneration = diagnosticIdentity.paymentGeneration,
            repositoryGeneration = diagnosticIdentity.repositoryGeneration,
            source = diagnosticIdentity.source,
        ),
    )
}

/**
 * The channel mapping is an exhaustive when expression, so a new PaymentResultChannel member has
 * to be mapped here before this compiles.
 */
private fun PaymentResultWaitRequest.toPointsV35RuntimeRequest(): CozePaymentResultWaitRequest {
    return CozePaymentResultWaitRequest(
        channel = when (channel) {
            PaymentResultChannel.NativePay -> CozePaymentResultChannel.NativePay
            PaymentResultChannel.Iap -> CozePaymentResultChannel.Iap
        },
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = attemptId,
        paymentTraceId = paymentTraceId,
        timeoutMillis = timeoutMillis,
        ignoreShowCounter = ignoreShowCounter,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )
}

/**
 * The channel mapping is kept in step with the wait request so that a cancel targets the same
 * runtime channel.
 */
private fun PaymentResultCancelRequest.toPointsV35RuntimeRequest(): CozePaymentResultCancelRequest {
    return CozePaymentResultCancelRequest(
        channel = when (channel) {
            PaymentResultChannel.NativePay -> CozePaymentResultChannel.NativePay
            PaymentResultChannel.Iap -> CozePaymentResultChannel.Iap
        },
        expectedProductId = expectedProductId,
        orderId = orderId,
        attemptId = attemptId,
        paymentTraceId = paymentTraceId,
        paymentGeneration = paymentGeneration,
        repositoryGeneration = repositoryGeneration,
        source = source,
    )
}
