/*
 * Lists the display states an achievement badge can take.
 */
package com.elroren.domain.achievement

enum class AchievementDisplayState { Locked, Claimable, Lit, Unknown }
