/*
 * Getter and setter lambda pairs that let code read and replace purchase state stored by whoever
 * builds this object.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PaymentResultCancelRequest

data class PointsPurchaseStateCallbacks(
    val activeCancelRequest: () -> PaymentResultCancelRequest?,
    val updateActiveCancelRequest: (PaymentResultCancelRequest?) -> Unit,
    val creatingOrderAttemptId: () -> Long?,
    val updateCreatingOrderAttemptId: (Long?) -> Unit
)
