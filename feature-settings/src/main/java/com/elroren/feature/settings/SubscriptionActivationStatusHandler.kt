/*
 * Wraps consumeSubscriptionResult as a suspending function from an activation status to a Boolean,
 * with every argument except the status fixed at construction. The Ref and state holders given to
 * it are passed through by reference, so changes made during the call stay visible to everyone
 * else holding them.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.SubscriptionActivationStatus

import kotlin.jvm.internal.Ref

internal class SubscriptionActivationStatusHandler(
    private val awaitTerminal: Boolean,
    private val args: SubscriptionDetailScreenArgs,
    private val activationNotified: Ref.BooleanRef,
    private val paymentSuccessHandler: SubscriptionPaymentSuccessHandler,
    private val action: SubscriptionChangeAction,
    private val successSnapshot: SubscriptionSuccessPresentation,
    private val screenMounted: MutableState<Boolean>,
    private val successPresentation: MutableState<SubscriptionSuccessPresentation?>,
) : suspend (SubscriptionActivationStatus) -> Boolean {
    /**
     * Success feedback is requested only when the handler is not awaiting a terminal outcome:
     * awaitTerminal true passes false, and false passes true.
     */
    override suspend fun invoke(status: SubscriptionActivationStatus): Boolean =
        consumeSubscriptionResult(
            args = args,
            activationNotified = activationNotified,
            paymentSuccessHandler = paymentSuccessHandler,
            action = action,
            successSnapshot = successSnapshot,
            screenMounted = screenMounted,
            successPresentation = successPresentation,
            status = status,
            showSuccessFeedback = !awaitTerminal,
        )
}
