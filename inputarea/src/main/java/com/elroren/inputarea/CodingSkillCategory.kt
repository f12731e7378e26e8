package com.elroren.inputarea

import androidx.compose.ui.unit.Dp

/**
 * 描述 Coding Builder 技能入口弹层中的单个筛选分类，包含其名称、标签、是否多选、菜单宽度与筛选项。
 */
data class CodingSkillCategory(
    val id: String,
    val name: String,
    val allLabel: String,
    val selectedLabel: String,
    val multiple: Boolean = false,
    val menuWidth: Dp,
    val options: List<CodingSkillFilterOption>,
)
