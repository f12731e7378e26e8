/*
 * Handles email screen effects as they are collected: a message effect shows a toast, and an
 * address-created effect sends a click tracking event through the reporter.
 */
package com.elroren.feature.email

import kotlinx.coroutines.flow.FlowCollector

internal class EmailEffectCollector(
    private val productTrackingReporter: EmailProductTrackingReporter
) : FlowCollector<EmailEffect> {
    override suspend fun emit(effect: EmailEffect) {
        when (effect) {
            is EmailEffect.ShowMessage -> {
                EmailToastManager.showText(effect.message)
            }

            is EmailEffect.AddressCreatedTracking -> {
                // A blank claw id skips the report, so no tracking event is sent without one.
                effect.clawId
                    .takeIf { it.isNotBlank() }
                    ?.let { clawId ->
                        productTrackingReporter.reportSafely(
                            event = emailRegisterTrackingEvent(
                                action = EmailProductTrackingAction.Click,
                                clawId = clawId
                            )
                        )
                    }
            }
        }
    }
}
