/*
 * Wraps the cause when onboarding completion fails before any server response arrives.
 */
package com.elroren.domain.onboarding

class OnboardingCompletionNetworkException(
    cause: Throwable,
) : Exception(
    "Onboarding completion failed before receiving a server response",
    cause,
)
