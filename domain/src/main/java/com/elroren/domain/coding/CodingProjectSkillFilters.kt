package com.elroren.domain.coding

/** Skill 列表的筛选维度 */
data class CodingProjectSkillFilters(
    val source: CodingProjectSkillSource = CodingProjectSkillSource.Official,
    /** 类型过滤 */
    val typeCategoryId: Int? = null,
    /** 场景过滤（web / mobile / mini-app / skill） */
    val scene: CodingProjectType? = null,
)
