/*
 * Computes paywall screen state as a pure reducer: initial builds the starting state from the
 * entry config and whether the team tab may show, and reduce turns each PaywallEvent into a new
 * PaywallState copy. When the catalog arrives, a recommended selection is chosen for each visible
 * tab. Later level, period and seat-count events rewrite only the selected tab's entry in
 * selectionByTab. A purchase is only requested here, as a PreviewPurchase effect with a rising id
 * that the caller clears with EffectConsumed.
 */
package com.elroren.feature.subscription

import com.elroren.domain.commerce.PaywallCatalog
import com.elroren.domain.commerce.PaywallEntryConfig
import com.elroren.domain.commerce.PaywallPresentation
import com.elroren.domain.commerce.PaywallSelection
import com.elroren.domain.commerce.PurchaseEligibility
import com.elroren.domain.commerce.SubscriptionPlan
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionVersionTab

internal object PaywallReducer {
    fun initial(entry: PaywallEntryConfig, showTeam: Boolean): PaywallState {
        val tabs = if (showTeam) SubscriptionVersionTab.entries else listOf(SubscriptionVersionTab.Personal)
        val requested = entry.defaultVersionTab ?: SubscriptionVersionTab.Personal
        // If the entry asks for Team but showTeam is false, tabs holds only Personal, so the
        // selection falls back to the first visible tab.
        val selected = requested.takeIf { it in tabs } ?: tabs.first()
        return PaywallState(entry = entry, visibleTabs = tabs, selectedTab = selected)
    }

    /**
     * SelectTab ignores tabs not in visibleTabs. Period and seat events try an exact SKU first,
     * then the plan's first SKU for the seat count, and otherwise keep the current selection.
     */
    fun reduce(state: PaywallState, event: PaywallEvent): PaywallState =
        when (event) {
            is PaywallEvent.CatalogLoaded -> onCatalogLoaded(state, event.catalog)
            // A failure after a catalog has loaded keeps the old catalog and eligibility. Only a
            // first-time failure flags needsRecommendation and resets eligibility to Unknown.
            PaywallEvent.CatalogFailed ->
                state.copy(
                    isLoading = false,
                    needsRecommendation = state.catalog == null,
                    eligibility = if (state.catalog == null) PurchaseEligibility.Unknown else state.eligibility
                )
            is PaywallEvent.CurrentSubscriptionLoaded -> state.copy(currentSubscription = event.snapshot)
            is PaywallEvent.EligibilityChanged -> state.copy(eligibility = event.eligibility)
            is PaywallEvent.SelectTab ->
                state.copy(
                    selectedTab = event.tab.takeIf { it in state.visibleTabs } ?: state.selectedTab,
                    selectionChanged = true
                )
            is PaywallEvent.SelectLevel -> selectLevel(state, event.level)
            is PaywallEvent.SelectPeriod ->
                updateSelection(state) { plan, current ->
                    plan.selection(
                        tab = state.selectedTab,
                        type = event.planType,
                        bindSeatCount = current.bindSeatCount
                    ) ?: plan.firstSelection(state.selectedTab, current.bindSeatCount) ?: current
                }
            is PaywallEvent.SelectSeatCount ->
                updateSelection(state) { plan, current ->
                    plan.selection(
                        tab = state.selectedTab,
                        type = current.planType,
                        bindSeatCount = event.seatCount
                    ) ?: plan.firstSelection(state.selectedTab, event.seatCount) ?: current
                }
            is PaywallEvent.AgreementChanged -> state.copy(isAgreementChecked = event.checked)
            // Ignored when no selection exists for the tab or eligibility is not Eligible.
            PaywallEvent.PurchaseClicked -> purchase(state)
            // Only clear the effect that was actually consumed
            is PaywallEvent.EffectConsumed ->
                if (state.effect?.id == event.id) state.copy(effect = null) else state
        }

    private fun onCatalogLoaded(state: PaywallState, catalog: PaywallCatalog): PaywallState {
        // Once any selection exists, a reloaded catalog replaces the data but leaves the user's
        // choices untouched.
        if (state.selectionByTab.isNotEmpty()) {
            return state.copy(catalog = catalog, isLoading = false, needsRecommendation = false)
        }
        // Tabs with no plan at or above minLevel drop out of the map. needsRecommendation is true
        // only when every tab came back empty.
        val selections = state.visibleTabs.mapNotNull { tab ->
            recommendedSelection(state.entry, catalog.plans(tab), tab, state.presentationDefaultPeriod())
                ?.let { tab to it }
        }.toMap()
        return state.copy(
            catalog = catalog,
            isLoading = false,
            selectionByTab = selections,
            needsRecommendation = selections.isEmpty()
        )
    }

