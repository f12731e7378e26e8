package com.elroren.inputarea

/** The reaction quick reply a claw message is sent with, by its name. */
data class ClawConversationQuickReply(
    val name: String,
)
