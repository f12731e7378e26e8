package com.elroren.inputarea

/**
 * Wraps the options and delegates to the GroupChatInputAreaOptions overload.
 */
fun createGroupChatInputAreaModel(
    options: CozeClawInputAreaOptions,
): CozeClawInputAreaModel = createGroupChatInputAreaModel(
    GroupChatInputAreaOptions(options),
)
