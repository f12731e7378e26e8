/*
 * Passes the screen's current payment cancel request to a cancellation helper when the
 * DisposableEffect that uses this result is disposed.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.PaymentResultCancelRequest
import kotlinx.coroutines.CoroutineScope

class PointsUsageScreenDisposableEffect(
    private val activePaymentCancelRequestState: MutableState<PaymentResultCancelRequest?>,
    private val paymentScopeController: CommercePaymentScopeController,
    private val scope: CoroutineScope,
) : DisposableEffectResult {
    /**
     * The state is read here, not at construction, so a request stored after the effect started is
     * still passed on. The value may be null.
     */
    override fun dispose() {
        PointsUsageScreenCancelActivePaymentRequest(
            paymentScopeController = paymentScopeController,
            scope = scope,
            request = activePaymentCancelRequestState.value
        )
    }
}
