/*
 * Test tag strings the pagination footer attaches to its root, spinner and retry label.
 */
package com.elroren.feature.skill

object SkillSearchPaginationTestTags {
    const val Root: String = "skill-search-pagination"
    const val Loading: String = "skill-search-pagination-loading"
    const val Retry: String = "skill-search-pagination-retry"
}
