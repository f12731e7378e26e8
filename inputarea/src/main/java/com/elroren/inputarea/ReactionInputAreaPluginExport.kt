/*
 * Wraps one QuickReplyConfigItem that may be null, so readers must check.
 */
package com.elroren.inputarea

data class ReactionInputAreaPluginExport(
    val quickReply: QuickReplyConfigItem?,
)
