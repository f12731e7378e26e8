package com.elroren.data.enterprise

import com.elroren.domain.enterprise.EnterpriseAccountSelection
import com.elroren.domain.enterprise.EnterpriseState

/**
 * Removed or pending selections, and a personal account without info, give an empty id.
 */
fun EnterpriseState.currentApiEnterpriseId(): String = when (val selection = accountSelection) {
    is EnterpriseAccountSelection.Organization -> selection.organization.enterpriseId
    EnterpriseAccountSelection.Personal -> personalAccountInfo?.enterpriseId.orEmpty()
    is EnterpriseAccountSelection.Removed,
    EnterpriseAccountSelection.PendingOrganization,
    -> ""
}
