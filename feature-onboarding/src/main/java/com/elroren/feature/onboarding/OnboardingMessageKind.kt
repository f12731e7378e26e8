/*
 * Two kinds of onboarding message: plain text or an error.
 */
package com.elroren.feature.onboarding

enum class OnboardingMessageKind {
    Text,
    Error,
}
