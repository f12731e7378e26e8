/*
 * Wraps consumeSubscriptionResult, passing the same screen state in a different order with status
 * near the end, and returns its Boolean unchanged.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

import com.elroren.domain.commerce.SubscriptionActivationStatus

import kotlin.jvm.internal.Ref

/**
 * activationNotified is a Ref.BooleanRef and both MutableState values are shared objects, so
 * anything the callee writes to them is visible to the caller once this returns.
 */
internal suspend fun awaitImmediateSubscriptionResult(
    status: SubscriptionActivationStatus,
    awaitImmediateActivation: Boolean,
    screenArgs: SubscriptionDetailScreenArgs,
    activationNotified: Ref.BooleanRef,
    paymentSuccessHandler: SubscriptionPaymentSuccessHandler,
    action: SubscriptionChangeAction,
    successSnapshot: SubscriptionSuccessPresentation,
    screenMounted: MutableState<Boolean>,
    successPresentation: MutableState<SubscriptionSuccessPresentation?>,
): Boolean {
    // The last argument is the inverse of awaitImmediateActivation.
    return consumeSubscriptionResult(
        screenArgs,
        activationNotified,
        paymentSuccessHandler,
        action,
        successSnapshot,
        screenMounted,
        successPresentation,
        status,
        !awaitImmediateActivation,
    )
}
