package com.elroren.inputarea

/**
 * 描述 Coding Builder 技能入口弹层中的单个筛选项。
 */
data class CodingSkillFilterOption(
    val id: String,
    val name: String,
)
