/*
 * Groups, as function values, every outside operation a points top-up purchase needs: creating a
 * credit order, starting native or in-app payment, waiting for or cancelling a payment result,
 * reading order status, and refreshing subscription, balance and entitlement data. Each member is
 * a plain suspend lambda, so the flow that uses them can be given fakes without touching payment
 * or network code.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus
import com.elroren.runtime.commerce.CozeIapPaymentRequest
import com.elroren.runtime.commerce.CozeNativePayRequest
import com.elroren.runtime.commerce.CozePaymentLaunchResult
import com.elroren.runtime.commerce.CozePaymentResult
import com.elroren.runtime.commerce.CozePaymentResultCancelRequest
import com.elroren.runtime.commerce.CozePaymentResultWaitRequest
import kotlinx.coroutines.delay

/**
 * Three members have defaults: pollDelay suspends through coroutine delay, so a replacement can
 * skip real waiting; reportSideEffectFailure silently drops errors; and refreshEntitlements is
 * null, so callers must handle its absence.
 */
internal data class CozePointsV35TopUpPurchaseDependencies(
    val createCreditOrder: suspend (String, SubscriptionPurchaseChannel, CreditChargeAccountScope) -> Result<CreditChargeOrderResult>,
    val launchNativePay: suspend (CozeNativePayRequest, Long) -> CozePaymentLaunchResult,
    val startIapPayment: suspend (CozeIapPaymentRequest, Long) -> CozePaymentLaunchResult,
    val awaitPaymentResult: suspend (CozePaymentResultWaitRequest, Long) -> CozePaymentResult,
    val cancelPaymentResult: suspend (CozePaymentResultCancelRequest, Long) -> Unit,
    val getOrderStatus: suspend (String) -> Result<SubscriptionPurchaseOrderStatus>,
    val refreshSubscriptionSnapshot: suspend () -> Result<Unit>,
    val refreshCreditBalance: suspend () -> Result<Unit>,
    val checkCreditBalance: suspend () -> Result<Unit>,
    val pollDelay: suspend (Long) -> Unit = { delay(it) },
    val reportSideEffectFailure: (operation: String, error: Throwable) -> Unit = { _, _ -> },
    val refreshEntitlements: (suspend (CommerceEntitlementRefreshScope) -> CommerceEntitlementRefreshOutcome)? = null,
)
