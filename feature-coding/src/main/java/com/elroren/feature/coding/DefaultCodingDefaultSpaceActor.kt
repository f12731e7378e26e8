/*
 * Forwards each CodingDefaultSpaceActor call to EnterpriseRepository, unwrapping its result with
 * getOrThrow so that any repository failure reaches the caller as a thrown exception.
 */
package com.elroren.feature.coding

import com.elroren.domain.enterprise.CodingDefaultSpaceRecord
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo

internal class DefaultCodingDefaultSpaceActor(
    private val repository: EnterpriseRepository
) : CodingDefaultSpaceActor {
    override suspend fun loadOrganizations(): List<OrganizationInfo> {
        return repository.listCodingDefaultSpaceOrganizations().getOrThrow()
    }

    /**
     * A null record is returned as it is; only a failed result throws.
     */
    override suspend fun loadRecord(organization: OrganizationInfo): CodingDefaultSpaceRecord? {
        return repository.getCodingDefaultSpaceRecord(organization).getOrThrow()
    }

    override suspend fun setDefaultSpace(organization: OrganizationInfo, spaceId: String) {
        repository.setCodingDefaultSpace(organization = organization, spaceId = spaceId).getOrThrow()
    }
}
