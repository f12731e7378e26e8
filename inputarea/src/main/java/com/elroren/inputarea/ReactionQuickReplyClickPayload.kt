/*
 * Pairs a quick-reply config item with an input-area model.
 */
package com.elroren.inputarea

data class ReactionQuickReplyClickPayload(
    val quickReply: QuickReplyConfigItem,
    val model: InputAreaModel,
)
