package com.elroren.inputarea

/**
 * Options for the group chat input area, carrying the Coze Claw input area options.
 */
data class GroupChatInputAreaOptions(
    val clawOptions: CozeClawInputAreaOptions,
)
