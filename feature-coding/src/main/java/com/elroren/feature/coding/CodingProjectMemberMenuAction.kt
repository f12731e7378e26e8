/*
 * Pairs each member menu action with a snake_case log name and a Chinese display label.
 */
package com.elroren.feature.coding

enum class CodingProjectMemberMenuAction(
    val logName: String,
    val label: String
) {
    CancelInvite(logName = "cancel_invite", label = "取消邀请"),
    Remove(logName = "remove_member", label = "移除"),
    Report(logName = "report_member", label = "举报")
}
