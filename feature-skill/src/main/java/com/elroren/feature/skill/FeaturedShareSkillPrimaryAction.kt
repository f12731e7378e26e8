/*
 * Gives each primary card action the fixed label its button shows.
 */
package com.elroren.feature.skill

enum class FeaturedShareSkillPrimaryAction(
    val label: String,
) {
    Add("添加"),
    Purchase("购买"),
    Use("使用"),
}
