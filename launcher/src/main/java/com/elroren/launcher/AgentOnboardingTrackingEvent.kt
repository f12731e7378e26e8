/*
 * Pairs an onboarding event name with its string-valued properties.
 */
package com.elroren.launcher

internal data class AgentOnboardingTrackingEvent(
    val eventName: String,
    val properties: Map<String, String>,
)
