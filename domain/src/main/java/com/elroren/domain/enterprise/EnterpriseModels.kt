/*
 * Derives which account an enterprise user acts as from a stored selection and the organization
 * list, and marks the current organization removed in an EnterpriseState. Organizations with blank
 * ids are ignored both when matching and when picking a fallback.
 */
package com.elroren.domain.enterprise

fun resolveEnterpriseAccountSelection(
    hasEnterprise: Boolean,
    hasPersonalAccount: Boolean,
    persistedSelection: PersistedOrganizationSelection,
    organizations: List<OrganizationInfo>
): EnterpriseAccountSelection {
    // Without an enterprise, the stored selection is ignored.
    if (!hasEnterprise) return EnterpriseAccountSelection.Personal
    val validOrganizations = organizations.filter { it.organizationId.isNotBlank() }
    return when (persistedSelection) {
        PersistedOrganizationSelection.Personal -> {
            if (hasPersonalAccount) {
                EnterpriseAccountSelection.Personal
            } else {
                // A stored personal choice without a personal account does not fall back to an
                // organization.
                EnterpriseAccountSelection.PendingOrganization
            }
        }
        PersistedOrganizationSelection.Missing -> {
            when {
                hasPersonalAccount -> EnterpriseAccountSelection.Personal
                validOrganizations.isNotEmpty() -> {
                    EnterpriseAccountSelection.Organization(validOrganizations.first())
                }
                else -> EnterpriseAccountSelection.PendingOrganization
            }
        }
        is PersistedOrganizationSelection.LegacyOrganizationCandidate -> {
            // If a legacy id no longer matches, the selection falls back to personal first, then
            // to the first valid organization.
            val existingOrganization = validOrganizations
                .firstOrNull { it.organizationId == persistedSelection.organizationId }
            when {
                existingOrganization != null -> EnterpriseAccountSelection.Organization(existingOrganization)
                hasPersonalAccount -> EnterpriseAccountSelection.Personal
                validOrganizations.isNotEmpty() -> EnterpriseAccountSelection.Organization(validOrganizations.first())
                else -> EnterpriseAccountSelection.PendingOrganization
            }
        }
        is PersistedOrganizationSelection.Organization -> {
            val existingOrganization = validOrganizations
                .firstOrNull { it.organizationId == persistedSelection.organizationId }
            // Unlike the legacy case, a missing explicit organization yields Removed with its id
            // rather than a fallback.
            existingOrganization?.let { EnterpriseAccountSelection.Organization(it) }
                ?: EnterpriseAccountSelection.Removed(persistedSelection.organizationId)
        }
    }
}

fun OrganizationInfo.isTeamEdition(): Boolean {
    // Exact, case-sensitive comparison against the edition string.
    return edition == "CozeTeam"
}

fun EnterpriseState.markOrganizationRemoved(requestOrganizationId: String): EnterpriseState {
    // Only the state's current organization is marked, and a blank or different id returns the
    // state unchanged.
    if (requestOrganizationId.isBlank() || organizationId != requestOrganizationId) return this
    return copy(
        spaceLogoUrl = null,
        orgInitialized = false,
        isOrgRemoved = true,
        accountSelection = EnterpriseAccountSelection.Removed(requestOrganizationId)
    )
}
