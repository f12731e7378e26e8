/*
 * Ties payment cancellation to a Compose DisposableEffect: on dispose, the stored cancel callback
 * is passed with the payment scope controller and coroutine scope to cancelActivePaymentRequest.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.CommercePaymentScopeController

import kotlinx.coroutines.CoroutineScope

internal class SkillPaymentCancelDisposable(
    private val activePaymentCancelRequest: MutableState<(() -> Unit)?>,
    private val paymentScopeController: CommercePaymentScopeController,
    private val coroutineScope: CoroutineScope,
) : DisposableEffectResult {
    // Cancels a still running payment request when the effect leaves composition.
    override fun dispose() {
        // The state is read at dispose time, so the latest stored callback is used, and it may be
        // null.
        cancelActivePaymentRequest(
            paymentScopeController = paymentScopeController,
            coroutineScope = coroutineScope,
            activePaymentCancelRequest = activePaymentCancelRequest.value,
        )
    }
}
