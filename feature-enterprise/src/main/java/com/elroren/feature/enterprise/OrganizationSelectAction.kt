/*
 * Turns a tap on one organization into a plain () -> Unit callback. Invoking it hands the
 * organization, repository, reporter and scope to handleOrganizationClick. When that reports an
 * application, the matching entry in the shared list is marked as applying.
 */
package com.elroren.feature.enterprise

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo
import kotlinx.coroutines.CoroutineScope

internal class OrganizationSelectAction(
    private val org: OrganizationInfo,
    private val enterpriseRepository: EnterpriseRepository,
    private val technicalReporter: OrganizationTechnicalReporter,
    private val scope: CoroutineScope,
    private val onSelectOrganization: (OrganizationInfo) -> Unit,
    private val organizations: SnapshotStateList<OrganizationInfo>,
) : () -> Unit {
    override fun invoke() {
        handleOrganizationClick(
            organization = org,
            enterpriseRepository = enterpriseRepository,
            technicalReporter = technicalReporter,
            scope = scope,
            onApplied = {
                val idx = organizations.indexOfFirst { item ->
                    item.organizationId == org.organizationId
                }
                if (idx >= 0) {
                    organizations[idx] = org.copy(isApplying = true)
                }
            },
            onSelectOrganization = onSelectOrganization,
        )
    }
}
