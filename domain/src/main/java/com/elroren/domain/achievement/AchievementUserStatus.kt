/*
 * Status values an achievement can hold for a user, plus Unknown.
 */
package com.elroren.domain.achievement

enum class AchievementUserStatus {
    InProgress,
    Completed,
    Rewarded,
    Unknown
}
