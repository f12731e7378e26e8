/*
 * Bundles three callbacks through which refreshed subscription, balance check and detail page
 * results are handed on.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CreditBalanceCheckResult
import com.elroren.domain.commerce.CreditBalanceDetailPage
import com.elroren.domain.commerce.CreditBalanceSummary
import com.elroren.domain.commerce.SubscriptionDetail

data class PointsPurchaseRefreshCallbacks(
    val updateSubscriptionState: (SubscriptionDetail, CreditBalanceSummary?) -> Unit,
    val updateCreditBalanceCheck: (CreditBalanceCheckResult) -> Unit,
    val updateDetailPage: (CreditBalanceDetailPage) -> Unit
)
