/*
 * Carries the onboarding tooltip text, the mask flag and the full route that asked for it.
 */
package com.elroren.launcher

internal data class HomeCreateOnboardingRouteRequest(
    val content: String,
    val showMask: Boolean,
    val trigger: String,
)
