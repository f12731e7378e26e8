/*
 * Implements CozeCommerceService without a payment SDK. Each call returns right away without
 * throwing, and each result carries the constructor's reason string. Prefetch reports Unsupported,
 * and the other calls report Unavailable. No state is kept between calls.
 */
package com.elroren.runtime.commerce

/**
 * 默认实现保持 Runtime 可运行，并在未注入真实支付实现时返回明确失败。
 */
class NoopCozeCommerceService(
    private val reason: String = "支付 SDK 未接入",
) : CozeCommerceService {
    override suspend fun prefetchIapProducts(
        request: CozeIapProductPrefetchRequest,
    ): CozeIapProductPrefetchResult {
        // Every requested id is reported as missing. distinct() drops repeats and keeps first-seen
        // order, so [a, b, a] gives [a, b].
        return CozeIapProductPrefetchResult(
            status = CozeIapProductPrefetchStatus.Unsupported,
            missingProductIds = request.productIds.distinct(),
            reason = reason,
        )
    }

    /**
     * Launch calls return Unavailable with the reason instead of throwing.
     */
    override suspend fun launchNativePay(request: CozeNativePayRequest): CozePaymentLaunchResult {
        return CozePaymentLaunchResult(
            status = CozePaymentLaunchStatus.Unavailable,
            reason = reason,
        )
    }

    /**
     * Gives the same Unavailable launch result as launchNativePay.
     */
    override suspend fun startIapPayment(request: CozeIapPaymentRequest): CozePaymentLaunchResult {
        return CozePaymentLaunchResult(
            status = CozePaymentLaunchStatus.Unavailable,
            reason = reason,
        )
    }

    /**
     * Restore returns a payment result, not a launch result, with Unavailable status.
     */
    override suspend fun restoreIapPayment(request: CozeIapRestoreRequest): CozePaymentResult {
        return CozePaymentResult(
            status = CozePaymentResultStatus.Unavailable,
            reason = reason,
        )
    }

    /**
     * Returns Unavailable at once, so the request's timeoutMillis is never waited out.
     */
    override suspend fun awaitPaymentResult(request: CozePaymentResultWaitRequest): CozePaymentResult {
        return CozePaymentResult(
            status = CozePaymentResultStatus.Unavailable,
            reason = reason,
        )
    }

    /**
     * Does nothing, so calling it before, after or without awaitPaymentResult has the same effect.
     */
    override suspend fun cancelPaymentResult(request: CozePaymentResultCancelRequest) {
        // No SDK callback is registered.
    }
}
