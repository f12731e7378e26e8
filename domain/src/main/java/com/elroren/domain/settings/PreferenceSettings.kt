/*
 * Carries content-preference and personalized-recommendation settings as one immutable value, and
 * every field has a default so callers may set only some.
 */
package com.elroren.domain.settings

/**
 * With no arguments, recommendations and suggestion auto-send are off, texts and lists are empty,
 * and the title, suggestions and options card are shown.
 */
data class PreferenceSettings(
    val personalizedRecommendationEnabled: Boolean = false,
    val contentPreferenceWelcome: String = "",
    val contentPreferenceCardTitle: String = "",
    val contentPreferenceOptions: List<ContentPreferenceOption> = emptyList(),
    val contentPreferenceSuggestions: List<ContentPreferenceSuggestion> = emptyList(),
    val contentPreferenceShowTitle: Boolean = true,
    val contentPreferenceShowSuggestions: Boolean = true,
    val contentPreferenceShowOptionsCard: Boolean = true,
    val contentPreferenceAutoSendSuggestion: Boolean = false,
    val contentPreferenceBottomFixedText: String = "",
    val contentPreferenceInputPlaceholder: String = ""
)
