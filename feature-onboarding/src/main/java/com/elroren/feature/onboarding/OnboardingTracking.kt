/*
 * Provides tracker and name-reporter instances whose empty lambdas do nothing when called.
 */
package com.elroren.feature.onboarding

val NoopOnboardingTracker = OnboardingTracker {}
val NoopOnboardingNameTechnicalReporter = OnboardingNameTechnicalReporter {}