    private fun selectLevel(state: PaywallState, level: Int): PaywallState {
        val current = state.selectionByTab[state.selectedTab] ?: return state
        val catalog = state.catalog ?: return state
        val plan = catalog.plans(state.selectedTab).firstOrNull { it.level == level } ?: return state
        // The current period and seats are kept if the new level has that SKU, for example Annual
        // with 5 seats. Otherwise it takes the first SKU with 5 seats, and otherwise the event is
        // ignored.
        val selection = plan.selection(state.selectedTab, current.planType, current.bindSeatCount)
            ?: plan.firstSelection(state.selectedTab, current.bindSeatCount)
            ?: return state
        return state.copy(
            selectionByTab = state.selectionByTab + (state.selectedTab to selection),
            selectionChanged = true
        )
    }

    private fun updateSelection(
        state: PaywallState,
        transform: (SubscriptionPlan, PaywallSelection) -> PaywallSelection
    ): PaywallState {
        val current = state.selectionByTab[state.selectedTab] ?: return state
        val catalog = state.catalog ?: return state
        // The plan is found by the current selection's level, so a catalog without that level
        // makes the event a no-op.
        val plan = catalog.plans(state.selectedTab).firstOrNull { it.level == current.level } ?: return state
        return state.copy(
            selectionByTab = state.selectionByTab + (state.selectedTab to transform(plan, current)),
            selectionChanged = true
        )
    }

    private fun purchase(state: PaywallState): PaywallState {
        val selection = state.selectionByTab[state.selectedTab] ?: return state
        if (state.eligibility != PurchaseEligibility.Eligible) return state
        // Each click gets a distinct id, for example nextEffectId 3 gives effect 4. An
        // EffectConsumed carrying an older id therefore cannot clear a newer effect.
        val id = state.nextEffectId + 1L
        return state.copy(
            nextEffectId = id,
            isAgreementChecked = true,
            effect = PaywallEffect.PreviewPurchase(id, selection)
        )
    }
}

/**
 * Every tab other than Team uses personalPlans.
 */
internal fun PaywallCatalog.plans(tab: SubscriptionVersionTab): List<SubscriptionPlan> =
    if (tab == SubscriptionVersionTab.Team) organizationPlans else personalPlans

internal fun recommendedSelection(
    entry: PaywallEntryConfig,
    plans: List<SubscriptionPlan>,
    tab: SubscriptionVersionTab,
    defaultType: SubscriptionPlanType
): PaywallSelection? {
    val minimum = entry.minLevel
    // A null minLevel keeps every plan. A minLevel of 2 drops levels 0 and 1.
    val candidates = plans.filter { minimum == null || it.level >= minimum }
    // Prefer the configured level, then a plan with a recommended SKU, then the first eligible plan
    val plan = entry.recommendLevel?.let { level -> candidates.firstOrNull { it.level == level.toInt() } }
        ?: candidates.firstOrNull { plan -> plan.skus.any { it.recommended } }
        ?: candidates.firstOrNull()
        ?: return null
    // The entry's defaultPlanType wins over the default passed in by the caller.
    val requested = entry.defaultPlanType ?: defaultType
    // A null seat count matches any seat count for the requested type. The fallbacks are the
    // plan's recommended SKU, then its first SKU.
    return plan.selection(tab = tab, type = requested, bindSeatCount = null)
        ?: plan.skus.firstOrNull { it.recommended }?.let {
            PaywallSelection(tab, plan.level, it.planType, it.bindSeatCount, it.goodsId)
        }
        ?: plan.firstSelection(tab)
}

/**
 * Modal presentation defaults to Monthly and every other presentation defaults to Annual, unless
 * the entry sets a type.
 */
private fun PaywallState.presentationDefaultPeriod(): SubscriptionPlanType =
    entry.defaultPlanType
        ?: if (entry.presentation == PaywallPresentation.Modal) SubscriptionPlanType.Monthly else SubscriptionPlanType.Annual

private fun SubscriptionPlan.selection(
    tab: SubscriptionVersionTab,
    type: SubscriptionPlanType,
    bindSeatCount: Int?
): PaywallSelection? {
    // List order decides ties: the first SKU with the type wins, and a null bindSeatCount accepts
    // any seat count.
    val sku = skus.firstOrNull {
        it.planType == type && (bindSeatCount == null || it.bindSeatCount == bindSeatCount)
    } ?: return null
    return PaywallSelection(tab, level, sku.planType, sku.bindSeatCount, sku.goodsId)
}

/**
 * With the default null seat count this is simply the plan's first SKU. It returns null only when
 * no SKU matches.
 */
private fun SubscriptionPlan.firstSelection(
    tab: SubscriptionVersionTab,
    bindSeatCount: Int? = null
): PaywallSelection? =
    skus.firstOrNull { bindSeatCount == null || it.bindSeatCount == bindSeatCount }
        ?.let { PaywallSelection(tab, level, it.planType, it.bindSeatCount, it.goodsId) }
