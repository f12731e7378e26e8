/*
 * Says whether onboarding should be shown, along with the user type, which may be null.
 */
package com.elroren.domain.onboarding

data class OnboardingStatus(
    val shouldShow: Boolean,
    val userType: OnboardingUserType?,
)
