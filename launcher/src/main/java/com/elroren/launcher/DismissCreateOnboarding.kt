/*
 * Marks the create onboarding as dismissed in the given store, suspending until done.
 */
package com.elroren.launcher

internal suspend fun dismissCreateOnboarding(createOnboardingStore: HomeCreateOnboardingStore) {
    createOnboardingStore.markDismissed()
}
