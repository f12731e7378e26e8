/*
 * Runs one subscription purchase at a time: it checks that the snapshot still belongs to the
 * current account, creates an order, then launches payment and reports the terminal outcome.
 * inFlight tracks the running attempt, first with only the snapshot and then with the order ids.
 * It is cleared when purchase returns or throws. Errors other than cancellation become a Failed
 * result instead of escaping.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseSnapshot
import java.util.concurrent.CancellationException

class SubscriptionPurchaseCoordinator(
    private val createOrder: suspend (SubscriptionPurchaseSnapshot) -> Result<SubscriptionOrderResult>,
    private val launchPayment: suspend (SubscriptionOrderResult, SubscriptionPurchaseSnapshot) -> SubscriptionPaymentTerminal,
) {
    /**
     * Readable from outside while purchase is suspended; null means no attempt is running.
     */
    var inFlight: SubscriptionPurchaseInFlight? = null
        private set

    suspend fun purchase(
        snapshot: SubscriptionPurchaseSnapshot,
        currentAccountGeneration: () -> Long,
    ): SubscriptionPurchaseResult {
        // A snapshot from another account generation is rejected before any state changes.
        if (snapshot.accountGeneration != currentAccountGeneration()) {
            return SubscriptionPurchaseResult(
                terminal = SubscriptionPaymentTerminal.Failed,
                resolvedImmediate = false,
                launchedSubscribePaywall = false,
                message = "账号已切换，请重新发起购买",
            )
        }
        // A second call made while the first is suspended gets Unavailable and leaves the running
        // attempt untouched.
        if (inFlight != null) {
            return SubscriptionPurchaseResult(
                terminal = SubscriptionPaymentTerminal.Unavailable,
                resolvedImmediate = snapshot.resolvedImmediate(),
                launchedSubscribePaywall = false,
                message = "已有进行中的订阅购买，请稍后重试",
            )
        }
        inFlight = SubscriptionPurchaseInFlight(snapshot)
        return try {
            // This early return still passes through finally, so inFlight is cleared.
            val order = createOrder(snapshot).getOrElse { error ->
                return SubscriptionPurchaseResult(
                    terminal = SubscriptionPaymentTerminal.Failed,
                    resolvedImmediate = snapshot.resolvedImmediate(),
                    launchedSubscribePaywall = false,
                    message = error.message.orEmpty(),
                )
            }
            inFlight = SubscriptionPurchaseInFlight(
                snapshot = snapshot,
                subscribeId = order.subscribeId,
                orderId = order.orderId,
                iapProductId = order.iapProductId,
                resolvedImmediate = snapshot.resolvedImmediate(),
            )
            val terminal = launchPayment(order, snapshot)
            val immediate = snapshot.resolvedImmediate()
            // Example: Success with an immediate snapshot sets launchedSubscribePaywall, while
            // Canceled or a non-immediate snapshot leaves it false.
            SubscriptionPurchaseResult(
                terminal = terminal,
                subscribeId = order.subscribeId,
                resolvedImmediate = immediate,
                launchedSubscribePaywall = terminal == SubscriptionPaymentTerminal.Success && immediate,
            )
        } catch (error: CancellationException) {
            // Cancellation is rethrown rather than reported as Failed, so the caller's coroutine
            // still ends.
            inFlight = null
            throw error
        } catch (error: Throwable) {
            SubscriptionPurchaseResult(
                terminal = SubscriptionPaymentTerminal.Failed,
                resolvedImmediate = snapshot.resolvedImmediate(),
                launchedSubscribePaywall = false,
                message = error.message.orEmpty(),
            )
        } finally {
            inFlight = null
        }
    }
}
