/*
 * Caches one list snapshot for the current principal. Switching to a different id, including to or
 * from null, drops the cache; repeating the same id keeps it.
 */
package com.elroren.feature.enterprise

class OrganizationManageSnapshotStore {
    private var principalId: String? = null
    private var snapshot: OrganizationManageListSnapshot? = null

    fun updatePrincipal(nextPrincipalId: String?) {
        if (principalId == nextPrincipalId) return
        principalId = nextPrincipalId
        snapshot = null
    }

    fun currentSnapshot(): OrganizationManageListSnapshot? = snapshot

    fun updateSnapshot(nextSnapshot: OrganizationManageListSnapshot) {
        snapshot = nextSnapshot
    }
}
