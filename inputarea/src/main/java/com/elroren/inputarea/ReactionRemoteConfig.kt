/*
 * Holds remote reaction and quick-reply entries; both lists default to empty.
 */
package com.elroren.inputarea

data class ReactionRemoteConfig(
    val reactionList: List<ReactionRemoteConfigItem> = emptyList(),
    val quickReplyList: List<QuickReplyRemoteConfigItem> = emptyList(),
)
