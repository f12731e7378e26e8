/*
 * Lists four onboarding task kinds; the declaration order fixes each constant's ordinal.
 */
package com.elroren.domain.onboarding

enum class AgentOnboardingTaskType {
    UserIntroduction,
    TeaserText,
    Resumption,
    AgentIntroduction,
}
