/*
 * Categorizes Agent count failures, each with a fixed human-readable message.
 */
package com.elroren.data.onboarding

enum class OnboardingAgentCountFailureKind(
    val message: String,
) {
    InvalidResponse("Invalid onboarding Agent count response"),
    Load("Failed to load onboarding Agent count"),
}
