/*
 * Client-side checks; RouteActive matches a URL pattern, with an optional minimum active time.
 */
package com.elroren.domain.achievement

sealed interface AchievementClientJudge {
    data class RouteActive(
        val urlPattern: String,
        val minActiveMillis: Long?,
    ) : AchievementClientJudge
}
