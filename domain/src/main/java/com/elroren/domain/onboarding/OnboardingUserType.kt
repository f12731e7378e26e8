/*
 * Two-way split of onboarding users; no shown code chooses between New and Old.
 */
package com.elroren.domain.onboarding

/** 引导页用户分类。 */
enum class OnboardingUserType {
    New,
    Old,
}
