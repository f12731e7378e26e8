package com.elroren.domain.coding

/**
 * 项目可预加载的 Skill。
 */
data class CodingProjectSkill(
    val id: String,
    val name: String,
    val description: String,
    val iconUrl: String,
    val isPreload: Boolean,
    val fixed: Boolean,
)
