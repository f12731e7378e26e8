package com.elroren.feature.coding

/**
 * 版本回滚目标对应的提交信息。
 */
data class CodingCommitRollbackTarget(
    val title: String,
    val shortId: String,
    val committerName: String,
    val committedTime: String,
    val committerAvatarUrl: String,
)
