/*
 * Lists the period kinds an achievement can have, plus an Unknown member.
 */
package com.elroren.domain.achievement

enum class AchievementPeriod {
    Once,
    Daily,
    Weekly,
    Monthly,
    CustomDays,
    Unknown
}
