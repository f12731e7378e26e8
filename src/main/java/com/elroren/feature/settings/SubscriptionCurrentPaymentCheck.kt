/*
 * Packages isCurrentPayment as a no-argument Boolean function, so a caller can ask repeatedly
 * whether the payment it started still matches the current selection. The plan, type, seat count
 * and both tokens are fixed when the check is built, while the generation and version tab come
 * from live state holders.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommercePaymentScopeToken
import com.elroren.domain.commerce.SubscriptionPlanOption
import com.elroren.domain.commerce.SubscriptionPlanType
import com.elroren.domain.commerce.SubscriptionSelectionToken
import com.elroren.domain.commerce.SubscriptionVersionTab

internal class SubscriptionCurrentPaymentCheck(
    private val requestToken: SubscriptionSelectionToken,
    private val stablePaymentScopeController: CommercePaymentScopeController,
    private val paymentToken: CommercePaymentScopeToken,
    private val selectedPlan: SubscriptionPlanOption,
    private val selectedType: SubscriptionPlanType,
    private val selectedBindSeatCount: Int?,
    private val selectionGeneration: MutableState<Long>,
    private val selectedVersionTab: MutableState<SubscriptionVersionTab>,
) : () -> Boolean {
    /**
     * isCurrentPayment receives the state holders themselves rather than their values, so it can
     * read the selection as it stands at each call. A null seat count is passed on unchanged.
     */
    override fun invoke(): Boolean = isCurrentPayment(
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
