package com.elroren.app

import com.elroren.app.commerce.AndroidCommercePaymentLauncher
import com.elroren.domain.commerce.CommercePaymentDiagnosticIdentity
import com.elroren.domain.commerce.CommercePaymentLaunchResult
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.NativePayMode
import com.elroren.domain.commerce.NativePayRequest
import com.elroren.runtime.commerce.CozeCommerceService
import com.elroren.runtime.commerce.CozeIapPaymentRequest
import com.elroren.runtime.commerce.CozeIapProductPrefetchRequest
import com.elroren.runtime.commerce.CozeIapProductPrefetchResult
import com.elroren.runtime.commerce.CozeIapProductPrefetchStatus
import com.elroren.runtime.commerce.CozeIapRestoreRequest
import com.elroren.runtime.commerce.CozeNativePayMode
import com.elroren.runtime.commerce.CozeNativePayRequest
import com.elroren.runtime.commerce.CozePaymentLaunchResult
import com.elroren.runtime.commerce.CozePaymentLaunchStatus
import com.elroren.runtime.commerce.CozePaymentResult
import com.elroren.runtime.commerce.CozePaymentResultCancelRequest
import com.elroren.runtime.commerce.CozePaymentResultStatus
import com.elroren.runtime.commerce.CozePaymentResultWaitRequest

/**
 * Holds no state besides the launcher, which is shared by launchNativePay, awaitPaymentResult and
 * cancelPaymentResult.
 */
internal class AndroidProductionCommerceService(
    private val launcher: AndroidCommercePaymentLauncher,
) : CozeCommerceService {
    /**
     * Never contacts a store: every requested id is reported as missing, with duplicates removed
     * by distinct(), so ["a", "b", "a"] yields ["a", "b"].
     */
    override suspend fun prefetchIapProducts(
        request: CozeIapProductPrefetchRequest,
    ): CozeIapProductPrefetchResult = CozeIapProductPrefetchResult(
        status = CozeIapProductPrefetchStatus.Unsupported,
        missingProductIds = request.productIds.distinct(),
        reason = "Android 不支持 IAP 商品预热",
    )

    override suspend fun launchNativePay(
        request: CozeNativePayRequest,
    ): CozePaymentLaunchResult {
        // The runtime request is rebuilt as a domain NativePayRequest, and the diagnostic identity
        // is copied field by field so the launcher sees the same trace id, attempt id, generations
        // and source.
        val result = launcher.launchNativePay(
            NativePayRequest(
                payParams = request.payParams,
                appId = request.appId,
                merchantId = request.merchantId,
                orderId = request.orderId,
                mode = when (request.mode) {
                    CozeNativePayMode.Pay -> NativePayMode.Pay
                    CozeNativePayMode.AgreementSign -> NativePayMode.AgreementSign
                },
                diagnosticIdentity = CommercePaymentDiagnosticIdentity(
                    paymentTraceId = request.diagnosticIdentity.paymentTraceId,
                    attemptId = request.diagnosticIdentity.attemptId,
                    paymentGeneration = request.diagnosticIdentity.paymentGeneration,
                    repositoryGeneration = request.diagnosticIdentity.repositoryGeneration,
                    source = request.diagnosticIdentity.source,
                ),
            ),
        )
        // Started carries no reason, while Unavailable and Failed pass their reason through
        // unchanged.
        return when (result) {
            CommercePaymentLaunchResult.Started -> CozePaymentLaunchResult(
                status = CozePaymentLaunchStatus.Started,
            )
            is CommercePaymentLaunchResult.Unavailable -> CozePaymentLaunchResult(
                status = CozePaymentLaunchStatus.Unavailable,
                reason = result.reason,
            )
            is CommercePaymentLaunchResult.Failed -> CozePaymentLaunchResult(
                status = CozePaymentLaunchStatus.Failed,
                reason = result.reason,
            )
        }
    }

    /**
     * IAP purchase always reports Unavailable with a fixed reason; the request and the launcher
     * are not used.
     */
    override suspend fun startIapPayment(
        request: CozeIapPaymentRequest,
    ): CozePaymentLaunchResult = CozePaymentLaunchResult(
        status = CozePaymentLaunchStatus.Unavailable,
        reason = "Android 不支持 IAP",
    )

    /**
     * Restore likewise always returns Unavailable without touching the launcher.
     */
    override suspend fun restoreIapPayment(
        request: CozeIapRestoreRequest,
    ): CozePaymentResult = CozePaymentResult(
        status = CozePaymentResultStatus.Unavailable,
        reason = "Android 不支持 IAP",
    )

    /**
     * Suspends until the launcher yields a domain result. Success, ShowCounter, Processing and
     * Canceled map to a bare status. Failed and Unavailable also keep their reason, and Unknown
     * keeps both code and reason.
     */
    override suspend fun awaitPaymentResult(
        request: CozePaymentResultWaitRequest,
    ): CozePaymentResult {
        val result = launcher.awaitPaymentResult(request.toDomainRequest())
        return when (result) {
            is CommercePaymentResult.Success -> CozePaymentResult(status = CozePaymentResultStatus.Success)
            is CommercePaymentResult.ShowCounter -> CozePaymentResult(status = CozePaymentResultStatus.ShowCounter)
            is CommercePaymentResult.Processing -> CozePaymentResult(status = CozePaymentResultStatus.Processing)
            is CommercePaymentResult.Canceled -> CozePaymentResult(status = CozePaymentResultStatus.Canceled)
            is CommercePaymentResult.Failed -> CozePaymentResult(
                status = CozePaymentResultStatus.Failed,
                reason = result.reason,
            )
            is CommercePaymentResult.Unavailable -> CozePaymentResult(
                status = CozePaymentResultStatus.Unavailable,
                reason = result.reason,
            )
            is CommercePaymentResult.Unknown -> CozePaymentResult(
                status = CozePaymentResultStatus.Unknown,
                code = result.code,
                reason = result.reason,
            )
        }
    }

    /**
     * Forwards the converted request to the same launcher that serves awaitPaymentResult; nothing
     * is returned to the caller.
     */
    override suspend fun cancelPaymentResult(request: CozePaymentResultCancelRequest) {
        launcher.cancelPaymentResult(request.toDomainRequest())
    }
}
