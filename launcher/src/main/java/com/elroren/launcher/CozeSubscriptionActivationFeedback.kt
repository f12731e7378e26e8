/*
 * Holds the status and plan name that the activation monitor emits as default feedback.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionActivationStatus

data class CozeSubscriptionActivationFeedback(
    val status: SubscriptionActivationStatus,
    val planName: String,
)
