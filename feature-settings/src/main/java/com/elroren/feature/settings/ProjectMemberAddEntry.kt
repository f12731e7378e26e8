/*
 * Each of the two entries carries a fixed snake_case logName string.
 */
package com.elroren.feature.settings

internal enum class ProjectMemberAddEntry(
    val logName: String,
) {
    Header(logName = "member_management_header"),

    ProjectProfile(logName = "project_profile_plus"),
}
