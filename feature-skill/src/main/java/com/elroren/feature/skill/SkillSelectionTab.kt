package com.elroren.feature.skill

import com.elroren.domain.skill.SkillSearchScope

/**
 * key is a lowercase identifier; label is the display text, kept separately.
 */
enum class SkillSelectionTab(
    val key: String,
    val label: String,
) {
    Featured(key = "featured", label = "精选"),
    Enterprise(key = "enterprise", label = "企业技能"),
    Dataset(key = "dataset", label = "数据集"),
    Mine(key = "mine", label = "我的技能"),
}

/** The search scope a tab searches in: the enterprise and my-skills tabs their own, the rest the store. */
val SkillSelectionTab.searchScope: SkillSearchScope
    get() = when (this) {
        SkillSelectionTab.Enterprise -> SkillSearchScope.Enterprise
        SkillSelectionTab.Mine -> SkillSearchScope.Mine
        SkillSelectionTab.Featured, SkillSelectionTab.Dataset -> SkillSearchScope.Store
    }
