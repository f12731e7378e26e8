package com.elroren.inputarea

/** reaction 插件顶层配置对象。 */
data class ReactionConfig(
    val reactionList: List<ReactionConfigItem> = emptyList(),
    val quickReplyList: List<QuickReplyConfigItem> = emptyList(),
)
