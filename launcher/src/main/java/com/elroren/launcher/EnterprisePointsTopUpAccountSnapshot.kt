/*
 * Bundles account and enterprise fields, including two generation counters, into one immutable
 * value whose equality compares every field.
 */
package com.elroren.launcher

internal data class EnterprisePointsTopUpAccountSnapshot(
    val authenticated: Boolean,
    val isRootUser: Boolean,
    val accountGeneration: Long,
    val enterpriseGeneration: Long,
    val accountScopeOrganizationId: String,
    val organizationId: String,
    val enterpriseId: String,
    val requestedEnterpriseId: String,
    val edition: String,
)
