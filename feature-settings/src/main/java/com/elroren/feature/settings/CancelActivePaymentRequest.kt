/*
 * Forwards the cancellation of an in-flight subscription payment to cancelActivePayment, with the
 * three arguments unchanged and in the same order.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.PaymentResultCancelRequest

import kotlin.jvm.internal.Ref

/**
 * The controller may be null; this wrapper passes it through without checking it.
 */
internal suspend fun cancelActiveSubscriptionPaymentRequest(
    activeCancelRequest: Ref.ObjectRef<PaymentResultCancelRequest?>,
    controller: CommercePaymentScopeController?,
    activePaymentCancelRequest: MutableState<PaymentResultCancelRequest?>,
) {
    cancelActivePayment(
        activeCancelRequest,
        controller,
        activePaymentCancelRequest,
    )
}
