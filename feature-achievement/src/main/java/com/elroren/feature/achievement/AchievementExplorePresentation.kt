/*
 * Wraps the explore tasks; taskIds maps them to ids on each read, keeping their order and any
 * duplicates.
 */
package com.elroren.feature.achievement

data class AchievementExplorePresentation(
    val tasks: List<AchievementTaskPresentation>,
) {
    val taskIds: List<String> get() = tasks.map { it.id }
}
