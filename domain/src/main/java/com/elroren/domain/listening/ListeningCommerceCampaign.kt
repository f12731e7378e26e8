/*
 * Listening commerce campaign with a phase; its onboarding badge, billing hint and voiceprint
 * badge texts all default to null.
 */
package com.elroren.domain.listening

data class ListeningCommerceCampaign(
    val id: String,
    val phase: ListeningCommerceCampaignPhase,
    val onboardingBadgeText: String? = null,
    val billingHint: String? = null,
    val voiceprintBadgeText: String? = null
)
