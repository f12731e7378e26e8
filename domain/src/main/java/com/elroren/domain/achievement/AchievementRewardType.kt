/*
 * Reward kinds: Points, plus an Unknown member for anything else.
 */
package com.elroren.domain.achievement

enum class AchievementRewardType {
    Points,
    Unknown
}
