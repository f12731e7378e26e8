/*
 * Helpers for organization selection persistence. One applies a restored selection only while the
 * account and generation are still the requested ones. The other maps any selection to its
 * organization id.
 */
package com.elroren.launcher

import com.elroren.domain.enterprise.PersistedOrganizationSelection

internal fun applyRestoredOrganizationSelection(
    requestedUserId: String,
    requestedGeneration: Long,
    currentUserId: String,
    currentGeneration: Long,
    restored: Result<PersistedOrganizationSelection>,
    update: (PersistedOrganizationSelection) -> Unit,
): PersistedOrganizationSelection? {
    // Returns null when superseded. In that case the result is not inspected, so a failed read is
    // not thrown.
    if (currentUserId != requestedUserId || currentGeneration != requestedGeneration) {
        return null
    }
    // getOrThrow rethrows a read failure, and update runs only on success.
    return restored.getOrThrow().also(update)
}

internal fun PersistedOrganizationSelection.organizationIdOrEmpty(): String {
    // Only Organization yields an id. A legacy candidate counts as no organization.
    return when (this) {
        PersistedOrganizationSelection.Missing,
        PersistedOrganizationSelection.Personal,
        is PersistedOrganizationSelection.LegacyOrganizationCandidate,
        -> ""

        is PersistedOrganizationSelection.Organization -> organizationId
    }
}
