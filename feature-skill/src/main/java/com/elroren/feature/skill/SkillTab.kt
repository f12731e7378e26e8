/*
 * Defines three skill tabs with display titles and maps each one to the domain search scope it
 * queries. The when expression is exhaustive, so adding a tab requires a new scope mapping.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSearchScope

enum class SkillTab(
    val title: String,
) {
    Featured(title = "精选"),
    Enterprise(title = "企业"),
    Mine(title = "我的技能"),
}

/** The search scope a tab searches in. */
val SkillTab.searchScope: SkillSearchScope
    get() = when (this) {
        // Featured has no scope of its own and searches the Store scope.
        SkillTab.Featured -> SkillSearchScope.Store
        SkillTab.Enterprise -> SkillSearchScope.Enterprise
        SkillTab.Mine -> SkillSearchScope.Mine
    }
