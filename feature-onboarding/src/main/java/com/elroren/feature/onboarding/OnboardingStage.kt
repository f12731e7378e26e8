/*
 * Onboarding stages; only Name, AgentPicker and OldUpgrade render a page.
 */
package com.elroren.feature.onboarding

enum class OnboardingStage {
    Resolving,
    Hidden,
    Name,
    AgentPicker,
    OldUpgrade,
    Completed
}
