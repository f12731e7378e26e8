/*
 * Dismisses the onboarding banner through a possibly null service; a null receiver does nothing.
 */
package com.elroren.feature.coding

private suspend fun CodingConversationPersistService?.dismissOnboardingBanner(
    userId: String,
    projectId: String
) {
    this?.dismissOnboardingBanner(userId, projectId)
}
