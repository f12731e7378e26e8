/*
 * Reacts to top-up effects: a successful purchase shows a success toast with the bought quantity,
 * and a payment failure is routed by its presentation kind to an alert state, an error toast or
 * nothing, while other effects are ignored.
 */
package com.elroren.launcher

import androidx.compose.runtime.MutableState
import com.elroren.feature.settings.PaymentErrorPresentation
import com.elroren.feature.settings.PaymentErrorPresentationKind
import com.elroren.feature.settings.PointsV35TopUpEffect
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentEffectCollector(
    private val paymentAlert: MutableState<PaymentErrorPresentation?>,
) : FlowCollector<PointsV35TopUpEffect> {
    override suspend fun emit(value: PointsV35TopUpEffect) {
        when (value) {
            is PointsV35TopUpEffect.PurchaseSucceeded -> {
                // For a SKU quantity of 500 the message begins with "+500".
                CozeToastManager.showSuccess(
                    "+${value.sku.quantity} 积分购买成功",
                )
            }
            is PointsV35TopUpEffect.PaymentFailed -> {
                when (value.presentation.kind) {
                    PaymentErrorPresentationKind.Alert -> {
                        // Composables reading paymentAlert see this presentation; this collector
                        // never clears it back to null.
                        paymentAlert.value = value.presentation
                    }
                    PaymentErrorPresentationKind.Toast -> {
                        CozeToastManager.showError(value.presentation.message)
                    }
                    PaymentErrorPresentationKind.None -> Unit
                }
            }
            else -> Unit
        }
    }
}
