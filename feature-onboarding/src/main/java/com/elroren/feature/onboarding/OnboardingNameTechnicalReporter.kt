/*
 * Single-method callback that receives name-step technical events and can be written as a lambda.
 */
package com.elroren.feature.onboarding

fun interface OnboardingNameTechnicalReporter {
    fun report(event: OnboardingNameTechnicalEvent)
}
