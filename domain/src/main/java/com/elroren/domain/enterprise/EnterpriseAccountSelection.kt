/*
 * Account selections: personal, an organization with its info, one pending, or a removed one known
 * by ID.
 */
package com.elroren.domain.enterprise

sealed interface EnterpriseAccountSelection {
    data object Personal : EnterpriseAccountSelection
    data class Organization(val organization: OrganizationInfo) : EnterpriseAccountSelection
    data object PendingOrganization : EnterpriseAccountSelection
    data class Removed(val organizationId: String) : EnterpriseAccountSelection
}
