package com.elroren.feature.settings

/**
 * feedbackMessage defaults to null, so a decision may carry no message.
 */
data class ManualLogoutDecision(
    val navigateToLogin: Boolean,
    val feedbackMessage: String? = null,
)
