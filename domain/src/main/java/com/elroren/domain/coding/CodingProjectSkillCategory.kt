package com.elroren.domain.coding

/** 类型筛选项 */
data class CodingProjectSkillCategory(
    val id: Int,
    val name: String,
)
