/*
 * Plain enterprise profile record whose fields default to an empty string or an empty list rather
 * than null.
 */
package com.elroren.domain.enterprise

data class EnterpriseInfo(
    val enterpriseId: String = "",
    val name: String = "",
    val iconUri: String = "",
    val roleTypeList: List<String> = emptyList(),
    val defaultOrganizationId: String = "",
    val organizationList: List<OrganizationInfo> = emptyList(),
    val edition: String = ""
)
