package com.elroren.feature.agent

/**
 * Button labels shared by the agent profile dialogs.
 */
internal object AgentProfileStrings {
    const val DELETE_ACTION = "删除"
    const val CONFIRM = "确认"
    const val CANCEL = "取消"
}
