package com.elroren.domain.file

/**
 * 数据模型：表示删除前的影响检查结果。
 */
data class DriveAffectedCheck(
    val bindings: List<DriveResourceBinding> = emptyList(),
    val gitItems: List<DriveGitItem> = emptyList(),
)
