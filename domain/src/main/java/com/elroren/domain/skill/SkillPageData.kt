/*
 * Bundles a page's skill lists; featured and installed are required, other sections default to
 * empty.
 */
package com.elroren.domain.skill

data class SkillPageData(
    val featured: List<SkillSummary>,
    val enterprise: List<SkillSummary> = emptyList(),
    val installed: List<SkillSummary>,
    val industryCategories: List<SkillIndustryCategory> = emptyList(),
    val categorySections: List<SkillCategorySection> = emptyList(),
)
