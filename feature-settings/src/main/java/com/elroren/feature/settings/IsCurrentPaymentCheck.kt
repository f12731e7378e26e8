/*
 * Decides whether an in-flight subscription payment still belongs to the selection shown on
 * screen. isCurrentPayment compares a captured SubscriptionSelectionToken with the live selection
 * and, when a payment token exists, asks the scope controller. isCurrentSubscriptionPayment binds
 * the same arguments into a closure so the check can be run again later. The generation and tab
 * are MutableState and are read on every call, while the plan, type and seat count are fixed when
 * the check is made.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommercePaymentScopeToken
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionSelectionToken
import com.elroren.domain.commerce.SubscriptionVersionTab

private fun isCurrentSubscriptionPayment(
    requestToken: SubscriptionSelectionToken,
    stablePaymentScopeController: CommercePaymentScopeController?,
    paymentToken: CommercePaymentScopeToken?,
    selectedPlan: SubscriptionPlanOption?,
    selectedType: SubscriptionPlanType?,
    selectedBindSeatCount: Int?,
    selectionGeneration: MutableState<Long>,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
): () -> Boolean {
    // The lambda keeps the plan, type and seat count it was given, so a later change to them is
    // not seen; only selectionGeneration and selectedVersionTab are read again on each call.
    return {
        isCurrentPayment(
            requestToken = requestToken,
            stablePaymentScopeController = stablePaymentScopeController,
            paymentToken = paymentToken,
            selectedPlan = selectedPlan,
            selectedType = selectedType,
            selectedBindSeatCount = selectedBindSeatCount,
            selectionGeneration = selectionGeneration,
            selectedVersionTab = selectedVersionTab,
        )
    }
}

/**
 * A payment is current while the selection it was started for is still the one on screen (same
 * generation, tab, level, plan type and seat count) and, where a scope was captured, its payment
 * scope has not been replaced.
 */
internal fun isCurrentPayment(
    requestToken: SubscriptionSelectionToken,
    stablePaymentScopeController: CommercePaymentScopeController?,
    paymentToken: CommercePaymentScopeToken?,
    selectedPlan: SubscriptionPlanOption?,
    selectedType: SubscriptionPlanType?,
    selectedBindSeatCount: Int?,
    selectionGeneration: MutableState<Long>,
    selectedVersionTab: MutableState<SubscriptionVersionTab>,
): Boolean {
    // A null paymentToken skips the scope check. A null controller makes the safe call yield null,
    // which is not false, so the check falls through to the selection comparison.
    if (paymentToken != null && stablePaymentScopeController?.isCurrent(paymentToken) == false) return false
    // All five fields must match. Example: the token holds generation 3 but a reselection has
    // bumped selectionGeneration to 4, so the result is false. A null selectedPlan compares the
    // token's level with null, so the check fails unless that level is null too.
    return requestToken.generation == selectionGeneration.value &&
        requestToken.versionTab == selectedVersionTab.value &&
        requestToken.level == selectedPlan?.level &&
        requestToken.planType == selectedType &&
        requestToken.bindSeatCount == selectedBindSeatCount
}
