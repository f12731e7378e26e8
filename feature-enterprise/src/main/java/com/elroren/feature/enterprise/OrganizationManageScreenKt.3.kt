package com.elroren.feature.enterprise

import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Members with a role open the organization directly; others submit a join request unless one is pending.
private fun handleOrganizationClick(
    organization: OrganizationInfo,
    enterpriseRepository: EnterpriseRepository,
    technicalReporter: OrganizationTechnicalReporter,
    scope: CoroutineScope,
    onApplied: () -> Unit,
    onSelectOrganization: (OrganizationInfo) -> Unit
) {
    if (organization.organizationRoleType.isNotBlank()) {
        onSelectOrganization(organization)
        return
    }
    when {
        // A pending application only shows a toast and never sends a second request.
        organization.isApplying -> CozeToastManager.showText("组织申请审核中")
        else -> scope.launch {
            // The join result passes through the technical reporter before either branch runs, so
            // failures are reported even when only a toast is shown.
            reportOrganizationTechnicalFailure(
                result = enterpriseRepository.applyJoinOrganization(organization.organizationId),
                reporter = technicalReporter,
                operation = OrganizationTechnicalOperation.JoinOrganization,
                stage = OrganizationTechnicalStage.Submit
            ).onSuccess {
                // Runs only when the join request succeeds.
                onApplied()
                CozeToastManager.showSuccess("申请成功，请等待管理员审核")
            }.onFailure { error ->
                CozeToastManager.showError(error.message ?: "申请失败")
            }
        }
    }
}

/**
 * Copies the organizations with toList so later changes to the caller's list do not alter the
 * snapshot.
 */
fun organizationManageListSnapshot(
    query: OrganizationListQuery,
    page: Int,
    hasMore: Boolean,
    organizations: List<OrganizationInfo>
): OrganizationManageListSnapshot = OrganizationManageListSnapshot(
    query.enterpriseId,
    query.joined,
    query.keyword,
    page,
    hasMore,
    organizations.toList()
)
