/*
 * Holds enterprise and organization ids, names, icons and roles; each field defaults to empty or
 * false, so partial records can be built.
 */
package com.elroren.domain.enterprise

data class OrganizationInfo(
    val enterpriseId: String = "",
    val enterpriseName: String = "",
    val enterpriseIconUri: String = "",
    val enterpriseRoleTypeList: List<String> = emptyList(),
    val organizationId: String = "",
    val organizationName: String = "",
    val organizationIconUrl: String = "",
    val organizationRoleType: String = "",
    val edition: String = "",
    val isApplying: Boolean = false,
)
