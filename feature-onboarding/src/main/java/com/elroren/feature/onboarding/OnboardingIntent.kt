/*
 * Defines the actions and signals the onboarding screen can send: nickname entry, agent toggling,
 * candidate loading, completion, upgrade and button exposure. Variants that carry data are data
 * classes.
 */
package com.elroren.feature.onboarding

sealed interface OnboardingIntent {
    data class NicknameChanged(val value: String) : OnboardingIntent
    data object ContinueWithNickname : OnboardingIntent
    data object SkipNickname : OnboardingIntent
    data class ToggleAgent(val id: String) : OnboardingIntent
    data class CandidateRevisionChanged(val revision: Long) : OnboardingIntent
    data object RetryCandidates : OnboardingIntent
    data object DeferCandidates : OnboardingIntent
    data object Complete : OnboardingIntent
    data object OpenUpgrade : OnboardingIntent
    data class ButtonExposed(val button: OnboardingTrackedButton) : OnboardingIntent
}
