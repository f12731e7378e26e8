/*
 * Invokes whichever payment-wait suspend function the Compose State holds at call time.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.State
import com.elroren.domain.commerce.CommercePaymentResult
import com.elroren.domain.commerce.PaymentResultWaitRequest

internal class AwaitPaymentResultCall(
    private val latestAwaitPaymentResult: State<suspend (PaymentResultWaitRequest) -> CommercePaymentResult>,
) {
    suspend operator fun invoke(request: PaymentResultWaitRequest): CommercePaymentResult {
        // Read on each call, so a replaced lambda takes effect on the next call.
        return latestAwaitPaymentResult.value.invoke(request)
    }
}
