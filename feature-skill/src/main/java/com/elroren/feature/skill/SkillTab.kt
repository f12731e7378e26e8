package com.elroren.feature.skill

/**
 * Enterprise title differs from the SkillSelectionTab label, and there is no Dataset tab.
 */
enum class SkillTab(
    val title: String,
) {
    Featured(title = "精选"),
    Enterprise(title = "企业"),
    Mine(title = "我的技能"),
}
