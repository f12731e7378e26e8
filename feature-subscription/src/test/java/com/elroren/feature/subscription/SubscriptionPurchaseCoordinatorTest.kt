/*
 * Tests SubscriptionPurchaseCoordinator.purchase, which takes a SubscriptionPurchaseSnapshot and a
 * lambda giving the current account generation, creates an order, launches payment, and returns a
 * result with terminal, message, resolvedImmediate and launchedSubscribePaywall. Both steps are
 * fake lambdas here. While a purchase runs the coordinator exposes it as inFlight; the tests check
 * that it is cleared afterwards and that a second purchase during one is refused.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.PaywallSelection
import com.elroren.domain.commerce.SubscriptionChangePreview
import com.elroren.domain.commerce.SubscriptionChangeType
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionPurchaseSnapshot
import com.elroren.domain.commerce.SubscriptionVersionTab
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionPurchaseCoordinatorTest {
    /**
     * accountGeneration is compared with the value the purchase lambda returns, and the change
     * type comes from preview.
     */
    private fun snapshot(changeType: SubscriptionChangeType = SubscriptionChangeType.Upgrade, generation: Long = 1L) =
        SubscriptionPurchaseSnapshot(
            selection = PaywallSelection(SubscriptionVersionTab.Personal, 2, SubscriptionPlanType.Monthly, null, "pro-m"),
            preview = SubscriptionChangePreview(changeType = changeType),
            originalSubscription = null,
            accountGeneration = generation,
            attemptId = 1L,
        )

    @Test
    fun paymentOutcomeDecidesWhetherThePaidPlanOpens() = runTest {
        var launched = 0
        val unpaid = SubscriptionPurchaseCoordinator(
            createOrder = { Result.success(SubscriptionOrderResult(subscribeId = "s1", orderId = "o1")) },
            launchPayment = { _, _ -> launched++; SubscriptionPaymentTerminal.Unavailable },
        ).purchase(snapshot()) { 1L }
        assertEquals(1, launched)
        assertEquals(SubscriptionPaymentTerminal.Unavailable, unpaid.terminal)
        assertFalse(unpaid.launchedSubscribePaywall)

        val paid = SubscriptionPurchaseCoordinator(
            createOrder = { Result.success(SubscriptionOrderResult(subscribeId = "s1")) },
            launchPayment = { _, _ -> SubscriptionPaymentTerminal.Success },
        )
        // A paid Upgrade opens the subscribe paywall.
        assertTrue(paid.purchase(snapshot()) { 1L }.launchedSubscribePaywall)
        // A downgrade is not immediate, so even a paid one does not open the paywall.
        val downgrade = paid.purchase(snapshot(SubscriptionChangeType.Downgrade)) { 1L }
        assertFalse(downgrade.resolvedImmediate)
        assertFalse(downgrade.launchedSubscribePaywall)
    }

    @Test
    fun staleAccountFailedOrderAndThrowingPaymentNeverReachSuccess() = runTest {
        var payments = 0
        val coordinator = SubscriptionPurchaseCoordinator(
            createOrder = { Result.failure(IllegalStateException("order refused")) },
            launchPayment = { _, _ -> payments++; SubscriptionPaymentTerminal.Success },
        )
        // The snapshot was taken at generation 1 but the account is now at 2, so the purchase
        // fails.
        val stale = coordinator.purchase(snapshot(generation = 1L)) { 2L }
        assertEquals(SubscriptionPaymentTerminal.Failed, stale.terminal)
        val refused = coordinator.purchase(snapshot()) { 1L }
        assertEquals(SubscriptionPaymentTerminal.Failed, refused.terminal)
        assertEquals("order refused", refused.message)
        // Neither the stale nor the refused purchase launched a payment, and nothing is left in
        // flight.
        assertEquals(0, payments)
        assertNull(coordinator.inFlight)

        val throwing = SubscriptionPurchaseCoordinator(
            createOrder = { Result.success(SubscriptionOrderResult()) },
            launchPayment = { _, _ -> error("sdk crashed") },
        ).purchase(snapshot()) { 1L }
        assertEquals(SubscriptionPaymentTerminal.Failed, throwing.terminal)
    }

    @Test
    fun secondPurchaseWhileOneRunsIsRejected() = runTest {
        val payment = CompletableDeferred<SubscriptionPaymentTerminal>()
        val coordinator = SubscriptionPurchaseCoordinator(
            createOrder = { Result.success(SubscriptionOrderResult(orderId = "o1", iapProductId = "p1")) },
            launchPayment = { _, _ -> payment.await() },
        )
        // The first purchase suspends in payment.await(); yield lets it get there, so inFlight
        // holds its order.
        val first = async { coordinator.purchase(snapshot()) { 1L } }
        yield()
        assertEquals("o1", coordinator.inFlight?.orderId)
        // While one purchase is in flight, a second returns Unavailable at once.
        assertEquals(SubscriptionPaymentTerminal.Unavailable, coordinator.purchase(snapshot()) { 1L }.terminal)
        // Completing the payment lets the first purchase finish with Canceled and clears inFlight.
        payment.complete(SubscriptionPaymentTerminal.Canceled)
        assertEquals(SubscriptionPaymentTerminal.Canceled, first.await().terminal)
        assertNull(coordinator.inFlight)
    }
}
