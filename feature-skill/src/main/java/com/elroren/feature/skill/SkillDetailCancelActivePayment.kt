/*
 * A suspending wrapper that passes the plain Ref holder and the Compose state for the active
 * payment cancel request, together with the scope controller, unchanged to cancelActivePayment.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.PaymentResultCancelRequest
import kotlin.jvm.internal.Ref

internal suspend fun cancelSkillDetailActivePayment(
  activeCancelRequest: Ref.ObjectRef<PaymentResultCancelRequest?>,
  paymentScopeController: CommercePaymentScopeController,
  activePaymentCancelRequest: MutableState<PaymentResultCancelRequest?>,
) {
  cancelActivePayment(
    activeCancelRequest = activeCancelRequest,
    paymentScopeController = paymentScopeController,
    activePaymentCancelRequest = activePaymentCancelRequest,
  )
}
