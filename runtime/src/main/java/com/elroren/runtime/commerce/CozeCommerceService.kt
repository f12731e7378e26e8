/*
 * Declares suspending payment operations: launching native or in-app payments, prefetching
 * products, and waiting on, cancelling or restoring payment results.
 */
package com.elroren.runtime.commerce

interface CozeCommerceService {
    suspend fun launchNativePay(request: CozeNativePayRequest): CozePaymentLaunchResult?
    suspend fun startIapPayment(request: CozeIapPaymentRequest): CozePaymentLaunchResult?
    suspend fun prefetchIapProducts(request: CozeIapProductPrefetchRequest): CozeIapProductPrefetchResult?
    suspend fun awaitPaymentResult(request: CozePaymentResultWaitRequest): CozePaymentResult?
    suspend fun cancelPaymentResult(request: CozePaymentResultCancelRequest)
    /**
     * Unlike the other result-returning calls, restore yields a non-null result.
     */
    suspend fun restoreIapPayment(request: CozeIapRestoreRequest): CozePaymentResult
}
