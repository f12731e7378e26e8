/*
 * Declares the suspending operations behind the default-space feature: listing organizations,
 * fetching one organization's record, and setting its default space by id.
 */
package com.elroren.feature.coding

import com.elroren.domain.enterprise.CodingDefaultSpaceRecord
import com.elroren.domain.enterprise.OrganizationInfo

interface CodingDefaultSpaceActor {
    suspend fun loadOrganizations(): List<OrganizationInfo>

    /**
     * The nullable return allows an implementation to report no record for the organization.
     */
    suspend fun loadRecord(organization: OrganizationInfo): CodingDefaultSpaceRecord?

    suspend fun setDefaultSpace(
        organization: OrganizationInfo,
        spaceId: String,
    )
}
