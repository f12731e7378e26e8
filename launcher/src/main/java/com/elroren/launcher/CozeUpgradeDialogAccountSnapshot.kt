/*
 * Groups user, account-scope, organization, selection and eligibility values with the auth,
 * enterprise, context and repository generations for the upgrade dialog.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.UpgradeEligibilityContext
import com.elroren.domain.enterprise.EnterpriseAccountSelection

internal data class CozeUpgradeDialogAccountSnapshot(
    val userId: String,
    val accountScopeUserId: String,
    val accountScopeOrganizationId: String,
    val authGeneration: Long,
    val enterpriseGeneration: Long,
    val organizationId: String,
    val accountSelection: EnterpriseAccountSelection,
    val accountContextGeneration: Long,
    val repositoryGeneration: Long,
    val eligibility: UpgradeEligibilityContext,
)
