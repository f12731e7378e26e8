/*
 * Tracked onboarding buttons, each with a title and a page type. AgentComplete and IntroComplete
 * share a title and differ only by page.
 */
package com.elroren.feature.onboarding

enum class OnboardingTrackedButton(
    val componentTitle: String,
    val pageType: String
) {
    NameContinue("继续", "nickname"),
    NameSkip("跳过", "nickname"),
    AgentComplete("开始体验", "agent_work"),
    AgentTemporarySkip("暂时跳过", "agent_work"),
    IntroComplete("开始体验", "intro")
}
