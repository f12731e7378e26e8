/*
 * Tests PaywallReducer, a pure reduce(state, event) seeded by initial(entry, showTeam). Events
 * cover catalog load and failure, tab, level, period and seat choices, eligibility, purchase
 * clicks and effect consumption; each returns a new PaywallState, or the same instance when
 * nothing applies, which assertSame checks. The catalog has two personal plans and one team plan
 * whose SKUs differ by seat count, so each selection rule can be traced to a concrete goodsId.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.PaywallCatalog
import com.elroren.domain.commerce.PaywallEntryConfig
import com.elroren.domain.commerce.PaywallPresentation
import com.elroren.domain.commerce.PaywallSelection
import com.elroren.domain.commerce.PurchaseEligibility
import com.elroren.domain.commerce.SubscriptionPlan
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionSku
import com.elroren.domain.commerce.SubscriptionVersionTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PaywallReducerTest {
    /**
     * Plus has monthly and annual SKUs, none marked recommended.
     */
    private val plus = SubscriptionPlan(
        level = 1, name = "Plus",
        skus = listOf(
            SubscriptionSku("plus-m", SubscriptionPlanType.Monthly),
            SubscriptionSku("plus-y", SubscriptionPlanType.Annual),
        ),
    )
    /**
     * Pro holds the only recommended SKU and has no annual one, which the fallback cases rely on.
     */
    private val pro = SubscriptionPlan(
        level = 2, name = "Pro",
        skus = listOf(
            SubscriptionSku("pro-m", SubscriptionPlanType.Monthly, recommended = true),
            SubscriptionSku("pro-s", SubscriptionPlanType.Single),
        ),
    )
    /**
     * Team's SKUs differ only in bindSeatCount, which SelectSeatCount chooses between.
     */
    private val team = SubscriptionPlan(
        level = 10, name = "Team",
        skus = listOf(
            SubscriptionSku("team-5", SubscriptionPlanType.Monthly, bindSeatCount = 5),
            SubscriptionSku("team-10", SubscriptionPlanType.Monthly, bindSeatCount = 10),
        ),
    )
    private val catalog = PaywallCatalog(listOf(plus, pro), listOf(team), loadedAtMillis = 1L)

    /**
     * Builds the initial state and feeds it one CatalogLoaded, the starting point of most tests.
     */
    private fun loaded(entry: PaywallEntryConfig = PaywallEntryConfig(), showTeam: Boolean = true): PaywallState =
        PaywallReducer.reduce(PaywallReducer.initial(entry, showTeam), PaywallEvent.CatalogLoaded(catalog))

    @Test
    fun loadingRecommendsOneSelectionPerVisibleTab() {
        val state = loaded()
        assertFalse(state.isLoading)
        assertFalse(state.needsRecommendation)
        // No configured level: the plan with a recommended SKU wins, in the default annual period
        // when it has one, else its recommended SKU.
        assertEquals(PaywallSelection(SubscriptionVersionTab.Personal, 2, SubscriptionPlanType.Monthly, null, "pro-m"),
            state.selectionByTab[SubscriptionVersionTab.Personal])
        // The team tab gets team-5, its first SKU.
        assertEquals("team-5", state.selectionByTab[SubscriptionVersionTab.Team]?.goodsId)

        // With recommendLevel = 1 and a Modal presentation Plus gets its monthly SKU, while the
        // next line without Modal gets plus-y, so the presentation changes the default period.
        val configured = loaded(PaywallEntryConfig(recommendLevel = 1, presentation = PaywallPresentation.Modal))
        assertEquals("plus-m", configured.selectionByTab[SubscriptionVersionTab.Personal]?.goodsId)
        assertEquals("plus-y", loaded(PaywallEntryConfig(recommendLevel = 1)).selectionByTab[SubscriptionVersionTab.Personal]?.goodsId)
        // A minimum level above every plan leaves the tab without a selection.
        assertNull(loaded(PaywallEntryConfig(minLevel = 3), showTeam = false).selectionByTab[SubscriptionVersionTab.Personal])
    }

    @Test
    fun hiddenTeamTabFallsBackToPersonal() {
        // Team is asked for as default tab but showTeam = false leaves only Personal visible.
        val state = PaywallReducer.initial(PaywallEntryConfig(defaultVersionTab = SubscriptionVersionTab.Team), showTeam = false)
        assertEquals(listOf(SubscriptionVersionTab.Personal), state.visibleTabs)
        assertEquals(SubscriptionVersionTab.Personal, state.selectedTab)
        val afterSelect = PaywallReducer.reduce(state, PaywallEvent.SelectTab(SubscriptionVersionTab.Team))
        // Selecting the hidden tab keeps Personal selected, yet selectionChanged is still set.
        assertEquals(SubscriptionVersionTab.Personal, afterSelect.selectedTab)
        assertTrue(afterSelect.selectionChanged)
    }

    @Test
    fun levelPeriodAndSeatEditsKeepWhatTheNewChoiceOffers() {
        var state = loaded()
        // Walks one selection through edits: level 1 starts on plus-m and the switch to Annual
        // moves it to plus-y.
        state = PaywallReducer.reduce(state, PaywallEvent.SelectLevel(1))
        assertEquals("plus-m", state.selectionByTab[SubscriptionVersionTab.Personal]?.goodsId)
        state = PaywallReducer.reduce(state, PaywallEvent.SelectPeriod(SubscriptionPlanType.Annual))
        assertEquals("plus-y", state.selectionByTab[SubscriptionVersionTab.Personal]?.goodsId)
        // Pro has no annual SKU: its first SKU is taken.
        state = PaywallReducer.reduce(state, PaywallEvent.SelectLevel(2))
        assertEquals("pro-m", state.selectionByTab[SubscriptionVersionTab.Personal]?.goodsId)
        // An unknown level is ignored.
        assertSame(state, PaywallReducer.reduce(state, PaywallEvent.SelectLevel(7)))

        state = PaywallReducer.reduce(state, PaywallEvent.SelectTab(SubscriptionVersionTab.Team))
        // Seat count 10 picks team-10 while Personal still holds pro-m, so each tab keeps its own
        // selection.
        state = PaywallReducer.reduce(state, PaywallEvent.SelectSeatCount(10))
        assertEquals("team-10", state.selectionByTab[SubscriptionVersionTab.Team]?.goodsId)
        assertEquals("pro-m", state.selectionByTab[SubscriptionVersionTab.Personal]?.goodsId)
    }

    @Test
    fun purchaseNeedsEligibilityAndEachEffectIsClearedOnlyByItsOwnId() {
        val state = loaded()
        // Before any EligibilityChanged, PurchaseClicked returns the same state; after Ineligible
        // it does too.
        assertSame(state, PaywallReducer.reduce(state, PaywallEvent.PurchaseClicked))
        val ineligible = PaywallReducer.reduce(state, PaywallEvent.EligibilityChanged(PurchaseEligibility.Ineligible("x")))
        assertSame(ineligible, PaywallReducer.reduce(ineligible, PaywallEvent.PurchaseClicked))

        val eligible = PaywallReducer.reduce(state, PaywallEvent.EligibilityChanged(PurchaseEligibility.Eligible))
        // Once eligible, a click emits PreviewPurchase with id 1 for the current selection and
        // checks the agreement box.
        val first = PaywallReducer.reduce(eligible, PaywallEvent.PurchaseClicked)
        val effect = first.effect as PaywallEffect.PreviewPurchase
        assertEquals(1L, effect.id)
        assertEquals("pro-m", effect.selection.goodsId)
        assertTrue(first.isAgreementChecked)
        // A second click replaces the effect with id 2; consuming the old id 1 leaves the state
        // equal, consuming 2 clears it.
        val second = PaywallReducer.reduce(first, PaywallEvent.PurchaseClicked)
        assertEquals(2L, second.effect?.id)
        assertEquals(second, PaywallReducer.reduce(second, PaywallEvent.EffectConsumed(1L)))
        assertNull(PaywallReducer.reduce(second, PaywallEvent.EffectConsumed(2L)).effect)
    }

    @Test
    fun failedLoadKeepsAnEarlierCatalog() {
        val initial = PaywallReducer.initial(PaywallEntryConfig(), showTeam = true)
        // A failed first load ends loading and leaves needsRecommendation set, as no catalog has
        // arrived.
        val failedFirst = PaywallReducer.reduce(initial, PaywallEvent.CatalogFailed)
        assertFalse(failedFirst.isLoading)
        assertTrue(failedFirst.needsRecommendation)

        val eligible = PaywallReducer.reduce(loaded(), PaywallEvent.EligibilityChanged(PurchaseEligibility.Eligible))
        // A failure after a successful load keeps the catalog, the finished recommendation and the
        // eligibility.
        val failedLater = PaywallReducer.reduce(eligible, PaywallEvent.CatalogFailed)
        assertEquals(catalog, failedLater.catalog)
        assertFalse(failedLater.needsRecommendation)
        assertEquals(PurchaseEligibility.Eligible, failedLater.eligibility)
    }
}
