/*
 * Defines fixed tag strings for the package detail screen's root, header parts and sections, all
 * prefixed skill-package-detail-. It also has builders that append an index for repeated items.
 */
package com.elroren.feature.skill

internal object SkillPackageDetailTestTags {
    const val Root = "skill-package-detail-root"
    const val HeaderCard = "skill-package-detail-header-card"
    const val Icon = "skill-package-detail-icon"
    const val HeaderMeta = "skill-package-detail-header-meta"
    const val HeaderTags = "skill-package-detail-header-tags"
    const val RecommendSection = "skill-package-detail-recommend-section"
    const val CoreSection = "skill-package-detail-core-section"
    const val IncludedSection = "skill-package-detail-included-section"
    const val IncludedSkillList = "skill-package-detail-included-skill-list"

    /**
     * The index is appended as-is, so recommendQuery(0) gives
     * skill-package-detail-recommend-query-0; negative values are not rejected.
     */
    fun recommendQuery(index: Int): String {
        return "skill-package-detail-recommend-query-$index"
    }

    fun includedSkill(index: Int): String {
        return "skill-package-detail-included-skill-$index"
    }

    /**
     * The icon- segment keeps this distinct from includedSkill, so index 2 yields separate tags
     * for the skill and its icon.
     */
    fun includedSkillIcon(index: Int): String {
        return "skill-package-detail-included-skill-icon-$index"
    }
}
