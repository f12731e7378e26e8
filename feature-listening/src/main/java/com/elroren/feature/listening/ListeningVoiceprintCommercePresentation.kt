package com.elroren.feature.listening

/** Commerce / affordance snapshot for one voiceprint hub surface. */
data class ListeningVoiceprintCommercePresentation(
    val loading: Boolean,
    val campaignLabel: String?,
    val commerceUnavailable: Boolean,
    val canEnroll: Boolean,
    val requiresUpgrade: Boolean,
    val limitAction: ListeningVoiceprintLimitAction,
    val planDisplayName: String,
    val voiceprintQuota: Int,
    /** Optional onboarding badge text. */
    val onboardingBadgeText: String? = null,
)
