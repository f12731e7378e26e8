package com.elroren.inputarea

/**
 * Wraps the options and delegates to the GroupChatInputAreaOptions overload.
 */
fun createGroupChatInputAreaModel(
    options: CozeClawInputAreaOptions,
): CozeClawInputAreaModel = createGroupChatInputAreaModel(
    GroupChatInputAreaOptions(options),
)

/** The group chat input area is the claw input area built from the group chat's claw options. */
fun createGroupChatInputAreaModel(
    options: GroupChatInputAreaOptions,
): CozeClawInputAreaModel = CozeClawInputAreaModel(options = options.clawOptions)
