/*
 * Lists the actions on a project member, each with a log name, a button label, and a confirmation
 * dialog title and message.
 */
package com.elroren.feature.coding

enum class CodingProjectMemberAction(
    val logName: String,
    val label: String,
    val dialogTitle: String,
    val dialogMessage: String,
) {
    CancelInvite(
        logName = "cancel_invite",
        label = "取消邀请",
        dialogTitle = "取消邀请？",
        dialogMessage = "取消后，该用户需要重新收到邀请才能加入项目。",
    ),
    Remove(
        logName = "remove_member",
        label = "移除",
        dialogTitle = "移除成员？",
        dialogMessage = "移除后该成员将无法查看项目内文件、任务及聊天记录。",
    ),
}
