/*
 * Checks the rules that turn a SkillDetail into footer actions, a primary action and its label,
 * plus two free functions: the order-status poller and the usage-based install paywall decision.
 * Each case builds a SkillDetail with only the flags under test set and reads the result through
 * footerActions, primaryAction or primaryActionText. The poller gets fake fetch, still-current and
 * delay lambdas, so it runs without real waiting.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPaymentMode
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillPurchaseOrderStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SkillDetailRulesTest {
    /**
     * Shared purchase option for the paid case; only its presence in purchaseOptions matters to
     * the rules.
     */
    private val option = SkillPurchaseOption(skuId = "sku", title = "月卡")

    @Test
    fun anExpiredSkillOffersOnlyRenewal() {
        // free and installed are both true, yet expired decides: the footer holds Renew and
        // nothing else, and its label follows it.
        val detail = SkillDetail(productId = "p", name = "n", free = true, installed = true, expired = true)
        assertEquals(listOf(SkillDetailFooterAction(SkillDetailPrimaryAction.Renew)), detail.footerActions())
        assertEquals("续费", detail.primaryActionText())
    }

    @Test
    fun theBindingActionFollowsInstallAndEnableState() {
        val free = SkillDetail(productId = "p", name = "n", free = true)
        assertEquals(SkillDetailPrimaryAction.Install, free.primaryAction())
        // Installed with enabled = false gives Enable; installed with enabled left at its default
        // gives Use, and not installed gives Install.
        assertEquals(SkillDetailPrimaryAction.Enable, free.copy(installed = true, enabled = false).primaryAction())
        assertEquals(SkillDetailPrimaryAction.Use, free.copy(installed = true).primaryAction())
    }

    @Test
    fun subscriptionOptionsComeBeforeTheBindingActionWhichStaysPrimary() {
        val detail = SkillDetail(
            productId = "p",
            name = "n",
            free = false,
            paymentMode = SkillPaymentMode.Subscription,
            purchaseOptions = listOf(option),
        )
        // Purchase comes first in the footer list and the binding action Install follows it.
        assertEquals(
            listOf(SkillDetailPrimaryAction.Purchase, SkillDetailPrimaryAction.Install),
            detail.footerActions().map { it.action },
        )
    }

    @Test
    fun enterpriseAccountsCannotPayByQuota() {
        val detail = SkillDetail(productId = "p", name = "n", free = false, canPayByQuota = true)
        assertEquals(listOf(SkillDetailPrimaryAction.EnableByQuota), detail.footerActions().map { it.action })
        // The same detail with isEnterpriseAccount = true yields an empty list, so the
        // EnableByQuota action is dropped for enterprise accounts.
        assertEquals(emptyList<SkillDetailFooterAction>(), detail.footerActions(isEnterpriseAccount = true))
    }

    @Test
    fun theOrderStatusIsPolledUntilItSettlesAndStopsWhenStale() = runBlocking {
        // Answers are served in order, Pending first and then Success, so the poller must fetch
        // again after Pending.
        val answers = ArrayDeque(listOf(SkillPurchaseOrderStatus.Pending, SkillPurchaseOrderStatus.Success))
        var calls = 0
        // The third lambda always reports the poll as current and pollDelay does nothing, so the
        // loop fetches twice (Pending, then Success) and returns Success.
        val status = pollSkillPurchaseOrderStatus("o", { calls++; Result.success(answers.removeFirst()) }, { true }, pollDelay = {})
        assertEquals(SkillPurchaseOrderStatus.Success to 2, status to calls)

        var current = true
        // The fetch itself flips current to false, so even a Success answer arrives stale and the
        // poller returns null instead of it.
        val stale = pollSkillPurchaseOrderStatus("o", { current = false; Result.success(SkillPurchaseOrderStatus.Success) }, { current }, pollDelay = {})
        assertNull(stale)
    }

    @Test
    fun theUsageBasedInstallPaywallAsksFreeAccountsWithoutPaidPointsToUpgrade() {
        // With the same two leading flags and canTopUp = true, the Int argument 0 gives Upgrade
        // while 100 gives TopUp.
        assertEquals(UsageBasedSkillInstallAction.Upgrade, usageBasedSkillInstallAction(true, false, 0, canTopUp = true))
        assertEquals(UsageBasedSkillInstallAction.TopUp, usageBasedSkillInstallAction(true, false, 100, canTopUp = true))
        // With the second flag true, Continue is chosen even though canTopUp is false.
        assertEquals(UsageBasedSkillInstallAction.Continue, usageBasedSkillInstallAction(true, true, 0, canTopUp = false))
        // benefitsLoadFailed = true yields Retry regardless of the other arguments used here.
        assertEquals(UsageBasedSkillInstallAction.Retry, usageBasedSkillInstallAction(false, true, 0, false, benefitsLoadFailed = true))
    }
}
