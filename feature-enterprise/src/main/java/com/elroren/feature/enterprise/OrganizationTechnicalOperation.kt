/*
 * Lists the operations whose failures are reported. Each carries a Chinese message, a snake_case
 * operation id and an api name.
 */
package com.elroren.feature.enterprise

enum class OrganizationTechnicalOperation(
    val message: String,
    val operation: String,
    val api: String,
) {
    ListOrganizations(
        message = "组织列表加载失败",
        operation = "list_organizations",
        api = "SearchOrganization",
    ),
    JoinOrganization(
        message = "加入组织申请失败",
        operation = "join_organization",
        api = "CreateJoinOrganizationApplication",
    ),
}
