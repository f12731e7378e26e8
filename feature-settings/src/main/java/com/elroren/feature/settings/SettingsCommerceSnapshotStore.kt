/*
 * Caches one commerce subscription snapshot for the current principal. Call updatePrincipal before
 * updateSnapshot, because a change of principal drops the cached snapshot.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceSubscriptionSnapshot

class SettingsCommerceSnapshotStore {
    private var principalId: String? = null
    private var snapshot: CommerceSubscriptionSnapshot? = null

    fun updatePrincipal(nextPrincipalId: String?) {
        if (principalId == nextPrincipalId) {
            return
        }
        principalId = nextPrincipalId
        snapshot = null
    }

    fun currentSnapshot(): CommerceSubscriptionSnapshot? = snapshot

    fun updateSnapshot(nextSnapshot: CommerceSubscriptionSnapshot) {
        // A null or blank principal rejects every snapshot, and so does a snapshot whose scope
        // user is different.
        val currentPrincipalId = principalId?.takeIf { it.isNotBlank() }
        if (currentPrincipalId != null && nextSnapshot.scope.userId == currentPrincipalId) {
            snapshot = nextSnapshot
        }
    }
}
