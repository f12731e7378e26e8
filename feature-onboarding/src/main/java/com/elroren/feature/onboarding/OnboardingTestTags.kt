/*
 * Fixed semantic tag strings for finding onboarding elements in UI tests, with one constant per
 * page, control or loading state. Every value starts with "onboarding-". Per-agent elements get
 * tags built from the agent id, so each card, its tags and its description can be found on their
 * own.
 */
package com.elroren.feature.onboarding

object OnboardingTestTags {
    const val Root = "onboarding-root"
    const val Resolving = "onboarding-resolving"
    const val NamePage = "onboarding-name-page"
    const val NicknameInput = "onboarding-nickname-input"
    const val NicknameContinue = "onboarding-nickname-continue"
    const val NicknameSkip = "onboarding-nickname-skip"
    const val AgentPage = "onboarding-agent-page"
    const val AgentGrid = "onboarding-agent-grid"
    const val AgentComplete = "onboarding-agent-complete"
    const val AgentTemporarySkip = "onboarding-agent-temporary-skip"
    const val AgentLoading = "onboarding-agent-loading"
    const val AgentFailure = "onboarding-agent-failure"
    const val AgentRetry = "onboarding-agent-retry"
    const val OldPage = "onboarding-old-page"
    const val OldIllustration = "onboarding-old-illustration"
    const val OldComplete = "onboarding-old-complete"
    const val UpgradeEntry = "onboarding-upgrade-entry"
    const val StepIndicator = "onboarding-step-indicator"
    /**
     * The id is appended as it is, so two agents with the same id share a tag; for example, id a1
     * gives onboarding-agent-card-a1.
     */
    fun agentCard(id: String) = "onboarding-agent-card-$id"
    fun agentTags(id: String) = "onboarding-agent-tags-$id"
    fun agentDescription(id: String) = "onboarding-agent-description-$id"
}
