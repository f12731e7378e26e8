/*
 * Holds one immutable view of enterprise and organization state, plus properties derived from the
 * current selection.
 */
package com.elroren.domain.enterprise

data class EnterpriseState(
    val generation: Long = 0L,
    val isEnterprise: Boolean = false,
    val hasEnterprise: Boolean = false,
    val isAdmin: Boolean = false,
    val hasPersonalAccount: Boolean = false,
    val personalAccountInfo: PersonalAccountInfo? = null,
    val enterpriseInfo: EnterpriseInfo? = null,
    val enterpriseList: List<EnterpriseInfo> = emptyList(),
    val organizationCount: Int = 0,
    val currentOrg: OrganizationInfo? = null,
    val spaceLogoUrl: String? = null,
    val orgInitialized: Boolean = false,
    val isOrgRemoved: Boolean = false,
    val isRemovedFromEnterprise: Boolean = false,
    val accountSelection: EnterpriseAccountSelection = EnterpriseAccountSelection.Personal,
    val enterpriseDetail: EnterpriseDetail? = null,
) {
    /**
     * Non-null only when accountSelection is an Organization; a Personal selection yields null.
     */
    val selectedOrganization: OrganizationInfo?
        get() = (accountSelection as? EnterpriseAccountSelection.Organization)?.organization

    /**
     * True if the enterprise edition is CozeTeam or the selected organization reports team
     * edition; with no selection, only the edition string counts.
     */
    val isCozeTeam: Boolean
        get() = enterpriseInfo?.edition == "CozeTeam" || selectedOrganization?.isTeamEdition() == true

    /**
     * Falls back to an empty string when no organization is selected, so callers always get a
     * String.
     */
    val enterpriseId: String
        get() = selectedOrganization?.enterpriseId.orEmpty()

    val organizationId: String
        get() = selectedOrganization?.organizationId.orEmpty()
}
