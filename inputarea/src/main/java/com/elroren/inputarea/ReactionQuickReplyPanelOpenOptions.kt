/*
 * Settings for opening the quick-reply panel: both suspend callbacks default to null, and the
 * starting view defaults to QuickReply.
 */
package com.elroren.inputarea

data class ReactionQuickReplyPanelOpenOptions(
    val beforeQuickReplySubmit: (suspend (model: InputAreaModel, quickReply: QuickReplyConfigItem) -> Unit)? = null,
    val initialView: ReactionPanelView = ReactionPanelView.QuickReply,
    val onEmojiClick: (suspend (emoji: ReactionConfigItem) -> Unit)? = null,
)
