/*
 * One page of explore items, with a next cursor and more-items flag.
 */
package com.elroren.domain.achievement

data class AchievementExplorePage(
    val items: List<AchievementExploreItem>,
    val nextCursor: String?,
    val hasMore: Boolean
)
