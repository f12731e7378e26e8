/*
 * Default collaboration texts, where the escaped dollar keeps ${quota} as literal text rather than
 * Kotlin interpolation.
 */
package com.elroren.domain.settings

data class UpgradeDialogCollaborationConfig(
    val teamTitle: String = "团队版说明",
    val limitTitle: String = "项目内最多支持添加 \${quota} 人",
    val limitMessage: String = "已达到扣子项目最多添加人数的上限"
)
