package com.elroren.domain.coding

/** Coding commit 歷史中的單筆提交。 */
data class CodingCommit(
    val id: String,
    val shortId: String,
    val title: String,
    val description: String,
    val committedAtMillis: Long?,
    val committedTime: String,
    val committerName: String,
    val conversationId: String?,
    val restored: Boolean,
    val restoreCommit: Boolean,
    val committerUid: String? = null,
    val committerAvatarUrl: String? = null
)
