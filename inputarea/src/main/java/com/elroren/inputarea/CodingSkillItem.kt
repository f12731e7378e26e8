package com.elroren.inputarea

/**
 * 描述 Coding Builder 输入区“技能入口”面板中的单个能力项，
 * 包含展示用的名称、描述与头像字段，以及供筛选使用的分类维度。
 */
data class CodingSkillItem(
    val id: String,
    val name: String,
    val description: String,
    val avatarText: String,
    val avatarColor: CodingSkillAvatarColor,
    val typeId: String? = null,
    val sourceId: String? = null,
    val sceneId: String? = null,
)
