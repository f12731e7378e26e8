/*
 * Supplies fixed testTag strings for the skeleton and empty-state placeholders, so composables and
 * tests share the same identifiers. Every tag starts with "skill-". The two row functions add a
 * caller-supplied index to build one tag per skeleton row.
 */
package com.elroren.feature.skill

/** 技能状态占位组件（骨架与空状态）的 testTag。 */
object SkillStatePlaceholderTestTags {
    const val SearchSkeletonRoot: String = "skill-search-skeleton"
    const val StoreSkeletonRoot: String = "skill-store-skeleton"
    const val EnterpriseSkeletonRoot: String = "skill-enterprise-skeleton"
    const val MineSkeletonRoot: String = "skill-mine-skeleton"
    const val EditorPickSkeleton: String = "skill-editor-pick-skeleton"
    const val DetailSkeletonRoot: String = "skill-detail-skeleton"
    const val DetailDescriptionBlock: String = "skill-detail-skeleton-description"
    const val DetailStatsRow: String = "skill-detail-skeleton-stats"
    const val DetailCaseRow: String = "skill-detail-skeleton-cases"
    const val EmptyRoot: String = "skill-empty-state"
    const val EmptyTitle: String = "skill-empty-state-title"
    const val EmptyDescription: String = "skill-empty-state-description"

    /**
     * The index is added to the prefix as given, so storeSkeletonRow(2) gives
     * "skill-store-skeleton-row-2". Negative values are not rejected.
     */
    fun storeSkeletonRow(index: Int): String = "skill-store-skeleton-row-$index"

    fun searchSkeletonRow(index: Int): String = "skill-search-skeleton-row-$index"
}
