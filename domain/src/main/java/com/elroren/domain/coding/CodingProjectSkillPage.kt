package com.elroren.domain.coding

/** 分页结果包装 */
data class CodingProjectSkillPage(
    val skills: List<CodingProjectSkill>,
    val page: Int,
    val hasMore: Boolean,
)
