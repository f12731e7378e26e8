/*
 * Cleanup result for a payment effect: on dispose it passes whatever cancel request the state
 * holds at that moment to cancelActivePaymentRequest, together with the controller and scope. It
 * then clears the preview token, order-creation token and confirmation states, and invalidates the
 * change-request claim last.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.CommercePaymentScopeController

import kotlinx.coroutines.CoroutineScope

class ActivePaymentDisposableEffect(
    private val subscriptionChangeRequestClaim: SubscriptionChangeRequestClaim,
    private val activePaymentCancelRequest: MutableState<ActivePaymentCancelRequest?>,
    private val paymentSessionController: CommercePaymentScopeController,
    private val coroutineScope: CoroutineScope,
    private val activePreviewToken: MutableState<in Nothing?>,
    private val activeCreatingOrderToken: MutableState<in Nothing?>,
    private val changeConfirmation: MutableState<in Nothing?>,
) : DisposableEffectResult {
            override fun dispose() {
                cancelActivePaymentRequest(
                    paymentSessionController,
                    coroutineScope,
                    activePaymentCancelRequest.value,
                )
                activePreviewToken.value = null
                activeCreatingOrderToken.value = null
                changeConfirmation.value = null
                subscriptionChangeRequestClaim.invalidate()
            }
        }
