/*
 * Records onboarding as seen for the active account, passing a null key to the repository when no
 * account identity is present.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.State
import com.elroren.domain.listening.ListeningAccountIdentity
import com.elroren.domain.listening.ListeningPreferenceRepository

private suspend fun markOnboardingSeenForActiveAccount(
    repository: ListeningPreferenceRepository,
    activeAccountIdentity: State<ListeningAccountIdentity?>,
) {
    repository.markOnboardingSeen(activeAccountIdentity.value?.ownerAccountKey)
}
