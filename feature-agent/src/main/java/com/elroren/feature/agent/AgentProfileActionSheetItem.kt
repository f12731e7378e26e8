/*
 * Four action sheet entries with display titles; all but Report are marked danger.
 */
package com.elroren.feature.agent

enum class AgentProfileActionSheetItem(
    val title: String,
    val danger: Boolean,
) {
    Delete(title = "删除 Agent", danger = true),
    Reset(title = "恢复初始配置", danger = true),
    Disconnect(title = "断开连接", danger = true),
    Report(title = "举报", danger = false),
}
