/*
 * Member, project or organization dimension of enterprise credit usage, with display labels.
 */
package com.elroren.domain.commerce

enum class EnterpriseCreditUsageDimension(
    val label: String,
) {
    Member(label = "成员维度"),
    Project(label = "项目维度"),
    Organization(label = "组织维度"),
}
